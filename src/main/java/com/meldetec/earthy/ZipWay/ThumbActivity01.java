/*
 * Lists the image files of one folder, chosen by the "part" extra, in a grid of thumbnails. A tap
 * opens BrowseGallery01 at that grid position and closes this screen. The folder is read and the
 * adapter rebuilt in onStart, and the folder path is kept for the click handler. The title and the
 * back key depend on the shared single-album flag: in that mode back asks before quitting, and it
 * can offer a rating page. An ad view lives for the life of the screen, and the shared thumbnail
 * list is cleared on destroy.
 */
package com.meldetec.earthy.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.earthy.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity
{
	private TextView tv_title;
	private String part;
	private String dirpath;
	private AdView adView;
	private String TAG = "ThumbActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);

		// Portrait only; the thumbnail cells are sized from MyDefinition_2.SCREEN.width.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");

		// The ad view is added to the adslayout container and a request is sent right away;
		// onDestroy destroys it.
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			layout.addView(adView);
			// Initiate a generic request to load it with an ad
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name; otherwise it is the part extra with
		// underscores shown as spaces, so Spring_Flowers becomes Spring Flowers.
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else
			tv_title.setText(part.replaceAll("_", " "));
	}

	@Override
	protected void onStart()
	{

		// The grid and adapter are rebuilt on every start, so the file list is read fresh from
		// disk each time.
		int width = (int) (MyDefinition_2.SCREEN.width);

		File[] files = getZipPath();
		ThumbAdapter01 adapter = new ThumbAdapter01(
				ThumbActivity01.this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// Passes the grid position and folder path. The adapter shows files in reverse, so
				// position 0 is the last entry of the listFiles array. Finishing removes this
				// screen from the back stack.
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				finish();
			}

		});

		super.onStart();
	}

	private File[] getZipPath()
	{
		// The folder is ThumbSavePath plus zippath, a separator, then part; dirpath is kept for
		// the click handler.
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;

		File file = new File(dirpath);
		File files[] = file.listFiles();
		// listFiles returns null when the folder is missing or cannot be read; an empty array
		// keeps the adapter at zero cells.
		if (files == null)
			files = new File[0];
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	@Override
	protected void onDestroy()
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Clears the shared thumbnail list once this screen is destroyed.
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	public void quitSystem() {

		PackageManager pm = getPackageManager();
		final String packagename = getPackageName();

		// The positive button just closes; the negative one opens this app's store listing, found
		// by package name, and then closes.
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(
								R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						})
				.setNegativeButton(
						getResources().getString(
								R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
												+ packagename
												+ "&feature=search_result"));

								startActivity(localIntent);
								finish();  
							}
						}).show();
	}

	public void quitSystemNoRate() {
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.txt_cquit_title))
				.setMessage(
						getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(
								R.string.txt_yes),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						})
				.setNegativeButton(
						getResources().getString(
								R.string.txt_no),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Do nothing

							}
						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean BRet = false;
		// Back is consumed here, so the default finish does not run. Single-album mode asks first,
		// with the rating offer when the b_crate_on string is Y or y in either case; other modes
		// finish directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (MyDefinition_2.ThumbImages.bSingleAlbum) {
				String strRateYes = getResources().getString(
						R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y")) {

					quitSystem();
				} else {
					quitSystemNoRate();
				}

			} else {
				finish();
			}

			BRet = true;
		} else
			BRet = super.onKeyDown(keyCode, event);

		return BRet;
	}

}
