package com.WelmeTo;

import MyAdapter.ListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.meldetec.awaii.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The server's categories from the "info_list" extra, by name and picture count. A tap loads that
 * category's list of pictures and opens CategoryActivity with it.
 */
public class LVCategoryActivity extends Activity {
	private List<PictureInfo> pinfolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_category);
		PictureInfoList info_list = (PictureInfoList) getIntent().getSerializableExtra("info_list");
		// The extra is required. Without it info_list is null and this line throws.
		pinfolist = info_list.getList();

		ListAdapter adapter = new ListAdapter(this, pinfolist);
		// The adapter shows count rows, so it must match the list.
		adapter.count = pinfolist.size();
		ListView listview = (ListView) findViewById(R.id.listview_spot);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new CategoryLoadTask().execute(pinfolist.get(position).getUrl());
			}
		});
	}

	/**
	 * Downloads and parses one category's list. The result is null when the request or the parse
	 * fails.
	 */
	private class CategoryLoadTask extends AsyncTask<String, Void, List<PictureInfo>> {

		@Override
		protected List<PictureInfo> doInBackground(String... urls) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				conn.setConnectTimeout(6000);
				// Stays null unless the server answers 200.
				List<PictureInfo> result = null;
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream input = conn.getInputStream();
					MySAXParser parser = new MySAXParser();
					parser.parse(input);
					result = parser.getResult();
					input.close();
				}
				conn.disconnect();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<PictureInfo> result) {
			// An empty category counts as a failure, so CategoryActivity never opens on zero
			// pictures.
			if (result == null || result.isEmpty()) {
				Toast.makeText(LVCategoryActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			// putExtra needs a Serializable. The wrapper is one, and CategoryActivity reads it
			// back under the same key.
			PictureInfoList list = new PictureInfoList();
			list.setList(result);
			Intent intent = new Intent(LVCategoryActivity.this, CategoryActivity.class);
			intent.putExtra("info_list", list);
			startActivity(intent);
		}
	}
}
