/*
 * Lists the current user's collected items from the getMycollect URL in pages, with pull-down
 * reload and pull-up paging handled by PullToRefreshView. The list, its MycollectAdapter and the
 * page counter are shared state. initData posts user_id and page, checks that the reply is a JSON
 * object, maps it to a BannerBean with Gson and appends its entries. The refresh callbacks either
 * clear and reset to page 1 or step to the next page. Selecting a row opens ZhibuinfoActivity for
 * that row's id with FLAG "1".
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomezhibu.ZhibuinfoActivity;
import com.norrilor.heshanstreet.adapter.MycollectAdapter;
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

public class MycollectActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Same instance the adapter holds; changes are made in place, followed by
	 * notifyDataSetChanged.
	 */
	private List<AppBean> list;
	private ListView lv;
	private MycollectAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int mPageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		initView();
		// initData is called after initView because its callback uses list and adapter.
		initData();
	}
	
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		/**上下拉刷新**/
		mPullToRefreshView =  (PullToRefreshView) findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.lv);
		list = new ArrayList<AppBean>();
		adapter = new MycollectAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		LinkedHashMap<String,String> postPairs = new LinkedHashMap<>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("page", String.valueOf(mPageIndex));
		HttpRequest request = new HttpRequest.Builder(MycollectActivity.this, StaticURL.getMycollect())
		.postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			
			@Override
			public void getData(String dataStr) {
				Gson gson = new Gson();
				try {
					// Building a JSONObject serves only as a validity check; a reply that is not
					// an object raises JSONException and skips the update.
					new JSONObject(dataStr);
					BannerBean bean = gson.fromJson(dataStr, BannerBean.class);
					// A null list on page 1 means there are no collected items, and on a later
					// page it means paging has reached the end; otherwise the entries are appended
					// after the rows already shown.
					if(bean.getList()==null && mPageIndex == 1){
						ToastUtil.showToast(MycollectActivity.this, "数据为空");
					}else if(bean.getList()==null && mPageIndex > 1){
						ToastUtil.showToast(MycollectActivity.this, "无更多数据");
					}else{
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
		// For example, from page 2 the next request asks for page 3.
		mPageIndex++;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing first keeps page 1 from being appended under old rows.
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
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this,ZhibuinfoActivity.class);
		// Reads the row at position in list, which is the list the adapter shows, so the id
		// belongs to the tapped row.
		i.putExtra("ID", list.get(position).getId());
		i.putExtra("FLAG", "1");
		startActivityForResult(i, 0);
	}
}
