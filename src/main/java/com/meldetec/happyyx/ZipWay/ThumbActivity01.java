/*
 * Shows the images in one album directory as a portrait thumbnail grid with an ad banner, and
 * opens BrowseGallery01 for a tapped image. onCreate reads the "part" extra and sets the title.
 * onStart builds the directory path from the shared ThumbImages settings and that extra, lists its
 * files and installs ThumbAdapter01. The back key either finishes or, in single-album mode, asks
 * before quitting and may offer a store rating page.
 */
package com.meldetec.happyyx.ZipWay;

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

import com.meldetec.happyyx.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class ThumbActivity01 extends Activity {
	private TextView tv_title;
	private String dirpath;
	private String part;
	private AdView adView;
	private String TAG = "ThumbActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		part = getIntent().getStringExtra("part");

		// 创建广告
		adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
				"YOUR_AD_UNIT_ID");
		// 在已存在的 RelativeLayout里创建广告
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adslayout);
			// 在响应 layout 中增加该广告
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		// In single-album mode the title is the app name. Otherwise it is the album name with
		// underscores shown as spaces, so "Blue_Sky" becomes "Blue Sky".
		if (MyDefinition_2.ThumbImages.bSingleAlbum) {
			tv_title.setText(getResources().getString(R.string.app_name));
		} else {
			tv_title.setText(part.replaceAll("_", " "));
		}
	}

	/**
	 * Rebuilds the adapter each time the activity becomes visible, so the grid reflects the
	 * directory contents at that moment.
	 */
	@Override
	protected void onStart() {
		int width = (int) MyDefinition_2.SCREEN.width;
		File[] files = getZipPath();
		ThumbAdapter01 myadapter = new ThumbAdapter01(this, files, width);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(myadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击进入大图浏览
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// position is the grid cell index. The adapter shows files in reverse array order,
				// so cell 0 is the last file from listFiles. The activity then finishes, so
				// leaving the gallery does not return here.
				Intent intent = new Intent(ThumbActivity01.this,
						BrowseGallery01.class);
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				ThumbActivity01.this.finish();

			}
		});
		super.onStart();
	}

	/**
	 * Sets dirpath, which the click listener also sends, so this must run before any click. If the
	 * directory is missing or unreadable, listFiles returns null and an empty array is used
	 * instead, leaving the grid empty.
	 */
	private File[] getZipPath() {
		// 通过点击Activity取得的参数，判断得到的目录
		dirpath = MyDefinition_2.ThumbImages.ThumbSavePath
				+ MyDefinition_2.ThumbImages.zippath + File.separator + part;
		File file = new File(dirpath);
		File[] files = file.listFiles();
		if (files == null)
			files = new File[0];
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	/**
	 * Releases the ad view and clears the shared thumbnail list when the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		MyDefinition_2.ThumbImages.thumb_list.clear();
	}

	/**
	 * Quit dialog with a rating option. The positive button just finishes; the negative button
	 * opens this package's store listing and then finishes.
	 */
	public void quitSystem() {
		getPackageManager();
		final String packagename = getPackageName();
		DialogInterface.OnClickListener li1 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ThumbActivity01.this.finish();
			}
		};
		DialogInterface.OnClickListener li2 = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent localIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("http://market.android.com/details?id="
								+ packagename
								+ "&feature=search_result"));

				ThumbActivity01.this.startActivity(localIntent);
				ThumbActivity01.this.finish();
			}
		};

		new AlertDialog.Builder(this)

		.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.btn_crate_quit), li1)
				.setNegativeButton(
						getResources().getString(R.string.btn_crate), li2)
				.show();
	}

	/**
	 * Quit dialog without a rating option. Yes finishes the activity; no only closes the dialog.
	 */
	public void quitSystemNoRate() {
		DialogInterface.OnClickListener lis1 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ThumbActivity01.this.finish();
			}
		};
		DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		};

		new AlertDialog.Builder(this)

		.setTitle(getResources().getString(R.string.txt_cquit_title))
				.setMessage(getResources().getString(R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(getResources().getString(R.string.txt_yes),
						lis1)
				.setNegativeButton(getResources().getString(R.string.txt_no),
						lis2)
				.show();
	}

	/**
	 * Back is always consumed. In single-album mode it shows a quit dialog, using the rating
	 * version when the b_crate_on string is "Y" in either case. Otherwise the activity simply
	 * finishes. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (MyDefinition_2.ThumbImages.bSingleAlbum) {
					String crate_on = getResources().getString(
							R.string.b_crate_on);
					if (crate_on.toUpperCase().equals("Y")) {
						quitSystem();
					} else {
						quitSystemNoRate();
					}
				} else {
					this.finish();
				}
				flag = true;
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
