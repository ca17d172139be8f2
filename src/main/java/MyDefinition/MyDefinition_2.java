/*
 * Holds constants and app-wide mutable state that every screen shares, as fields of an interface
 * and static fields of its nested classes. Interface fields are implicitly public static final, so
 * the URLs, paths and sizes are fixed. The non-final static fields in the nested classes act as
 * process-wide variables, written by one screen and read by another. For example, WelmeTo writes
 * StateJudge.no_network and the SCREEN metrics, and MainAdapter reads no_network.
 */
package MyDefinition;

import android.graphics.Bitmap;

import com.google.ads.AdSize;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MyDefinition_2 {	
	
	class ADTYPE{
		/**
		 * Stays null until some code assigns it.
		 */
		public static AdSize adsize = null;
	}
	
	
	class MyAddView{
		public static final String MY_AD_CATEGORY_MIDDLE_ID = "YOUR_AD_CATEGORY_UNIT_ID";
		public static final String MY_AD_DOWNLOADMIDDLE_ID = "YOUR_AD_DOWNLOAD_UNIT_ID";
		public static final String MY_AD_CATEGORY_LIST_ID = "YOUR_AD_CATEGORY_UNIT_ID";
		public static final String My_AD_DOWNLOADTHUMB_ID = "YOUR_AD_DOWNLOAD_UNIT_ID";
		
	}
	
	/**
	 * These flags live for the whole process, so a value set at startup holds until something
	 * changes it.
	 */
	class StateJudge{
		public static boolean no_network = false;
		public static boolean isover = false;
		public static boolean bSingleAlbum = true;
		public static boolean isloading = false;
	}
	
	String URL = "http://wallpapers.example/wallpapers/";

	/**
	 * The index XML that the splash screen downloads and parses into picture entries; it is URL
	 * followed by "index1.xml".
	 */
	String URLINDEX = URL + "index1.xml";
	
	int sm_width = 320;
	int sm_height = 240;

	/**
	 * Derived paths: SM_Dir is "/sdcard/jjwallpapers/images/sm/" and Temp_Dir is
	 * "/sdcard/jjwallpapers/temp/". WelmeTo creates all four folders and empties Temp_Dir
	 * at startup.
	 */
	String SavePath = "/sdcard/jjwallpapers/";
	String SM_Dir = SavePath + "images/sm/";
	String Large_Dir = SavePath + "images/";
	String Change_Dir = SavePath + "images/change/";
	String Temp_Dir = SavePath + "temp/";
	
	
	class Category {
		public static final String character = "character";
		public static final String scenery = "scenery";
		public static final String othe = "other";
		public static Bitmap[] bitmaps;
		public static int count = 3;
	};

	/**
	 * Filled by WelmeTo.getScreenSize before any other screen opens.
	 */
	class SCREEN {
		/**
		 * getScreenSize sets size to one of 240, 320, 480 or 600 and sizeflags to 1 through 4.
		 * Both stay 0 until it runs.
		 */
		public static int size = 0;
		public static int sizeflags = 0;
		public static double width = 0.0d;
		public static double height = 0.0d;
		public static double density = 0.0d;
	};

	class ThumbImages{
		public static final int number = 60;
		public static final int zipnumber = 3;
		/**
		 * Resolves to the same folder as SavePath, since File.separator is "/" on Android.
		 */
		public static final String ThumbSavePath = "/sdcard/jjwallpapers" + File.separator;
		public static List<Integer> thumb_list = new ArrayList<Integer>();

		public static String thumbpath = "com.jjwallpaper.xxx/thumb";
		public static String zippath = "com.jjwallpaper.xxx/zip";
		public static String judgepath = "com.jjwallpaper.xxx/judge";
		public static boolean bSingleAlbum = true;
	}
	
	class Image{
		public static int count = 0;
		public static List<Bitmap> bmplist = new ArrayList<Bitmap>();
		public static Map<String,Bitmap> bmpHashlist = new HashMap<String,Bitmap>(); 

		public static int SHOW_PROCESS = 12345;
		public static double load_process ; 
		/**
		 * 4 * 1024 = 4096.
		 */
		public static int ByteSize = 4*1024; 
		public static int load_progress = 0;
	}

}
