/*
 * Shows a gallery of thumbnail drawable resource ids, starting at the position passed in the
 * launching intent, and opens SeeActivity with the resource id of any item tapped. The selection
 * listener stores the current index in myposition, which is the only state shared with the
 * wallpaper step. Two half-screen-width buttons sit under the gallery: one asks for confirmation,
 * then scales the selected image to a size built from screen metrics and sets it as wallpaper; the
 * other sends a VIEW intent to a market search URL.
 */
package com.brileNia.policeCar;

import MyAdapter.MyAdapter_2;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.brileNia.policeCar.Gallery.MyGallery;

import java.io.IOException;
import java.util.List;

public class BrowseGallery extends Activity {
	private Button set_btn = null;
	private Button more_btn = null;
	/**
	 * Starts at 0 and is changed only by the selection listener, so initialize uses item 0 until a
	 * selection event arrives.
	 */
	private int myposition = 0;
	/**
	 * Gallery positions index this same list in the adapter, the click handler and initialize.
	 */
	private List<Integer> images = MyDefinition_2.ThumbImages.thumb_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybrower);

		// Falls back to 0 when the extra is missing.
		int position = this.getIntent().getIntExtra("position", 0);
		init();

		MyAdapter_2 adapter = new MyAdapter_2(this, images);


		MyGallery myGallery = new MyGallery(this);
		myGallery = (MyGallery) findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// A negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				myposition = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent =new Intent().setClass(BrowseGallery.this, SeeActivity.class);
				// The tapped position maps straight to a list index, and SeeActivity reads the id
				// back under the key "imageid".
				int temp = images.get(position);
				intent.putExtra("imageid", temp);
				startActivity(intent);
			}
		});
	}

	private void init() {
		set_btn = (Button)this.findViewById(R.id.set_btn);
		more_btn = (Button)this.findViewById(R.id.more_btn);
		// Each button takes half the screen width, for example 480 gives 240.
		int width = (int) (MyDefinition_2.SCREEN.width / 2.0);
		set_btn.setWidth(width);
		more_btn.setWidth(width);

		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
	}
	private void initialize(){
		int resId = images.get(myposition);
		// Width is doubled after density scaling, while height is rounded to nearest: width 480,
		// height 800 and density 1.5 give wi 1440 and he 1200.
		int wi = (int)(MyDefinition_2.SCREEN.width*MyDefinition_2.SCREEN.density*2.0);
		int he = (int)(MyDefinition_2.SCREEN.height*MyDefinition_2.SCREEN.density + 0.5);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
		Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap,wi,he,true);
		String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+wi+" * "+he;
		try {
			this.setWallpaper(mbitmap);
			// A duration of 1 is Toast.LENGTH_LONG, and the message ends with the size as "wi *
			// he".
			Toast.makeText(this, message, 1).show();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Runs on both success and IOException, so neither bitmap stays allocated after the
			// wallpaper is set.
			if(bitmap != null && !bitmap.isRecycled()){bitmap.recycle();}
			if(mbitmap != null && !mbitmap.isRecycled()){mbitmap.recycle();}
		}
	}
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Only the positive button calls initialize, and the negative one just closes the
			// dialog.
			new AlertDialog.Builder(BrowseGallery.this)
			.setTitle(BrowseGallery.this.getResources().getString(R.string.notice))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(BrowseGallery.this.getResources().getString(R.string.setwpmsg))
			.setPositiveButton(BrowseGallery.this.getResources().getString(R.string.txt_yes),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					initialize();
				}
			}).setNegativeButton(BrowseGallery.this.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			String myName = "ExamplePublisher";
			Intent install=new Intent( "android.intent.action.VIEW" ); 
			install.setData(Uri.parse("http://market.android.com/search?q=pub:" + myName)); 
			startActivity(install);
		}
	}
}
