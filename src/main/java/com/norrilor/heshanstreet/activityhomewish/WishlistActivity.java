/*
 * Shows the user's wishes as a paged list with pull-to-refresh. initData posts the user id and
 * mPageIndex, parses the reply into a BannerBean and appends its list to the one the adapter
 * shows. onResume clears the list and loads page 1, which also gives the first load after
 * onCreate. A header pull starts again from page 1 and a footer pull asks for the next page.
 * Tapping a row opens WishfoActivity, and the release button opens ReleasewishActivity or, when
 * not logged in, LoginActivity.
 */
package com.norrilor.heshanstreet.activityhomewish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.adapter.WishlistAdapter;
import com.norrilor.heshanstreet.app.MyApplication;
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

public class WishlistActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener,  AdapterView.OnItemClickListener {

	private ListView lv;
	private WishlistAdapter adapter;
	/**
	 * The same instance is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<AppBean> list;

	/**
	 * 页码
	 */
	private int mPageIndex = 1;
	private PullToRefreshView mPullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wishlist);
		findViewById(R.id.release).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		initView();

	}
	@Override
	protected void onResume() {
		// list and adapter exist here because onCreate runs initView before onResume. Coming back
		// from ReleasewishActivity therefore reloads page 1 and shows the new wish.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex=1;
		initData();
		super.onResume();
	}
	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		// 添加监听器
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		list=new ArrayList<AppBean>();
		adapter=new WishlistAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		// Under the key "id" this request sends the user id, not a wish id.
		postPairs.put("id", MyApplication.mId);
		postPairs.put("page", String.valueOf(mPageIndex));
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getWishlist()).postPairs(postPairs)
				.builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Gson gson = new Gson();
				try {
					new JSONObject(dataStr);
					BannerBean bean = gson.fromJson(dataStr,
							BannerBean.class);
					// A null list on page 1 means there are no wishes, and on a later page it
					// means the end. Example: if page 3 is empty, a toast says there is no more,
					// mPageIndex stays 3, and the next footer pull asks for page 4.
					if (bean.getList() == null && mPageIndex == 1) {

						Toast.makeText(WishlistActivity.this, "数据为空",
								Toast.LENGTH_SHORT).show();
					}else if (bean.getList() == null && mPageIndex >1) { 

						Toast.makeText(WishlistActivity.this, "无更多数据",
								Toast.LENGTH_SHORT).show();
						mPullToRefreshView.onRefreshComplete();
					}
					else {
						list.addAll(bean.getList());
						adapter.notifyDataSetChanged();
						mPullToRefreshView.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}



	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.release://发心愿
			if (MyApplication.isLogin) {
				i=new Intent(this, ReleasewishActivity.class);
			}else{
				i=new Intent(this, LoginActivity.class);
			}
			startActivity(i);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPageIndex++;
        initData();
		// onRefreshComplete runs right after the request starts, and runs again in the reply when
		// a later page is empty or any page has rows.
		mPullToRefreshView.onRefreshComplete();
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex=1;
		initData();
		mPullToRefreshView.onRefreshComplete();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i=new Intent(this, WishfoActivity.class);
		// The wish id goes out as the "ID" extra that WishfoActivity reads in onCreate.
		i.putExtra("ID", list.get(position).getId());
		startActivity(i);
		
	}
}
