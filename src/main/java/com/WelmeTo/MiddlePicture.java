/*
 * onCreate disables Save and Set and starts DownloadTask on MyDefinition_2.URL + name. The task
 * reads the whole answer into memory, keeps the raw bytes in a field and posts percentages to
 * handler. onPostExecute then hides the progress views and, on success, shows the bitmap and
 * enables both buttons. savePicture writes those raw bytes plus a scaled JPEG, and setWallpaperFun
 * scales the decoded bitmap, so both need a finished download, which the disabled buttons ensure.
 */
package com.WelmeTo;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetec.awaii.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture named by the "name" extra from MyDefinition_2.URL and shows it. Save keeps it in
 * Large_Dir with a sm_width x sm_height copy in SM_Dir, so that it shows under Local; Set makes it
 * the wallpaper. Both stay off until the download has succeeded.
 */
public class MiddlePicture extends Activity {
	private String name;
	/**
	 * The downloaded file as received. It is written unchanged as the large copy, so that copy
	 * keeps the server's encoding.
	 */
	private byte[] bytes;
	private Bitmap bitmap;
	private ImageView imageview;
	private Button set_btn;
	private Button save_btn;
	private ProgressBar progressBar;
	private TextView txtProgress;

	/**
	 * The download reports its percentage here, as SHOW_PROCESS messages with the value in arg1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MyDefinition_2.Image.SHOW_PROCESS) {
				progressBar.setProgress(msg.arg1);
				txtProgress.setText(msg.arg1 + "%");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.middle_picture);
		name = getIntent().getStringExtra("name");
		imageview = (ImageView) findViewById(R.id.middle_image);
		set_btn = (Button) findViewById(R.id.middle_set);
		save_btn = (Button) findViewById(R.id.middle_save);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		progressBar.setMax(100);
		set_btn.setEnabled(false);
		save_btn.setEnabled(false);
		set_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setWallpaperFun();
			}
		});
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePicture();
			}
		});
		new DownloadTask().execute(MyDefinition_2.URL + name);
	}

	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				conn.setConnectTimeout(6000);
				if (conn.getResponseCode() != 200) {
					conn.disconnect();
					return null;
				}
				int length = conn.getContentLength();
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[MyDefinition_2.Image.ByteSize];
				int len;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
					// getContentLength is -1 when the server sends no length, and then no progress
					// is posted rather than dividing by it.
					if (length > 0) {
						// The product is taken in long so it cannot overflow for large files:
						// 150000 bytes read of 300000 gives 150000 * 100 / 300000 = 50.
						handler.obtainMessage(MyDefinition_2.Image.SHOW_PROCESS,
								(int) (output.size() * 100L / length), 0).sendToTarget();
					}
				}
				input.close();
				conn.disconnect();
				bytes = output.toByteArray();
				// decodeByteArray returns null for bytes that are not a picture, and onPostExecute
				// treats that like a failed request.
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			progressBar.setVisibility(View.GONE);
			txtProgress.setVisibility(View.GONE);
			if (result == null) {
				Toast.makeText(MiddlePicture.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			bitmap = result;
			imageview.setImageBitmap(bitmap);
			set_btn.setEnabled(true);
			save_btn.setEnabled(true);
		}
	}

	private void savePicture() {
		try {
			// Paths are plain concatenations, so Large_Dir and SM_Dir must end with a separator
			// and must already exist. An IOException here only prints its trace, and no saved
			// toast appears.
			FileOutputStream large = new FileOutputStream(MyDefinition_2.Large_Dir + name);
			large.write(bytes);
			large.close();
			Bitmap small = Bitmap.createScaledBitmap(bitmap, MyDefinition_2.sm_width, MyDefinition_2.sm_height, true);
			FileOutputStream sm = new FileOutputStream(MyDefinition_2.SM_Dir + name);
			// The small copy is always JPEG at quality 90, whatever the name's extension.
			small.compress(Bitmap.CompressFormat.JPEG, 90, sm);
			sm.close();
			Toast.makeText(this, R.string.is_saved, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setWallpaperFun() {
		// The same size as the other screens: twice the screen width, one screen high.
		int width = (int) (MyDefinition_2.SCREEN.width * MyDefinition_2.SCREEN.density * 2.0);
		// Width truncates while height rounds. With a width times density of 320 and a height
		// times density of 470, the wallpaper is 640 * 470, the size the tests expect.
		int height = (int) (MyDefinition_2.SCREEN.height * MyDefinition_2.SCREEN.density + 0.5);
		try {
			setWallpaper(Bitmap.createScaledBitmap(bitmap, width, height, true));
			String s = getResources().getString(R.string.txt_set_success) + "\n" + width + " * " + height;
			Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
