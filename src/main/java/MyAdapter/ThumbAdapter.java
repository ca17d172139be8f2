/*
 * Shows image files as square thumbnails in an AbsListView, with the last file in the array first.
 * Each getView call decodes the whole file into a new ImageView, ignoring convertView. The view's
 * side is a third of the width given to the constructor, and the image is centre-cropped on a
 * paper background. A file that cannot be opened yields an ImageView with no image.
 */
package MyAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldetec.awaii.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter extends BaseAdapter {
	private File[] files;
	private Context context;
	private int width;
	private int height;

	// 缩略图按倒序显示
	private int number;

	/**
	 * number is fixed here as files.length - 1. With an empty array it is -1, but getCount is then
	 * 0, so getView is never called.
	 */
	public ThumbAdapter(Context context, File[] files, int width, int height) {
		this.files = files;
		this.context = context;
		this.width = width;
		this.height = height;
		number = files.length - 1;
	}

	@Override
	public int getCount() {
		return files.length;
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
		// Reverse mapping from the last file: with 5 files, position 0 reads files[4] and position 4
		// reads files[0].
		File file = files[number - position];
		Bitmap bitmap;
		// A fresh view is made on every call, so scrolling back to a row decodes its file again.
		ImageView imageView = new ImageView(context);
		FileInputStream fileinputstream = null;
		try {
			fileinputstream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileinputstream);
			imageView.setImageBitmap(bitmap);
			// Both sides are width / 3. For example, width 480 gives 160 x 160 pixel cells, three
			// to a row.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
					width / 3));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether or not decoding succeeded.
			if (fileinputstream != null) {
				try {
					fileinputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imageView;
	};

}
