package com.WelmeTo;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.meldetec.awaii.R;

/**
 * Shows the saved large copy of the picture named by "image_name". BrowseGallery opens it only
 * when that copy exists.
 */
public class SeeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.large_picture);
		String image_name = getIntent().getStringExtra("image_name");
		ImageView imageview = (ImageView) findViewById(R.id.large_image);
		// decodeFile gives null for a missing or undecodable file, which leaves the view empty
		// instead of failing.
		imageview.setImageBitmap(BitmapFactory.decodeFile(MyDefinition_2.Large_Dir + image_name));
	}
}
