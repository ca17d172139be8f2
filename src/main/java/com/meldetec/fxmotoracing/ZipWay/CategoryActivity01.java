/*
 * Shows the JPG files found in the folder named by the "part" extra as a grid, and opens a gallery
 * for the folder whose path is the chosen JPG's path without its extension. onCreate adds the ad
 * banner, wires the buttons, hides the progress views and prepares the storage folders; onStart
 * refills the grid each time the activity becomes visible. The "more" button runs an AsyncTask
 * that checks the network, downloads and parses an XML index into the static pinfolist, and
 * reports back through handler messages whose arg1 is NO_NETWORK, PARSER_START or PARSER_FINISH.
 * The back key asks before quitting, with a rating offer or without one depending on a string
 * resource.
 */
package com.meldetec.fxmotoracing.ZipWay;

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
import com.meldetec.fxmotoracing.R;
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

	/**
	 * Last parsed index result, shared by every instance: xmlparser replaces it and the
	 * PARSER_FINISH case in the handler reads it to decide whether to move on.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Its list being non-empty makes the background task skip the download, so the index is
	 * fetched once and later clicks go straight to the PARSER_FINISH handling with the earlier
	 * pinfolist.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * Looked up in init from R.id.progress_bar; it is a different view from progressBar, which
	 * showProgress and dismissProgress use.
	 */
	private ProgressBar progressbar;
	
	
	private AdView adView;               //运行广告显示
	private TextView tv_title;           //显示标题的字体
	private Button  save_btn  = null;    //显示收藏按钮
	private Button  more_btn = null;     //显示网络按钮
	private ProgressBar progressBar;     //显示进度
	private TextView txtProgress;        //显示进度信息
	
	private String TAG="CategoryActivity01";
	/**
	 * Folder whose JPG files fill the grid; getZipPath lists it.
	 */
	private String strZipPath = "";
	private String dirpath;
	/**
	 * Filtered JPG list built by getZipPath; onStart hands this same array to the adapter, so a
	 * grid position is also an index here in startBrowse.
	 */
	private File[] fFileList = null;  
	private GridView gridview = null;
	
	/**
	 * Codes carried in Message.arg1 by sendMessge and dispatched in the handler.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycategory);
            // 得到Zip路径信息
            strZipPath=this.getIntent().getStringExtra("part");
            System.out.println(strZipPath);
            Log.v(TAG," strZipPath = "+strZipPath);
            
        // 声明广告界面AdView,并且设置广告界面的大小
        adView=new AdView(this, MyDefinition_2.ADTYPE.adsize, "YOUR_ADMOB_PUBLISHER_ID");
		if(adView!=null){
			    // The banner goes into the layad container when it exists; the ad is requested
			    // either way.
			    RelativeLayout layout=(RelativeLayout) findViewById(R.id.layad);//在此程序中，为相对布局,若不同请 更改
			    if (layout !=null){
			    	layout.addView(adView);
		       		  }
		    else {
		    	Log.v(TAG,"layout is null");
		    	}           
	        adView.loadAd(new AdRequest());
		  	} 	
        
		tv_title=(TextView)this.findViewById(R.id.txt_grid_title); 
		tv_title.setText(getResources().getString(R.string.app_name));
		save_btn=(Button) this.findViewById(R.id.save_btn);
		more_btn=(Button) this.findViewById(R.id.more_btn);
		
		//进度值显示设置,并设显示为不可见
	   	progressBar=(ProgressBar) this.findViewById(R.id.img_progressbar);
	   	txtProgress=(TextView) this.findViewById(R.id.txt_progress);
	   	// The progress views stay hidden until a PARSER_START message arrives.
	   	dismissProgress();
		
		//设置相应的监听器
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
        //加载进度条
		init();
		//创建相应目录
		CreateFolder();
		// In single-album mode the first item's gallery opens at once; startBrowse loads fFileList
		// itself because onStart has not run yet.
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			this.startBrowse(0);
		}
		
		Log.v(TAG,"onCreate() called ! ");
    }
    
    
    //消除进度值显示
    private void dismissProgress() {
    	progressBar.setVisibility(View.GONE);
    	txtProgress.setVisibility(View.GONE);
    }
    //显示进度值 
    private void showProgress() {
    	progressBar.setVisibility(View.VISIBLE);
    	txtProgress.setVisibility(View.VISIBLE);
    	txtProgress.setText("0%");
    }
    
    
	
	 //返回个文件数组 
	private File[] getPath() 
	{
		// Folder of saved small images; it is created on first use so that listing it gives an
		// empty array instead of failing on a missing directory.
		dirpath="/sdcard/jjwallpapers/images/sm/";
		File file=new File(dirpath);
		//判断如果使用的为第一次，则需要创建相关路径
		if(!file.exists())
		{
			file.mkdirs();
		}
		File []files=file.listFiles(); //返回一个文件的数组
		Log.v(TAG,"getZipPath dirpath = " + dirpath);
		return files;
	}

	@Override
    protected void onStart() 
	{
		Log.v(TAG,"onStart() called ! ");
		// Screen width is passed to the adapter along with the freshly listed JPG files.
		int width = (int) MyDefinition_2.SCREEN.width;
		// 得到文件
		File [] files = getZipPath();
		CategoryAdapter01 categoryadapter = new CategoryAdapter01(this, files, width);
		gridview = (GridView) this.findViewById(R.id.gridview);
		//设置布局间的排列
		if(MyDefinition_2.ThumbImages.bSingleAlbum)
		{
			// One column and hidden: the grid stays out of sight behind the first gallery launch
			// and onResume shows it again on later resumes.
			gridview.setNumColumns(1);
			gridview.setVisibility(View.INVISIBLE);
			
		}
		// 加载显示数据
		gridview.setAdapter(categoryadapter);
		
		// 设置监听器
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				startBrowse(position);
			}
		});
		
		super.onStart();
	}

	/**
	 * Opens BrowseGallery01 for the folder matching the JPG at iPos, always at picture 0.
	 */
	private void startBrowse(int iPos)
	{
		Log.i(TAG, "iPos=" + iPos);
		
		// 得到文件
		if(fFileList == null)
			getZipPath();
		else
			Log.i(TAG, "startBrowse.fileList=null");
	
		if(fFileList != null)
			Log.i(TAG, "file.size=" + fFileList.length);
		else
			Log.i(TAG, "fileList=null");
		
		// Positions past the end are ignored, for example iPos 0 when the folder has no JPG.
		if (iPos >= fFileList.length)
			return;
		//得到文件的绝对路径
		String strFoldPath=fFileList[iPos].getAbsolutePath();
		// Strips the extension from the full path, so ".../Racing_Bikes.jpg" becomes the folder
		// path ".../Racing_Bikes".
		int iLast = strFoldPath.lastIndexOf(".");
		if(iLast > -1)
			strFoldPath = strFoldPath.substring(0, iLast);
		
		Intent intent = new Intent(this,BrowseGallery01.class);
		intent.putExtra("position", 0);
		intent.putExtra("dirpath", strFoldPath);
		startActivity(intent);
	}
	
	
	//根据路径返回路径的文件夹
	private File[] getZipPath()
	{
		// Uses two passes, one to count and one to fill, so fFileList is sized exactly; a path
		// that is not a readable directory gives an empty array.
		File f1=new File(strZipPath);
		//得到目录下的文件夹
		File fileList[] = f1.listFiles();
		if (fileList == null)
			fileList = new File[0];
		//得到文件的长度
		int iFileCount = 0;
		for(int i=0;i<fileList.length;i++)
		{
			File f = fileList[i];
			//如果为文件,且是以JPG,jpg结尾的,则显示相应的文件
			if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG"))
				iFileCount++;
		}
		Log.v(TAG," iFileCount = "+iFileCount);
		fFileList = new File[iFileCount];
		
		//重新初始化该文件数组
		iFileCount = 0;
		for(int i=0;i<fileList.length;i++)
		{
			File f = fileList[i];
			//如果为文件,且是以JPG,jpg结尾的,则显示相应的文件
			if (f.isFile() && f.getName().toUpperCase().endsWith(".JPG") )
				fFileList[iFileCount++]=f;
		}
		return fFileList;
	}
	
    //内部类，保存按钮的响应事件监听器
	private class SaveButtonListener implements View.OnClickListener {

		/**
		 * Opens ThumbActivity only when the saved-images folder has at least one entry; otherwise
		 * shows a short toast.
		 */
		public void onClick(View v) {
			//返回一个文件的数组
			//同时判断下是否需要跳转
			File[] flist= getPath();		
			if (flist != null && flist.length>0)
			 {
				Intent intent = new Intent().setClass(CategoryActivity01.this, ThumbActivity.class);
				startActivity(intent);
			}	 		
			//不跳转，同时给出提示
			else
			{
				Toast.makeText(CategoryActivity01.this, R.string.txt_no_saved, Toast.LENGTH_SHORT).show();		
			}
		}
	}
	
	
	    //更多按钮的监听器设置
		private class MoreButtonListener implements View.OnClickListener {

			public void onClick(View v) {
				// An AsyncTask can execute only once, so each click creates a new task.
				new ImageLoadTask().execute();
				
			}
		}

    
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		//清理现场
	    MyDefinition_2.ThumbImages.thumb_list.clear();
	    
	}
	
	
	//退出时弹出评分对话框
	public void quitSystem(){

		
		getPackageManager();
		// The package name forms the store details page address opened by the rating button.
		final String sName=getPackageName();
		  new AlertDialog.Builder(this)

		        	.setTitle(getResources().getString(R.string.txt_cquit_title))

		        	.setMessage(getResources().getString(R.string.txt_crate))

		        	.setIcon(R.drawable.icon)

		            .setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {

		                // The quit button ends the whole process instead of just finishing this
		                // activity.
		                public void onClick(DialogInterface dialog, int whichButton) {

		                    android.os.Process.killProcess(android.os.Process.myPid());  
		                }

		            })

		       .setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {
		                
		            	public void onClick(DialogInterface dialog, int whichButton) {
		           
		            		// 评分
		              
	            			Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+sName+"&feature=search_result"));
	            			// Opens the store page and then finishes this activity.
	            			startActivity(localIntent);
	            			
	            			CategoryActivity01.this.finish();
		                

		                }

		            })

		            .show();
	}

public void quitSystemNoRate()
{
	

	// Quit confirmation without a rating offer; "yes" kills the process and "no" only closes the
	// dialog.
	new AlertDialog.Builder(this)

     	.setTitle(getResources().getString(R.string.txt_cquit_title))

    	.setMessage(getResources().getString(R.string.txt_cquit_body))

    	.setIcon(R.drawable.icon)

        .setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                    android.os.Process.killProcess(android.os.Process.myPid());  
                
            }

       })

       .setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
            
        	public void onClick(DialogInterface dialog, int whichButton) {
                
                 
            }

        })

        .show();
    
  
}
    /**
     * The back key always shows a quit dialog and is consumed (returns true); every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
    	
    	// 是否消息
        boolean isCmp=false;
        
	    //点击的是返回
        if (keyCode == KeyEvent.KEYCODE_BACK) 

	     {
	         
        	//首先判断是否为返回键，是则进一步处理
        	if (keyCode == KeyEvent.KEYCODE_BACK) 
	           {
        	
        	//判断是否弹出相应评分
        	//弹出相应的评分内容
        		String strRateYes= getResources().getString(R.string.b_crate_on);
        		// The resource is upper-cased before comparing, so "y" or "Y" selects the rating
        		// dialog.
        		strRateYes=strRateYes.toUpperCase();
        		
        		if(strRateYes.equals("Y"))
        		{
        			this.quitSystem();        						      			
        		}
        		
        		else
        		{
        			//显示系统提示，询问是否退出
        			this.quitSystemNoRate();

             		
        		}    		
        	isCmp=true;
	           }
        	else
        	{
        		isCmp= super.onKeyDown(keyCode, event);
        	}
    
	     }
	
        else
	     {
		      isCmp= super.onKeyDown(keyCode, event);
	     }	 		
        	 
	      return isCmp;	      
    }

	//创建相应目录
	
	private void CreateFolder()
	{
		// Makes the four storage folders when missing, then deletes each entry directly inside
		// temp.
		File sm_dir=new File("/sdcard/jjwallpapers/images/sm/");
		File lg_dir=new File("/sdcard/jjwallpapers/images/");
		File cg_dir=new File("/sdcard/jjwallpapers/images/change/");
		File tp_dir=new File("/sdcard/jjwallpapers/temp/");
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
	   //清理Temp相应数据，首先得到文件路径，
	    File file=new File("/sdcard/jjwallpapers/temp/");
		File [] files = file.listFiles();
		if(file.exists())
		{
			int j=0;
			for(j=0;j<files.length;j++)
			{
				// A folder that still has content is not removed by delete, so only files and
				// empty folders go.
				files[j].delete();
			}
		}
	}

	//判断网络可用性
	private boolean  JudgeNetwork()
	{
	    // Network counts as usable only when an active network exists, is available and is
	    // connected; the result is also stored in the shared StateJudge.no_network flag.
	    boolean bNetwork=true;
	    
	    ConnectivityManager mg = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo ni = mg.getActiveNetworkInfo();  
		if(ni!=null&&ni.isAvailable()&&ni.isConnected()){
		    MyDefinition_2.StateJudge.no_network=false;
		}
		else
		{
		    //没有网络的时候停止此功能
		    MyDefinition_2.StateJudge.no_network=true;
		    bNetwork=false;
		}
		
		return bNetwork;
	}
	
	//消息发生器，统一管理相应的消息
	private void sendMessge(int arg)
	{
		
		// The handler was created on the main thread with the activity, so posting through it
		// moves the UI work off the background task.
		Message msg=handler.obtainMessage();
		msg.arg1=arg;
		handler.sendMessage(msg);
	}
	
	private void init() {
		progressbar=(ProgressBar) this.findViewById(R.id.progress_bar);
		
	}
	//内部实现异步处理的方法
	 public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		
		 @Override  
	     protected Void doInBackground(Void... params) { 	
	           
	          // Downloads only when no index is held yet; with no network it sends code 2, which
	          // is NO_NETWORK.
	          if(JudgeNetwork())
	           {
	        	  Log.v(TAG,"info_list.list.size() = "+info_list.list.size());
	        	   //在此解析XML文档
	        	  if(info_list.list.size()== 0)
	        	  {	      
	  	        	  //消息传递流程图片展示
	  					
	  					sendMessge(CategoryActivity01.PARSER_START);	
	  					xmlparser();
	        	  }
	           }
	          // 消息传递流程图片无网状态展示
	          else
	          {
	        	  sendMessge(2);
	          }
	        		   
	         return null;
	     }  
	     
	     @Override  
	     protected void onProgressUpdate(Void... values) {  
	         super.onProgressUpdate(values);  
	        
	     }  
		  @Override
		  protected void onPreExecute() 
		  {  
			  super.onPreExecute();
		  }
	     
	     @Override  
	     protected void onPostExecute(Void result) {  
	         super.onPostExecute(result); 
	         //消息通知相应的view显示相应的图片
	     sendMessge(CategoryActivity01.PARSER_FINISH);
		 
	     }  
	}
	
	//下载并解析索引XML
	private void xmlparser() 
	{
		HttpURLConnection conn = null;
		String index_url = "http://wallpaper-index.example/wallpaperhznew/index1.xml";
		
		Log.v(TAG,"index_url = " + index_url );
		URL imageUrl;
		try 
		{
			// Connect timeout is 6 seconds; only a 200 response is parsed, and its result replaces
			// pinfolist.
			imageUrl = new URL(index_url);
			conn = (HttpURLConnection) imageUrl.openConnection();  
			  // 判断网络联接状态
			
			conn.setConnectTimeout(6000);
			

			if (conn.getResponseCode()==200)
			{
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();
				// 实例化一个解析器
				

				MySAXParser myparser=new MySAXParser();
				
				myparser.parse(input);
				
				pinfolist=myparser.getResult();
				  
				Log.v(TAG,""+pinfolist.size());
				input.close();
			}
			//网络不可用
			else
			{
				// A non-200 response ends the wait through PARSER_FINISH with the list unchanged.
				sendMessge(PARSER_FINISH);	
			}
			conn.disconnect();
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			
			// 解析失败则退出
			sendMessge(4);	
		}
		
		catch (SAXException e) 
		{
			e.printStackTrace();
			
			// 解析失败则退出
			sendMessge(4);	
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			
			
			// 解析失败则退出
			sendMessge(4);	
		}
		
	}
	
	/**
	 * Runs on the main thread and dispatches on arg1, not on what.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.arg1)
			{
				case NO_NETWORK:
					//提示网络无法连接
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
				
				case PARSER_START:
					//显示进度条
				   showProgress();
  		break;
			
			case PARSER_FINISH:
			//取消进度条的显示，跳转到显示界面
				dismissProgress();
			
			//跳转到具体Category中，同时记录相应的img_info
				
				if (pinfolist.size() > 0  ) 
				{
	        		//跳转到ListViewActivity中
					Intent intent = new Intent().setClass(CategoryActivity01.this, LVCategoryActivity.class);
	        		//传递相应的参数
					info_list.setList(pinfolist);
					intent.putExtra("info_list",info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

				}
				//提示网络不可用，等待
				else
				{
					Toast.makeText(CategoryActivity01.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}							
			break;
				default:
			    break;
		    }
		}
	};
	
	@Override
	protected void onResume() {
		// The first resume only records that it has happened; later resumes show the grid that
		// onStart hid in single-album mode.
		if(!bResume)
		{
			bResume = true;
			super.onResume();
		}
		else
		{
			if(MyDefinition_2.ThumbImages.bSingleAlbum)
			{
				gridview.setVisibility(View.VISIBLE);
			}
			super.onResume();
		}
	}
	/**
	 * False until the first onResume.
	 */
	private boolean bResume = false;
}
