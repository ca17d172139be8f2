/*
 * Shows a grid of picture entries taken from the PictureInfoList passed in the "info_list" extra,
 * and opens MiddlePicture with the name of the tapped entry. The list is read once in onCreate,
 * while the adapter, grid and listeners are rebuilt in onStart each time the activity becomes
 * visible. During scrolling, an empty message is posted to handler, whose handleMessage only
 * passes it to the default handling.
 */
package com.WelmeTo;

import MyAdapter.CategoryAdapter;

import MyDefinition.MyDefinition_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.meldetec.awaii.R;

import java.util.List;

public class CategoryActivity extends Activity
{
    private CategoryAdapter adapter;
    private PictureInfoList info_list;
    private List<PictureInfo> pinfolist;
    private TextView tv_title;
    private GridView gridview;
    
    /**
     * Both the static count and the bitmaps array are fixed once, when the class loads, and the
     * array is shared by every instance.
     */
    private static int count = MyDefinition_2.Category.count;
    public static Bitmap[] bitmaps = new Bitmap[count];
    private View loadingView;
    
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        // The extra must be present, since its list is used directly as the grid data.
        info_list = (PictureInfoList) this.getIntent().getSerializableExtra("info_list");
        pinfolist = info_list.getList();
        Log.d("ye", pinfolist.size()+"");
        init();
    }
    
    private void init()
    {
        tv_title = (TextView) findViewById(com.meldetec.awaii.R.id.txt_grid_title);
        tv_title.setText(getResources().getString(com.meldetec.awaii.R.string.app_name));
    }
    
    @Override
    protected void onStart()
    {
        LayoutInflater loadInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = loadInflater.inflate(R.layout.isloading, null);
        adapter = new CategoryAdapter(this,pinfolist);
        gridview = (GridView) findViewById(com.meldetec.awaii.R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnScrollListener(new MyScrollListener());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The grid position indexes pinfolist directly, and only the entry's name is
                // passed on.
                Intent intent = new Intent(CategoryActivity.this,MiddlePicture.class);
                String name = pinfolist.get(position).getName();
                intent.putExtra("name", name);
                startActivity(intent);
            }
            
        });
        super.onStart();
    }
    
    class MyScrollListener implements AbsListView.OnScrollListener
    {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount)
        {
            Log.d("ye", firstVisibleItem + " " + visibleItemCount + " " + totalItemCount);
            
            // Posts only when the grid has items and the adapter holds at least as many items as
            // the grid reports; the message carries no code or data.
            if ((totalItemCount > 0)&&(gridview != null)&&(adapter.getCount() >= gridview.getCount()))
            {
                Message msg = handler.obtainMessage();
                msg.sendToTarget();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            Log.d("ye", scrollState+"");
        }
        
    }

}
