package com.meldetec.awaii.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.WelmeTo.WelmeTo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The album program's start: records the screen metrics as WelmeTo does, unpacks the album that
 * the app bundles (assets/album.zip: a cover JPG per album and a folder of the same name with its
 * pictures) into ThumbImages.ThumbSavePath + zippath, and opens CategoryActivity01 on that folder.
 */
public class StartActivity01 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapters read SCREEN, so it must be filled before CategoryActivity01 opens.
		WelmeTo.getScreenSize(this);
		String part = MyDefinition_2.ThumbImages.ThumbSavePath + MyDefinition_2.ThumbImages.zippath;
		try {
			unzip(getAssets().open("album.zip"), new File(part));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, CategoryActivity01.class);
		intent.putExtra("part", part);
		startActivity(intent);
		// Back from CategoryActivity01 then leaves the app instead of returning here to unpack
		// again.
		finish();
	}

	private void unzip(InputStream input, File folder) throws IOException {
		ZipInputStream zip = new ZipInputStream(input);
		byte[] buffer = new byte[MyDefinition_2.Image.ByteSize];
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			File file = new File(folder, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Entries may arrive before, or without, their folder entry, so parent folders are
			// created here.
			file.getParentFile().mkdirs();
			// Overwrites, so every start replaces the files with the bundled ones.
			FileOutputStream output = new FileOutputStream(file);
			int len;
			// -1 marks the end of the current entry, not of the archive.
			while ((len = zip.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.close();
		}
		zip.close();
	}
}
