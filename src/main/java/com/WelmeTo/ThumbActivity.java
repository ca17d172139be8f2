package com.WelmeTo;

import MyAdapter.ThumbAdapter;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldetec.awaii.R;

import java.io.File;

/**
 * The saved pictures: one thumbnail a cell from MyDefinition_2.SM_Dir. A tap opens BrowseGallery at
 * that picture; both show the folder in the same reverse order.
 */
public class ThumbActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumb);
	}

	/**
	 * The grid is rebuilt each time the screen shows, so pictures deleted in BrowseGallery are gone
	 * on return.
	 */
	@Override
	protected void onStart() {
		File[] files = new File(MyDefinition_2.SM_Dir).listFiles();
		// listFiles() returns null when the folder does not exist yet
		if (files == null) {
			files = new File[0];
		}
		GridView gridview = (GridView) findViewById(R.id.gridview);
		// The double sizes lose their fractions here.
		gridview.setAdapter(new ThumbAdapter(this, files, (int) MyDefinition_2.SCREEN.width,
				(int) MyDefinition_2.SCREEN.height));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ThumbActivity.this, BrowseGallery.class);
				// A grid index; it names the same picture in BrowseGallery because both use the
				// same order.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		// Activity requires super.onStart; it runs after the grid is built.
		super.onStart();
	}
}
