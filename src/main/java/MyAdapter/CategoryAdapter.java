/*
 * Each cell shows one entry's name and the thumbnail stored under its url in the static map
 * MyDefinition_2.Image.bmpHashlist. When the map has no thumbnail for that url, getView calls
 * load, which fetches the picture on an AsyncTask. Only a non-null result goes into the map, and
 * notifyDataSetChanged then makes the list call getView again, which now finds it. The map is
 * static, so a thumbnail fetched once is found by any later adapter that reads it.
 */
package MyAdapter;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GetUrlPicture.GetUrlPicture;
import com.MyInfo.PictureInfo;
import com.meldetec.awaii.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One cell per picture of a category, in list order: its name and its thumbnail. Thumbnails are
 * downloaded in the background and kept in MyDefinition_2.Image.bmpHashlist by url.
 */
public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private List<PictureInfo> list;
	private GetUrlPicture gup = new GetUrlPicture();
	/**
	 * Holds the urls already requested. A url stays here after its task ends, so each url is
	 * fetched at most once per adapter, even after a failed download.
	 */
	private Set<String> loading = new HashSet<String>();

	public CategoryAdapter(Context context, List<PictureInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.category_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PictureInfo pictureinfo = list.get(position);
		holder.tv_txt_cat.setText(pictureinfo.getName());
		Bitmap bitmap = MyDefinition_2.Image.bmpHashlist.get(pictureinfo.getUrl());
		// The bitmap is set even when it is null, so a recycled cell drops the previous entry's
		// thumbnail instead of showing it under this name.
		holder.iv_img_cat.setImageBitmap(bitmap);
		if (bitmap == null) {
			load(pictureinfo.getUrl());
		}
		return convertView;
	}

	/**
	 * Fetches one thumbnail unless it is already on its way, then redraws the grid. A failed
	 * download leaves the cell empty.
	 */
	private void load(final String url) {
		// add returns false for a url already in the set, so a cell shown again while its download
		// runs starts no second task.
		if (!loading.add(url)) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return gup.getUrlPicture(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					MyDefinition_2.Image.bmpHashlist.put(url, bitmap);
					notifyDataSetChanged();
				}
			}
		}.execute();
	}

	public final class ViewHolder {
		public ImageView iv_img_cat;
		public TextView tv_txt_cat;
	}
}
