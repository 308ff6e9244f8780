/*
 * Lists the items of the category whose id arrives as the "ID" extra, one page at a time. initData
 * posts cat_id and mPageIndex, and each reply is appended to list, which backs the adapter.
 * Pulling the header clears the list and reloads page 1. Pulling the footer requests the next
 * page. Tapping a row opens a detail screen chosen by cat_id.
 */
package com.norrilor.heshanstreet.activityhomestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.BooklistAadapter;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BooklistActivity extends Activity implements
		 AdapterView.OnItemClickListener,View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView lv;
	private String cat_id;
	/**
	 * A 1-based page number, sent as "page". It decides whether an empty reply means no data at
	 * all or no more pages.
	 */
	private int mPageIndex = 1;
	private PullToRefreshView mPullToRefreshView;
	private BooklistAadapter adapter;
	/**
	 * The same list instance is handed to the adapter, so it is changed in place and then
	 * notified, never replaced.
	 */
	private List<AppBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booklist);
		cat_id= getIntent().getStringExtra("ID");
		findViewById(R.id.back).setOnClickListener(this);
		initView();
		initData();
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		list=new ArrayList<AppBean>();
		adapter=new BooklistAadapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void initData() {	
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("cat_id", cat_id);
		postPairs.put("page", String.valueOf(mPageIndex));
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getStudylist()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Log.e("booklist=====", dataStr);
				Gson gson = new Gson();
				try {
					// This parse only validates. A malformed reply is logged and dropped, and page
					// 1 shows nothing.
					new JSONObject(dataStr);
					BannerBean bean=gson.fromJson(dataStr, BannerBean.class);
					// An empty page 1 shows a "no data" toast, and an empty later page shows "no
					// more data". mPageIndex is not stepped back, so each further footer pull asks
					// for a still higher page.
					if(bean.getList()==null&&mPageIndex==1){
						Toast.makeText(BooklistActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
					}else if(bean.getList()==null&&mPageIndex>1){
						Toast.makeText(BooklistActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
						mPullToRefreshView.onRefreshComplete();
					}else{
					// Results add up across pages. Only a header refresh clears them.
					list.addAll(bean.getList());
					adapter.notifyDataSetChanged();
					mPullToRefreshView.onRefreshComplete();}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = null;
		// "46" opens the article view without a download option, and "47" opens Bookinfo.
		if (cat_id.equals("46")) {
			 i = new Intent(this, BookinfoNodownloadActivity.class);
		} else if(cat_id.equals("47")){
			 i = new Intent(this, Bookinfo.class);
		}
		i.putExtra("ID", list.get(position).getId());
		// isShow makes Bookinfo show its download row. BookinfoNodownloadActivity does not read
		// it.
		i.putExtra("isShow", true);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.back:
        	finish();
            break;
        }

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// The indicator is stopped right after the request starts, without waiting for the reply.
		mPageIndex++;
		initData();
		mPullToRefreshView.onRefreshComplete();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The old rows are cleared and the adapter notified before the reload, so page 1 is not
		// appended to stale items.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex=1;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

}
