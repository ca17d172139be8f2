package MyAdapter;

import MyDefinition.MyDefinition_2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * Gallery adapter over drawable ids, one picture an item in list order, sized like the album
 * gallery's items.
 */
public class MyAdapter_2 extends BaseAdapter {
	private Context context;
	private List<Integer> images;
	private int mwidth, mheight;

	public MyAdapter_2(Context context, List<Integer> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks the item width from sizeflags 1 to 4. Any other value leaves the size as it was.
	 */
	private void setLayoutParams() {
		switch (MyDefinition_2.SCREEN.sizeflags) {
		case 1:
			mwidth = 300;
			break;
		case 2:
			mwidth = 460;
			break;
		case 3:
		case 4:
			mwidth = 620;
			break;
		}
		// Height keeps a 960:800 ratio to the width: 300 gives 360, 460 gives 552, 620 gives 744.
		// With sizeflags 0 and no earlier pick, both stay 0.
		mheight = mwidth * 960 / 800;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		setLayoutParams();
		// A new view every call; convertView is never reused.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(images.get(position));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
		return imageView;
	}
}
