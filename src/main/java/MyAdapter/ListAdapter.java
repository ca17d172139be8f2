/*
 * Binds a list of PictureInfo entries to rows of the listview_category_item layout and shows each
 * entry's name and count text. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag. It reads the entry for a position straight from the list passed to the constructor.
 * The number of rows comes from the public count field, not from the list's size.
 */
package MyAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GetUrlPicture.GetUrlPicture;
import com.MyInfo.PictureInfo;
import com.meldetec.awaii.R;

import java.util.List;

public class ListAdapter extends BaseAdapter{
	private Context context;
	private List<PictureInfo> list;
	/**
	 * getCount returns this value, 6 unless a caller changes it. It must not be larger than the
	 * list's size, because getView calls list.get(position) for every position up to count - 1,
	 * and an index past the end throws IndexOutOfBoundsException.
	 */
	public int count = 6;
	private GetUrlPicture gup = new GetUrlPicture();
	
	public ListAdapter(Context context,List<PictureInfo> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return count;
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
		// When convertView is null, no recycled row is available, so a row is inflated and its
		// three child views are looked up once and cached in the tag. A recycled row gets that
		// cached holder back instead, which skips the findViewById calls.
		if(convertView == null){	
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_category_item, null);
			
			holder.list_iv_item = (ImageView)convertView.findViewById(R.id.list_iv_item);
			holder.list_name_item = (TextView)convertView.findViewById(R.id.list_name_item);
			holder.list_count_item = (TextView)convertView.findViewById(R.id.list_count_item);    
			convertView.setTag(holder);
		}else{		
			holder = (ViewHolder) convertView.getTag();		
		}

		holder.list_name_item.setText(getCategoryName(position));
		holder.list_count_item.setText(getCategoryCount(position));
		
		return convertView;
	}

	public final class ViewHolder{
		public ImageView list_iv_item;
		public TextView list_name_item;	
		public TextView list_count_item;
	}
	
	/**
	 * The adapter position is used directly as the list index, so row 0 shows list.get(0).
	 */
	private String getCategoryName(int iIndex) {
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getName();
		
	}
	
	private String getCategoryCount(int iIndex) {
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getCount();
		
	}
	
	private String getCategoryURL(int iIndex) {
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getUrl();
		
	}


}
