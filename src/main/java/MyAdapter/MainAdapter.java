/*
 * Builds the main menu. Each row pairs a drawable from buttons with a label from the
 * category_types string array, and pressing the row's button starts the action for that position.
 * Position 0 opens ThumbActivity. Position 1 opens LVCategoryActivity with the picture index list,
 * unless the shared no-network flag is set. Position 2 opens a market publisher search, and
 * position 3 opens a share chooser for a plain-text message. The row count follows the string
 * array's length while buttons holds four drawables, so the two must line up.
 */
package MyAdapter;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MyInfo.PictureInfoList;
import com.meldetec.awaii.R;

public class MainAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Indexed by position in getView. The order must match the switch cases in the click listener,
	 * so that each icon starts its own action.
	 */
	private int[] buttons = { R.drawable.local_change, R.drawable.online_change,
			R.drawable.recommend_change, R.drawable.share_change };
	private String[] strings = null;
	/**
	 * The constructor replaces this default instance with the list it is given.
	 */
	private PictureInfoList info_list = new PictureInfoList();

	public MainAdapter(Context context, PictureInfoList info_list) {
		this.context = context;
		this.info_list = info_list;
		// Loaded once. getCount returns its length, so the resource must have no more than four
		// entries, or buttons[position] throws ArrayIndexOutOfBoundsException.
		strings = context.getResources().getStringArray(R.array.category_types);
	}

	public int getCount() {
		return strings.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_element, null);

			holder.main_btn = (ImageButton) convertView
					.findViewById(R.id.main_btn);
			holder.main_txt = (TextView) convertView
					.findViewById(R.id.main_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.main_btn.setBackgroundResource(buttons[position]);
		holder.main_txt.setText(strings[position]);

		// A new listener is attached on every bind, so a recycled row acts for its current
		// position rather than the one it was inflated for. The final position is captured by the
		// anonymous class.
		holder.main_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (position) {
				case 0:
					Intent intent1 = new Intent()
							.setClass(context, ThumbActivity.class);
					context.startActivity(intent1);
					break;

				case 1:
					// Only WelmeTo sets this flag, at startup when no network was found.
					// It is not rechecked here.
					if (MyDefinition_2.StateJudge.no_network) {
						Toast.makeText(context, R.string.no_network,
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent2 = new Intent().setClass(context,
								LVCategoryActivity.class);
						// Passes on the index list that WelmeTo parsed. The list is empty
						// if loading failed.
						intent2.putExtra("info_list", info_list);
						context.startActivity(intent2);
					}
					break;

				case 2:
					// The search query becomes "pub:" followed by this name. ACTION_VIEW hands the
					// resulting http URL to whatever app handles it.
					String myName = "examplepublisher";
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent
							.setData(Uri
									.parse("http://market.android.com/search?q=pub:"
											+ myName));
					context.startActivity(installIntent);
					break;

				case 3:
					Intent intentShare = new Intent(Intent.ACTION_SEND);
					// An empty recipient array leaves the address for the user to fill in within
					// the chosen app.
					intentShare.putExtra(Intent.EXTRA_EMAIL, new String[] {});
					intentShare.putExtra(
							Intent.EXTRA_TEXT,
							context.getResources().getString(
									R.string.txt_mailcontent));
					intentShare.putExtra(
							Intent.EXTRA_SUBJECT,
							context.getResources().getString(
									R.string.txt_mailsubject));
					intentShare.setType("text/plain");
					// createChooser makes the system show an app picker titled with txt_choice,
					// rather than going straight to a default handler.
					context.startActivity(Intent.createChooser(intentShare,
							context.getResources()
									.getString(R.string.txt_choice)));
					break;
				}
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public ImageButton main_btn;
		public TextView main_txt;
	}

}
