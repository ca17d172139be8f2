/*
 * Shows a grid of album cover thumbnails, one for each .jpg directly inside the folder passed as
 * the "part" extra. Tapping a cover opens its album in BrowseGallery01, and the album folder is
 * the cover's path with the extension removed. onCreate reads that folder and prepares the shared
 * storage folders. onStart rebuilds the file list and grid each time the screen becomes visible,
 * and startBrowse indexes the fFileList array that getZipPath fills. The More button runs
 * ImageLoadTask, which fetches and parses a remote XML index off the main thread and reports each
 * step through handler messages; the parsed list is then handed to LVCategoryActivity.
 */
package com.meldetec.lkitty.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WelmeTo.LVCategoryActivity;
import com.WelmeTo.ThumbActivity;
import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.meldetec.lkitty.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity {

    private Button save_btn = null;
    private Button more_btn = null;
    private String TAG = "CategoryActivity01";
    /**
     * Folder whose .jpg files become the grid; set once in onCreate and read by getZipPath on
     * every onStart and startBrowse.
     */
    private String strZipPath = "";

    /**
     * Exactly-sized array of covers shared by the grid adapter and startBrowse, so a grid position
     * is also an index into it.
     */
    private File[] fFileList = null;

    private GridView gridview = null;
    private TextView tv_title;
    private boolean bResume = false;

    /**
     * Step codes carried in Message.arg1, not Message.what; sendMessge writes them and handler
     * switches on them.
     */
    public final static int PARSER_START = 0x03;
    public final static int PARSER_FINISH = 0x04;
    public final static int NO_NETWORK = 0x02;

    /**
     * Static, so the parsed index outlives this activity instance; xmlparser replaces it and the
     * handler copies it into info_list before opening the list screen.
     */
    public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
    /**
     * doInBackground reads info_list.list and downloads only while it is empty, so an index
     * already passed to the list screen is not fetched again by a later press or a later instance.
     */
    public static PictureInfoList info_list = new PictureInfoList();
    private ProgressBar progressBar;
    private TextView txtProgress;

    private AdView adView;

    private String dirpath;

    /**
     * Built while the activity is constructed on the main thread, so messages sent from
     * ImageLoadTask's background thread are handled where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
            case NO_NETWORK:
                Toast.makeText(CategoryActivity01.this, R.string.no_network,
                        Toast.LENGTH_SHORT).show();
                break;
            case PARSER_START:
                showProgress();
                break;
            // Opens the list screen only if pinfolist holds at least one entry; an empty list,
            // from a failed download or an empty index, ends with the no-network toast instead.
            case PARSER_FINISH:
                dismissProgress();
                if (pinfolist.size() > 0) {
                    Intent intent2 = new Intent().setClass(
                            CategoryActivity01.this, LVCategoryActivity.class);
                    info_list.setList(pinfolist);
                    // info_list is the static object, so the list screen receives whatever
                    // pinfolist held at this moment.
                    intent2.putExtra("info_list", info_list);
                    startActivity(intent2);
                    CategoryActivity01.this.overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                } else
                    Toast.makeText(CategoryActivity01.this, R.string.no_network,
                            Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycategory);

        Intent intent = getIntent();
        // A missing extra leaves strZipPath null, and everything that lists covers reads this
        // value.
        strZipPath = intent.getStringExtra("part");System.out.println(this.strZipPath);
        Log.v(this.TAG, " strZipPath = " + this.strZipPath);

        adView = new AdView(this, MyDefinition_2.ADTYPE.adsize,
                "YOUR_AD_UNIT_ID");
        if (adView != null) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
            if (layout != null)
                layout.addView(adView);
            else
                Log.v(TAG, "layout is null");

            AdRequest re = new AdRequest();
            adView.loadAd(re);
        }

        tv_title = (TextView) findViewById(R.id.txt_grid_title);
        tv_title.setText(getResources().getString(R.string.app_name));
        save_btn = (Button) findViewById(R.id.save_btn);
        more_btn = (Button) findViewById(R.id.more_btn);

        progressBar = (ProgressBar)findViewById(R.id.img_progressbar);
        txtProgress = (TextView) findViewById(R.id.txt_progress);
        // Progress views start hidden and appear only once a download begins.
        dismissProgress();
        
        save_btn.setOnClickListener(new SaveButtonListener());
        more_btn.setOnClickListener(new MoreButtonListener());
        
        init();
        // Ensures the shared storage folders exist and empties the temp folder before anything is
        // shown.
        CreateFolder();

        // In single-album mode the first album opens straight away; onStart hides the grid and
        // onResume shows it again when the user comes back.
        if (MyDefinition_2.ThumbImages.bSingleAlbum)
            startBrowse(0);

        Log.v(this.TAG, "onCreate() called ! ");

    }

    private void dismissProgress()
    {
        progressBar.setVisibility(View.GONE);
        txtProgress.setVisibility(View.GONE);
    }
    /**
     * Resets the percentage text each time a download starts, so an earlier value is not left
     * showing.
     */
    private void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
        txtProgress.setVisibility(View.VISIBLE);
        txtProgress.setText("0%");
    }
    
    /**
     * Lists the saved-images folder, creating it first when missing, and records the folder in
     * dirpath; SaveButtonListener uses the listing only to see whether anything was saved.
     */
    private File[] getPath() {
        dirpath = "/sdcard/jjwallpapers/images/sm/";
        File file = new File(dirpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();

        Log.v(this.TAG, "getZipPath dirpath = " + dirpath);
        return files;
    }

    /**
     * Runs on every return to the screen, so the cover list, adapter and click listener are
     * rebuilt each time and pick up covers added in the meantime.
     */
    protected void onStart() { // show category thumb
        Log.v(this.TAG, "onStart() called ! ");

        int width = (int) MyDefinition_2.SCREEN.width;
        File[] files = getZipPath();

        CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width);
        gridview = (GridView) findViewById(R.id.gridview);
        // One column and hidden, because in this mode onCreate has already opened the first album
        // through startBrowse(0).
        if (MyDefinition_2.ThumbImages.bSingleAlbum) {
            gridview.setNumColumns(1);
            gridview.setVisibility(View.INVISIBLE);
        }

        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // The adapter was built on the array getZipPath just stored in fFileList, so this
                // position selects the same cover that was tapped.
                startBrowse(arg2);

            }
        });
        super.onStart();
    }

    /**
     * Turns a cover index into its album folder and opens it. Example: /a/b/Red_Cats.jpg becomes
     * /a/b/Red_Cats, which BrowseGallery01 receives as dirpath together with position 0.
     */
    private void startBrowse(int iPos) {
        Log.i(TAG, "iPos=" + iPos);
        // Fills fFileList when it has not been built yet, as for the startBrowse(0) call from
        // onCreate, which runs before onStart.
        if (this.fFileList == null)
            getZipPath();
        else
            Log.i(TAG, "startBrowse.fileList=null");

        if (this.fFileList != null)
            Log.i(TAG, "file.size=" + fFileList.length);
        else
            Log.i(TAG, "fileList=null");

        // An index at or past the cover count is ignored, so startBrowse(0) with no covers does
        // nothing.
        if (iPos >= fFileList.length)
            return;
        String strFoldPath = fFileList[iPos].getAbsolutePath();
        // Searches the whole path for the last dot; a name without one keeps the path unchanged.
        int iLast = strFoldPath.lastIndexOf(".");
        if (iLast > -1)
            strFoldPath = strFoldPath.substring(0, iLast);

        Intent intent = new Intent(this, BrowseGallery01.class);
        intent.putExtra("position", 0);
        intent.putExtra("dirpath", strFoldPath);
        this.startActivity(intent);
    }

    /**
     * Makes two passes over the listing. The first counts regular files whose names end in .jpg in
     * any letter case, and the second fills an array of exactly that size in the order listFiles
     * returned them. A missing folder gives a null listing, which becomes an empty array, so the
     * result is never null. Example: Cats.JPG, Dogs.jpg, notes.txt and a subfolder give a
     * two-element array.
     */
    private File[] getZipPath() {
        File file = new File(this.strZipPath);
        File[] files = file.listFiles();
        if (files == null)
            files = new File[0];

        int iFileCount = 0;

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (!f.isFile())
                continue;
            // judge image
            String FileName = f.getName();
            if (FileName.toUpperCase().endsWith(".JPG"))
                iFileCount++;
        }
        Log.v(this.TAG, " iFileCount = " + iFileCount);

        this.fFileList = new File[iFileCount];
        // The counter is reused as the write index for the second pass.
        iFileCount = 0;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (!f.isFile())
                continue;
            // judge image
            String FileName = f.getName();
            if (FileName.toUpperCase().endsWith(".JPG")) {
                fFileList[iFileCount] = f;
                iFileCount++;
            }
        }
        return fFileList;
    }

    /**
     * Releases the ad view and clears the thumbnail list shared through MyDefinition_2.
     */
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        MyDefinition_2.ThumbImages.thumb_list.clear();
    }

    /**
     * Rating quit dialog. The positive button kills the whole process rather than finishing only
     * this activity. The negative button opens this package's store page through a VIEW intent and
     * then finishes this activity.
     */
    public void quitSystem() {
        getPackageManager();
        final String packagename = getPackageName();

        new AlertDialog.Builder(this)
                .setTitle(
                        getResources().getString(R.string.txt_cquit_title))
                .setMessage(
                        getResources().getString(R.string.txt_crate))
                .setIcon(R.drawable.icon)
                .setPositiveButton(
                        getResources().getString(R.string.btn_crate_quit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                android.os.Process
                                        .killProcess(android.os.Process.myPid());
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.btn_crate),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                Intent localIntent = new Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse("http://market.android.com/details?id="
                                                + packagename
                                                + "&feature=search_result"));
                                CategoryActivity01.this
                                        .startActivity(localIntent);
                                CategoryActivity01.this.finish();
                            }
                        }).show();
    }

    /**
     * Plain quit dialog: yes kills the process, and no only dismisses the dialog.
     */
    public void quitSystemNoRate() {
        new AlertDialog.Builder(this)
                .setTitle(
                        getResources().getString(R.string.txt_cquit_title))
                .setMessage(
                        getResources().getString(R.string.txt_cquit_body))
                .setIcon(R.drawable.icon)
                .setPositiveButton(
                        getResources().getString(R.string.txt_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                android.os.Process
                                        .killProcess(android.os.Process.myPid());
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.txt_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {

                            }
                        }).show();
    }

    /**
     * Consumes the back key and shows a quit dialog chosen by the b_crate_on string resource: "Y"
     * in any letter case gives the rating dialog, anything else the plain one. Other keys get the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                String strRateYes = getResources().getString(
                        R.string.b_crate_on);
                if (strRateYes.toUpperCase().equals("Y"))
                    quitSystem();
                else
                    quitSystemNoRate();
                b = true;
            } else
                b = super.onKeyDown(keyCode, event);
        } else
            b = super.onKeyDown(keyCode, event);
        return b;
    }

    /**
     * Creates the sm, images, change and temp folders under /sdcard/jjwallpapers when they are
     * missing. It then deletes each entry directly inside temp, so temp is emptied on every
     * onCreate.
     */
    private void CreateFolder() {
        File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
        File lg_dir = new File("/sdcard/jjwallpapers/images/");
        File cg_dir = new File("/sdcard/jjwallpapers/images/change/");

        File tp_dir = new File("/sdcard/jjwallpapers/temp/");

        if (!sm_dir.exists())
            sm_dir.mkdirs();

        if (!lg_dir.exists())
            lg_dir.mkdirs();

        if (!cg_dir.exists())
            cg_dir.mkdirs();

        if (!tp_dir.exists())
            tp_dir.mkdirs();

        File file = new File("/sdcard/jjwallpapers/temp/");
        File[] files = file.listFiles();
        if (file.exists()) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Reports whether an active network is both available and connected, and copies the opposite
     * answer into the shared MyDefinition_2.StateJudge.no_network flag.
     */
    private boolean JudgeNetwork() {
        boolean isconnected = true;

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
        if (netinfo == null || !netinfo.isAvailable()
                || !netinfo.isConnected()) {
            MyDefinition_2.StateJudge.no_network = true;
            isconnected = false;
        } else
            MyDefinition_2.StateJudge.no_network = false;

        return isconnected;
    }

    /**
     * Opens ThumbActivity only when the saved-images folder has at least one entry; an empty
     * folder or a null listing gives the no-saved toast.
     */
    private class SaveButtonListener implements View.OnClickListener {
        public void onClick(View v) {
            File[] flist = getPath();
            if (flist != null && flist.length > 0) {
                Intent intent1 = new Intent().setClass(
                        CategoryActivity01.this, ThumbActivity.class);
                startActivity(intent1);
            } else
                Toast.makeText(CategoryActivity01.this,
                        R.string.txt_no_saved, Toast.LENGTH_SHORT).show();
        }
    }

    private class MoreButtonListener implements View.OnClickListener {
        public void onClick(View v) {
            // An AsyncTask instance can be executed only once, so each press creates a new task.
            ImageLoadTask loadtask = new ImageLoadTask();
            loadtask.execute();
        
        }
    }

    /**
     * The network check and download run on a background thread. onPostExecute runs on the main
     * thread and always sends PARSER_FINISH, so the progress views are hidden and the handler
     * decides from pinfolist what to show.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (JudgeNetwork()) {
                Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
                // Downloads only while the shared list is empty; otherwise the pinfolist already
                // held is used when PARSER_FINISH arrives.
                if (info_list.list.size() == 0) {
                    sendMessge(PARSER_START);
                    xmlparser();
                }
            } else
                sendMessge(NO_NETWORK);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            sendMessge(PARSER_FINISH);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Puts the step code in arg1 and queues it on handler, so it can be called from the background
     * task as well as the main thread.
     */
    private void sendMessge(int arg) {
        Message msg = handler.obtainMessage();
        msg.arg1 = arg;
        handler.sendMessage(msg);
    }

    private void init() {
        progressbar = (ProgressBar) CategoryActivity01.this
                .findViewById(R.id.progress_bar);
    }

    private ProgressBar progressbar;

    /**
     * Fetches the XML index over HTTP with a 6000 ms connect timeout. On status 200 only, it
     * parses the body with MySAXParser and replaces pinfolist with the result. Non-200 replies and
     * parser or I/O errors leave pinfolist unchanged and send PARSER_FINISH.
     */
    private void xmlparser() {
        try {
            String index_url = "http://www.wallpaper-index.example/wallpaperhznew/index1.xml";
            Log.v(TAG, "index_url = " + index_url);
            URL imageUrl = new URL(index_url);
            HttpURLConnection conn;
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(6000);
            if (conn.getResponseCode() == 200) {
                System.out.println(conn.getContentLength());
                InputStream input = conn.getInputStream();
                MySAXParser saxParser = new MySAXParser();
                saxParser.parse(input);
                pinfolist = saxParser.getResult();
                Log.v(TAG, "" + pinfolist.size());
                input.close();
            } else
                sendMessge(PARSER_FINISH);
            conn.disconnect();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            sendMessge(PARSER_FINISH);
        } catch (SAXException e) {
            e.printStackTrace();
            sendMessge(PARSER_FINISH);
        } catch (IOException e) {
            e.printStackTrace();
            sendMessge(PARSER_FINISH);
        }
    }

    @Override
    protected void onResume() {

        // bResume separates the first resume, which follows onCreate, from later ones; only later
        // resumes in single-album mode show the grid that onStart hid.
        if (!bResume) {
            bResume = true;
            super.onResume();
        } else {
            if (MyDefinition_2.ThumbImages.bSingleAlbum)
                gridview.setVisibility(View.VISIBLE);
            super.onResume();
        }
    }
}
