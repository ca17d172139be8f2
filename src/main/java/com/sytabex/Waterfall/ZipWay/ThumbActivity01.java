/*
 * Shows the files of one folder as a portrait grid and opens BrowseGallery01 at the tapped
 * position, closing this screen. getZipPath builds the folder path from ThumbSavePath, zippath and
 * the "part" extra, stores it in dirpath for the click handler, and returns its listing. In
 * single-album mode the title is the app name and back asks before closing; otherwise the title
 * comes from part and back closes at once.
 */
package com.sytabex.Waterfall.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sytabex.Waterfall.R;

import java.io.File;

public class ThumbActivity01 extends Activity {

	private String part;
	private TextView tv_title;
	private String dirpath;
	private String TAG = "ThumbActivity01";
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView!=null)
		{
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adslayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		if ( MyDefinition_2.ThumbImages.bSingleAlbum )
		{
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else
		{
			// Underscores become spaces: "Summer_Beach" shows as "Summer Beach".
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
	@Override
	protected void onStart() {
		int screen_width = (int) MyDefinition_2.SCREEN.width;
		// Runs on every start and sets dirpath before any click can read it.
		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(this, files, screen_width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Intent intent = new Intent(ThumbActivity01.this, com.sytabex.Waterfall.ZipWay.BrowseGallery01.class);
				// The grid position equals the index in the listFiles array, so the gallery opens
				// on the same file of the same folder.
				intent.putExtra("position", arg2);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				// Closing here means back from the gallery does not return to this grid.
				finish();
			}
		});
		super.onStart();
	}
	private File[] getZipPath()
	{
		// A separator is added only before part, so ThumbSavePath and zippath must already join
		// into a valid path.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath +  MyDefinition_2.ThumbImages.zippath + File.separator + part;  
		File dir = new File(dirpath);
		File[] files = dir.listFiles();
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		// A folder that cannot be listed gives an empty array, so the adapter always gets an
		// array.
		return files != null ? files : new File[0];
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Empties the shared thumb list after teardown.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	public void quitSystem()
	{
		getPackageManager();
		String packagename = getPackageName();
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Quitting here only finishes this activity rather than ending the
								// process.
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								Intent localIntent = new Intent("android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
												+ packagename + "&feature=search_result"));
								startActivity(localIntent);
								finish();
							}
						}).show();
	}
	public void quitSystemNoRate()
	{
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Outside single-album mode back closes the grid with no dialog.
				if ( MyDefinition_2.ThumbImages.bSingleAlbum ) {
					String strRateYes = getResources().getString(R.string.b_crate_on);
					if ( strRateYes.toUpperCase().equals("Y") ) {
						quitSystem();
					} else {
						quitSystemNoRate();
					}
				} else {
					finish();
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
