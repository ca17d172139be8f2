package com.WelmeTo;

import MyAdapter.MainAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.MyInfo.PictureInfoList;
import com.meldetec.awaii.R;

/**
 * Main menu: Local, Online, Recommend and Share, one grid cell each. WelmeTo hands on the parsed
 * index as "info_list"; its offline path hands on none.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Null on WelmeTo's offline path, and passed to MainAdapter as it is.
		PictureInfoList info_list = (PictureInfoList) getIntent().getSerializableExtra("info_list");
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new MainAdapter(this, info_list));
	}
}
