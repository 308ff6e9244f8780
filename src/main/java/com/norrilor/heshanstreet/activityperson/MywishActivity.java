/*
 * Lists wishes fetched page by page from the server into a ListView, with pull-down reloading from
 * page 1 and pull-up loading the next page. The shared list, the adapter built over it and
 * mPageIndex are the state every path touches: onResume and onHeaderRefresh clear the list and
 * reset the page, onFooterRefresh advances the page, and initData appends whatever page comes
 * back. A long press opens a confirmation dialog whose positive button posts a delete and then
 * reloads from page 1. initView must run in onCreate before onResume, because onResume uses list
 * and adapter.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomewish.ReleasewishActivity;
import com.norrilor.heshanstreet.adapter.MywishAdapter;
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
 * 我的心愿Actvity
 * 
 */
public class MywishActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemLongClickListener {

	/**
	 * Backing rows for the adapter; the adapter holds this same instance, so clearing or appending
	 * here followed by notifyDataSetChanged updates the screen.
	 */
	private List<AppBean> list;
	private ListView lv;
	private MywishAdapter adapter;

	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page sent as "page"; reset to 1 by every reload and raised only by pull-up, e.g. two
	 * pull-ups after a reset request page 3.
	 */
	private int mPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywish);
		initView();
	}


	@Override
	protected void onResume() {
		// onResume also runs right after onCreate and on return from the release screen, so the
		// list is emptied and rebuilt from page 1 to keep the reload from duplicating rows.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;
		initData();
		super.onResume();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.mywish_release).setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		lv = (ListView) findViewById(R.id.lv);
		list = new ArrayList<AppBean>();
		adapter = new MywishAdapter(MywishActivity.this, list);
		lv.setAdapter(adapter);
		lv.setOnItemLongClickListener(this);
	}

	/**
	 * Posts MyApplication.mId and the current page; the returned rows are appended rather than
	 * replacing the list, so callers wanting a fresh list clear it and reset mPageIndex first.
	 */
	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		
		postPairs.put("id", MyApplication.mId);
		postPairs.put("page", String.valueOf(mPageIndex));

		HttpRequest request = new HttpRequest.Builder(this, StaticURL.getMywish())
				.postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String dataStr) {
				Log.e("mywish======", dataStr);
				Gson gson = new Gson();
				try {
					// Parsing as a JSONObject first makes a non-object response throw
					// JSONException before Gson runs, leaving the list unchanged.
					new JSONObject(dataStr);
					BannerBean bean = gson.fromJson(dataStr, BannerBean.class);
					// A null list is reported as no data when on page 1 and as no more data on any
					// later page.
					if (bean.getList() == null && mPageIndex == 1) {
						ToastUtil.showToast(MywishActivity.this, "数据为空");
					} else if (bean.getList() == null && mPageIndex > 1) {
						ToastUtil.showToast(MywishActivity.this, "无更多数据");
					} else {
						list.addAll(bean.getList());
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the request, so the new rows land after those already shown.
		mPageIndex++;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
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
		case R.id.mywish_release: 
			Intent i = new Intent(MywishActivity.this, ReleasewishActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The wish id comes from the backing list at the pressed position.
		String id1 = list.get(position).getId();
		deleDialog(id1);
		// Returning false reports the long press as not consumed.
		return false;
	}
	
	/**
	 * 长按删除对话框
	 * */
	private void deleDialog(final String id1) {
		// The dialog cannot be dismissed by back or outside touch, so only "是" (delete) or "否"
		// (cancel) closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要删除这条心愿吗？")
		.setCancelable(false)
		.setPositiveButton("是",     new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				delemywish(id1);
			}
		})
		.setNegativeButton("否",   new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).show();
		builder.create();
}
	 
	 private void delemywish(final String id) {
			LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
			// The delete pairs MyApplication.mId under user_id with the pressed row's wish id
			// under id.
			postPairs.put("user_id", MyApplication.mId);
			postPairs.put("id", id);
			HttpRequest request = new HttpRequest.Builder(MywishActivity.this, StaticURL.DeleMywish()).postPairs(postPairs).builder();
			request.addDataListener(new HttpRequest.GetDataListener() {
				@Override
				public void getData(String resultStr) {
					// Any response is shown verbatim, then the list is emptied and reloaded from
					// page 1.
					ToastUtil.showToast(MywishActivity.this, resultStr);
					list.clear();
					mPageIndex = 1;
					initData();
					adapter.notifyDataSetChanged();
				}
			});
		}
}
