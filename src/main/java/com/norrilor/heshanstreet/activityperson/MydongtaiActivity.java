/*
 * Shows the current user's own posts from the getMydongtai URL in pages, plus a button to publish
 * a new one. initView ties the list, a MydongtaiAdapter with flag 0 and the refresh listeners to
 * one shared ArrayList, and initData posts user_id and page and appends the parsed BannerBean
 * entries. Both the publish screen and the detail screen are started for a result with request
 * code 0, and onActivityResult reloads from page 1 when either returns RESULT_OK. Rows open
 * ZhibuinfoActivity with FLAG "0".
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomezhibu.ReleaseActivity;
import com.norrilor.heshanstreet.activityhomezhibu.ZhibuinfoActivity;
import com.norrilor.heshanstreet.adapter.MydongtaiAdapter;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态
 */
public class MydongtaiActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
	PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Shared with the adapter and edited in place, so every change is followed by
	 * notifyDataSetChanged.
	 */
	private List<AppBean> list;
	private ListView lv;
	private MydongtaiAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Current page, 1-based; it is reset to 1 on pull-down and after a successful return from a
	 * started screen.
	 */
	private int mPageIndex = 1;
	
	/**
	 * Passed to the adapter; MyZhibuActivity builds the same adapter with 1.
	 */
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydongtai);
		initView();
		// Runs after initView because its callback writes into list and adapter.
		initData();
	}
	
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.mydongtai_release).setOnClickListener(this);
		/**上下拉刷新**/
		mPullToRefreshView =  (PullToRefreshView) findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.lv);
		list = new ArrayList<AppBean>();
		adapter = new MydongtaiAdapter(this, list,flag);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		LinkedHashMap<String,String> postPairs = new LinkedHashMap<>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("page", String.valueOf(mPageIndex));
		HttpRequest request = new HttpRequest.Builder(MydongtaiActivity.this, StaticURL.getMydongtai())
		.postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			
			@Override
			public void getData(String dataStr) {
				Gson gson = new Gson();
				try {
					// A reply that is not a JSON object throws here, so the Gson step and the list
					// update are skipped.
					new JSONObject(dataStr);
					BannerBean bean = gson.fromJson(dataStr, BannerBean.class);
					// A null list on page 1 means there are no posts, and on a later page it means
					// there are no more posts.
					if(bean.getList()==null && mPageIndex == 1){
						ToastUtil.showToast(MydongtaiActivity.this, "数据为空");
					}else if(bean.getList()==null && mPageIndex > 1){
						ToastUtil.showToast(MydongtaiActivity.this, "无更多数据");
					}else{
						// New entries are appended, so earlier pages stay in view.
						list.addAll(bean.getList());
						adapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before requesting, so with page 1 shown the request asks for page
		// 2.
		mPageIndex++;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset sequence: clear the rows, redraw, set the page back to 1, then fetch.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.mydongtai_release:
			Intent i = new Intent(this,ReleaseActivity.class);
			// The result from this screen is handled in onActivityResult.
			startActivityForResult(i, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this,ZhibuinfoActivity.class);
		i.putExtra("ID", list.get(position).getId());
		// FLAG "0" here, while the collect and zhibu lists send "1".
		i.putExtra("FLAG", "0");
		startActivityForResult(i, 0);
	}

	/**
	 * 返回刷新页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 covers both screens started from here. On RESULT_OK the list is cleared
		// and rebuilt from page 1.
		if(requestCode == 0 && resultCode == RESULT_OK){
			list.clear();
			adapter.notifyDataSetChanged();
			mPageIndex = 1;
			initData();
		}
	}
}
