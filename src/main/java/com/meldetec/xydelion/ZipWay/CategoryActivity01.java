/*
 * Shows a grid of the JPG files in the folder named by the "part" extra. Tapping a cell opens
 * BrowseGallery01 on the folder with the same base name. In single-album mode that gallery opens
 * at once for the first file. onCreate sets up the ad, buttons and folders under
 * /sdcard/jjwallpapers and empties temp; onStart rebuilds the adapter through getZipPath, which
 * also fills fFileList for startBrowse. The "more" button runs ImageLoadTask, which checks the
 * network, downloads and SAX-parses an index into the static pinfolist, and reports through
 * handler messages. Each message's arg1 makes the handler show progress, open LVCategoryActivity
 * or show a toast.
 */
package com.meldetec.xydelion.ZipWay;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.meldetec.xydelion.R;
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

public class CategoryActivity01 extends Activity
{
	private String TAG="CategoryActivity01";
	private String strZipPath="";
    private Button save_btn=null;
    private Button more_btn=null;
    private AdView adView;
    /**
     * Replaced as a whole by xmlparser with the parser's result; the handler reads it after
     * PARSER_FINISH to decide whether to open the list screen.
     */
    public static List<PictureInfo> pinfolist=new ArrayList<PictureInfo>(); // 图片的列表
	/**
	 * Holds only the JPG entries, in directory-listing order. startBrowse indexes it by grid
	 * position, so it must come from the same listing that built the adapter.
	 */
	private File[] fFileList=null;
    private GridView gridview=null;
    /**
     * Static, so it outlives this activity; a non-empty list makes ImageLoadTask skip the download
     * and reuse what was parsed before.
     */
    public static PictureInfoList info_list=new PictureInfoList();   // 图片的信息
    /**
     * Lets onResume tell the first resume, which follows onCreate and onStart, from a return from
     * another screen.
     */
    private boolean bResume=false;
    
    private TextView tv_title;    
    private ProgressBar progressBar;
    /**
     * PARSER_START, NO_NETWORK and PARSER_FINISH are the codes sent in msg.arg1 and dispatched by
     * the handler.
     */
    public static final int PARSER_START=3;
    public static final int NO_NETWORK=2;
    public static final int PARSER_FINISH=4;
    private TextView txtProgress;
    
    private void dismissProgress()
    {
    	progressBar.setVisibility(View.GONE);
    	txtProgress.setVisibility(View.GONE);
    }
    
    private void showProgress()
    {
    	progressBar.setVisibility(View.VISIBLE);
    	txtProgress.setVisibility(View.VISIBLE);
    	txtProgress.setText("0%");
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        		
        		
        setContentView(R.layout.mycategory);
               
        // The caller must supply the "part" extra; getZipPath builds its File from this path.
        strZipPath=this.getIntent().getStringExtra("part");
        System.out.println(strZipPath);
        
        Log.v(TAG," strZipPath = "+strZipPath);
        
        adView=new AdView(CategoryActivity01.this, MyDefinition_2.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
        
    	if (adView!=null) 
    	{
			RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.layad);
			
			if(layout!=null)
				layout.addView(adView);
			else			
				Log.v(TAG,"layout is null");
				
			adView.loadAd(new AdRequest());
		}
    	     	
    	tv_title=(TextView)findViewById(R.id.txt_grid_title);
    	tv_title.setText(getResources().getString(R.string.app_name));
    	
    	save_btn=(Button)findViewById(R.id.save_btn);
    	more_btn=(Button)findViewById(R.id.more_btn);
   	
    	progressBar=(ProgressBar)findViewById(R.id.img_progressbar);
    	txtProgress=(TextView)findViewById(R.id.txt_progress);
    	
    	// The progress views stay hidden until the handler receives PARSER_START.
    	dismissProgress();
    	    	
    	save_btn.setOnClickListener(new SaveButtonListener());
    	more_btn.setOnClickListener(new MoreButtonListener());
    	
    	init();
    	// Runs on every creation, so any files left directly in the temp folder are deleted each
    	// time this screen is created.
    	CreateFolder();
    	    		   	
	    // onStart has not run yet here, so fFileList is still null and startBrowse fills it by
	    // calling getZipPath itself.
	    if(MyDefinition_2.ThumbImages.bSingleAlbum)
    	{
    		startBrowse(0);
    	}
	    
	  	    	    
        Log.v(TAG,"onCreate() called ! ");
    }
		
	/**
	 * 加载本地图片  sd卡  /sm/
	 * @return
	 */
	private File[] getPath()
	{
		// The saved-images folder is created if absent; listFiles still returns null if the path
		// is not a directory, which SaveButtonListener checks.
		File[] files = null;
		dirpath = "/sdcard/jjwallpapers/images/sm/";
        File file = new File(dirpath);

        if(!file.exists())
        {
        	file.mkdirs();
        }

        files =file.listFiles();     
        
        Log.v(TAG,"getZipPath dirpath = "+dirpath);
        
		return files;
	}
	
	private String dirpath;
	
	@Override
    protected void onStart()
    {
        Log.v(TAG,"onStart() called ! ");
       
        int width=(int)MyDefinition_2.SCREEN.width;		        
        
        // Rebuilt on every start, which also refreshes fFileList so grid positions and browse
        // targets stay aligned.
        File[] files=getZipPath();
        CategoryAdapter01 adapter= new CategoryAdapter01(this, files ,width);              
        
		gridview=((GridView) findViewById(R.id.gridview));
        
        // In single-album mode the grid is hidden because the gallery was already opened from
        // onCreate; onResume shows it again when the user returns.
        if(MyDefinition_2.ThumbImages.bSingleAlbum)
        {
        	gridview.setNumColumns(1);
        	gridview.setVisibility(View.INVISIBLE);
        }
        
       	gridview.setAdapter(adapter);

       	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
       	{
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  long arg3)
            {
            	startBrowse(arg2);
            }
        });
       	
        super.onStart(); 
    }

	/**
	 * 打开图片浏览
	 * @param iPos
	 */
	private void startBrowse(int iPos)
	{
		String strFoldPath;
		
		Log.i(TAG,"iPos="+iPos);
		
		// fFileList is null before the first onStart; getZipPath sets the field as a side effect,
		// so its return value is not needed.
		if(fFileList==null)
		{
			getZipPath();
		}
		else
		{
			Log.i(TAG,"startBrowse.fileList=null");
		}
		
		if(fFileList!=null)
		{
			Log.i(TAG,"file.size="+fFileList.length);
		}
		else
		{
			Log.i(TAG,"fileList=null");
		}
		
		// Ignores positions beyond the list, e.g. single-album mode with no JPGs: length 0 and
		// iPos 0 return without opening anything.
		if (iPos >= fFileList.length)
			return;
		strFoldPath=fFileList[iPos].getAbsolutePath();
		
		// Strips the extension so the JPG acts as the cover of a sibling folder: "/x/Beach.jpg"
		// becomes "/x/Beach", which is passed as dirpath.
		int iLast=strFoldPath.lastIndexOf(".");
		if(iLast>-1)
		{
			strFoldPath=strFoldPath.substring(0,iLast);
		}	
															    	                	
	    Intent intent = new Intent(CategoryActivity01.this,BrowseGallery01.class);
	    intent.putExtra("position", 0);
	    intent.putExtra("dirpath",strFoldPath);
	    startActivity(intent);  
	}
	
	
	/**
	 * 获取指定目录里面的所有jpg图片
	 * @return
	 */
	private File[] getZipPath()
	{
		File file = new File(strZipPath);
		File[] fList = file.listFiles();
		// listFiles gives null when the path is not a readable directory; an empty array keeps
		// both loops working and yields an empty grid.
		if (fList == null)
			fList = new File[0];
		File f;
		
		int iFileCount=0;
		
	    // The first pass counts matches so the second can fill an array of exactly that size.
	    for(int i=0;i<fList.length;i++)
        {
            f=fList[i];
            // Upper-casing matches ".jpg", ".JPG" and mixed case; ".jpeg" files are not counted.
            if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG"))
            	iFileCount++;
        }
	    
	    Log.v(TAG," iFileCount = "+iFileCount);
	    
	    fFileList=new File[iFileCount];
	    iFileCount=0;
	    
	    for(int i=0;i<fList.length;i++)
        {
            f=fList[i];
            if(f.isFile() && f.getName().toUpperCase().endsWith(".JPG"))
            {
            	fFileList[iFileCount]=f;
            	iFileCount++;
            }
        }
        
		return fFileList;
	}
	
	
	@Override
    protected void onDestroy()
    {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Clears the thumbnail list kept in MyDefinition_2 when this screen goes away.
        MyDefinition_2.ThumbImages.thumb_list.clear();
    }
		
	public void quitSystem()
	{
		getPackageManager();
		String packagename=getPackageName();

		AlertDialog.Builder builder=new AlertDialog.Builder(CategoryActivity01.this);
		
		builder.setTitle(getResources().getString(R.string.txt_cquit_title)).
				setMessage(getResources().getString(R.string.txt_crate)).setIcon(R.drawable.icon).
				setPositiveButton(getResources().getString(R.string.btn_crate_quit),
				new DialogInterface.OnClickListener() 
				{
			        public void onClick(DialogInterface dialog,int whichButton) 
			        {
				    	 // Ends the whole process, not just this activity.
				    	 android.os.Process.killProcess(android.os.Process.myPid());
			        }
			     }
				).
				setNegativeButton(getResources().getString(R.string.btn_crate),
		    	new DialogInterface.OnClickListener() 
		    	{
					public void onClick(DialogInterface dialog, int which)  
					{
						// Opens the market page for this app's package name and then closes this
						// screen.
						Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + packagename + "&feature=search_result"));
						startActivity(localIntent);
						finish();
					}
		    	}
				).
				show();
	}
	
	public void quitSystemNoRate()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(CategoryActivity01.this);
		
		builder.setTitle(getResources().getString(R.string.txt_cquit_title)).
				setMessage(getResources().getString(R.string.txt_cquit_body)).
				setIcon(R.drawable.icon).
				setPositiveButton(getResources().getString(R.string.txt_yes),
				new DialogInterface.OnClickListener() 
				{
			        public void onClick(DialogInterface dialog,int whichButton) 
			        {
				    	 android.os.Process.killProcess(android.os.Process.myPid());
			        }
			     }
				).
				setNegativeButton(getResources().getString(R.string.txt_no),
		    	new DialogInterface.OnClickListener() 
		    	{
					// "No" only closes the dialog and leaves the app running.
					public void onClick(DialogInterface dialog, int which)  
					{
					}
		    	}
				).
				show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean flag=false;
		
    	if (keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		//退出提示框
    		
    		if(keyCode == KeyEvent.KEYCODE_BACK)
    		{  
    			String strRateYes=getResources().getString(R.string.b_crate_on);
    			// The resource value "Y", in any case, picks the dialog that offers rating; any
    			// other value picks the plain yes/no dialog.
    			if(strRateYes.toUpperCase().equals("Y"))
    			{
    				quitSystem();
    			}
    			else
    			{
    				quitSystemNoRate();
    			}
        		// Returning true consumes Back, so the default finish does not happen; only the
        		// dialog can end the app.
        		flag=true;
    		}
    		else
    		{
    			flag=super.onKeyDown(keyCode, event);
    		}
    	}
    	else
    	{
    		flag=super.onKeyDown(keyCode, event);
    	}
    	
		return flag;
	}
	
	private void CreateFolder()
	{
		// mkdirs also creates missing parents, so the folders can be created in any order.
		File sm_dir = new File("/sdcard/jjwallpapers/images/sm/");
    	File lg_dir = new File("/sdcard/jjwallpapers/images/");
    	File cg_dir = new File("/sdcard/jjwallpapers/images/change/");   
    	
    	File tp_dir = new File("/sdcard/jjwallpapers/temp/");
    	
        if(!sm_dir.exists())
        {
        	sm_dir.mkdirs();
        }
        if(!lg_dir.exists())
        {
        	lg_dir.mkdirs();
        } 
        if(!cg_dir.exists())
        {
        	cg_dir.mkdirs();
        }
        if(!tp_dir.exists())
        {
        	tp_dir.mkdirs();
        }
        
        //清空temp文件夹
        File file = new File("/sdcard/jjwallpapers/temp/");
		File[] files = file.listFiles(); 
       
		if(file.exists())
		{
	         // Deletes only direct entries of temp; delete on a non-empty subfolder fails and
	         // leaves it in place.
	         for(int i=0;i<files.length;i++)
	         {
	                files[i].delete();     
	         }
		}
	}	
	
	private boolean JudgeNetwork()
	{
		// The outcome is stored in MyDefinition_2.StateJudge.no_network as well as returned.
		boolean bRet=true;
		
	   	ConnectivityManager network = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	   	
	   	NetworkInfo netinfo= network.getActiveNetworkInfo();
	   	
	   	// getActiveNetworkInfo returns null when no network is active; the network must also be
	   	// both available and connected to count.
	   	if(netinfo!=null && netinfo.isAvailable() && netinfo.isConnected())
	   	{
	   		MyDefinition_2.StateJudge.no_network=false;
	   	}
	   	else
	   	{
	   		MyDefinition_2.StateJudge.no_network=true;
	   		bRet=false;
	   	}
	   	
	   	return bRet;
	}
	
	private ProgressBar progressbar;
	
	 /**
	  * Created while the activity is constructed on the main thread, so handleMessage runs there
	  * and may touch views for the background task.
	  */
	 Handler handler=new Handler()
	 {
		 public void handleMessage (Message msg) 
	     {//处理消息
			 super.handleMessage(msg);
						 
			 switch (msg.arg1) 
	         {
	         case PARSER_START:
	        	 showProgress();
	        	 break;
	         case PARSER_FINISH:
	        	 dismissProgress();
	        	 
	     		// An empty list means the request failed, was not parsed or held no entries; the
	     		// same no-network toast is shown.
	     		if(pinfolist.size()>0)
	    		{
	    			Intent intent=new Intent().setClass(CategoryActivity01.this,LVCategoryActivity.class);
	    			
	    			//将Info转成infolist
	    			info_list.setList(pinfolist);
	    			intent.putExtra("info_list", info_list);
	    			
	    			startActivity(intent);
                	overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	    		}
	    		else
	    		{
	    			Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
	    		}	        	 
	        	 
	        	 break;
	         case NO_NETWORK:
	        	 Toast.makeText(CategoryActivity01.this,R.string.no_network, Toast.LENGTH_SHORT).show();
	        	 break;
	         }	        
	     }
	 };
	 
	 public class ImageLoadTask extends AsyncTask<Void, Void, Void> 
	 {
		@Override
		protected Void doInBackground(Void... params) 
	    {
			// Downloads only when connected and nothing was parsed before; otherwise
			// onPostExecute's PARSER_FINISH reopens the list from the existing pinfolist.
			if(JudgeNetwork()==true)
			{
				Log.v(TAG,"info_list.list.size() = "+info_list.list.size());
				
				// 列表为空时才下载解析
				if(info_list.list.size()==0)
				{
					sendMessge(PARSER_START);
					
					xmlparser();
				}				
			}
			else
			{
				// onPostExecute still sends PARSER_FINISH afterwards, so the handler also runs its
				// finish branch.
				sendMessge(NO_NETWORK);
			}
						
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);
		}					
		@Override
	    protected void onPostExecute(Void result) 
	    {
			super.onPostExecute(result);	 
			
			// Runs on the main thread after doInBackground, on every path, including when nothing
			// was downloaded.
			sendMessge(PARSER_FINISH);			
	    }
	   
		 @Override
	   protected void onPreExecute() 
		 {
			super.onPreExecute();
		}
	 }
	
	 private void sendMessge(int arg)
	 {
		 // obtainMessage takes a pooled Message already targeted at this handler; only arg1
		 // carries the code.
		 Message  msg = handler.obtainMessage();
		 msg.arg1=arg;
			
		 handler.sendMessage(msg);
	 }
	 
	private void init()
	{
		    progressbar=(ProgressBar)findViewById(R.id.progress_bar);	    		
	}
	
    // 下载并解析图片列表xml
	private void xmlparser()
	{
		try
		{
			//从指定的网址上面读取xml	
			String index_url="http://www.wallpaper-index.example/wallpaperhznew/index1.xml";	    	
			
			Log.v(TAG,"index_url = "+index_url);
			
			URL imageUrl=new URL(index_url);
			
			HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
			
	        // Limits only connecting, to 6 seconds; no read timeout is set here.
	        conn.setConnectTimeout(6*1000);
	        
	    	// Only status 200 is parsed. Any other status, like each caught exception, sends
	    	// PARSER_FINISH from here in addition to the one onPostExecute sends.
	    	if (conn.getResponseCode()==200) 
	    	{   
	    		System.out.println(conn.getContentLength());
	    		
	    		InputStream in=conn.getInputStream();
	    		
	    		MySAXParser  xmlparsed=new MySAXParser();
	    		
	    		xmlparsed.parse(in);
	    		
	    		// Swaps the static list for the parser's result rather than filling the existing
	    		// list.
	    		pinfolist=xmlparsed.getResult();

	    		Log.v(TAG,""+pinfolist.size());
	    		
	    		in.close();
	    	}
	    	else
	    	{
	    		sendMessge(PARSER_FINISH);
	    	}
	
	    	conn.disconnect();
		} 
		catch (ParserConfigurationException e) 
		{
			
			e.printStackTrace();
			
			sendMessge(PARSER_FINISH);
			
		}
		catch (SAXException e) 
		{
			
			e.printStackTrace();
			
			sendMessge(PARSER_FINISH);
			
		} 
		catch (IOException e) 
		{
			
			e.printStackTrace();
			
			sendMessge(PARSER_FINISH);
			
		}		
	}
	
	private class SaveButtonListener implements View.OnClickListener
    {		
		public void onClick(View v)
		{
			File[] flist=getPath();
			
			// ThumbActivity opens only when the saved-images folder exists and has at least one
			// entry.
			if(flist != null && flist.length>0)
			{
				Intent intent=new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				
				startActivity(intent);
			}
			else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved,Toast.LENGTH_SHORT).show();
			}
		}    
    }
    
	private class MoreButtonListener implements View.OnClickListener
    {		
		public void onClick(View v)
		{
			// A fresh task on each tap, since an AsyncTask instance can be executed only once.
			new ImageLoadTask().execute();
		}
    }
        
    @Override  
    protected void onResume() 
    {  
    	if(!bResume)
    	{
	    	bResume=true;
	        super.onResume();
	        return;
    	}
    	else
    	{
        	// Reached only on a return from another screen, such as the gallery opened from
        	// onCreate in single-album mode.
        	if(MyDefinition_2.ThumbImages.bSingleAlbum)
        	{
        		gridview.setVisibility(View.VISIBLE);
        	}

	        super.onResume(); 
	        return;
    	}
    	           
    }   
}
