package com.GetUrlPicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture from the wallpaper server.
 */
public class GetUrlPicture {

	/**
	 * The decoded picture, or null when the request fails or the answer is not a picture.
	 */
	public Bitmap getUrlPicture(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Bounds only the connection attempt, to 6 seconds.
			conn.setConnectTimeout(6000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream input = conn.getInputStream();
			// decodeStream gives null when the data is not a picture, so the caller sees it as a
			// failure.
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			conn.disconnect();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
