/*
 * Shows a paged list of records fetched from the StaticURL.getZhibulist() endpoint with type "1",
 * with pull-to-refresh at the top and bottom. The ListView's adapter holds the same list this
 * class fills. onResume and a header pull clear that list, set the page to 1 and call initData. A
 * footer pull moves to the next page. The response callback checks for a "list" field before
 * parsing with Gson, appends what it finds, and tapping a row opens ZhibuinfoActivity for that
 * item.
 */
package com.norrilor.heshanstreet.activityhomezhibu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.FragOrganAdapter;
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

public class FragOrgan extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView lv;
	/**
	 * Page sent with the next request. It starts at 1, and only a footer pull raises it.
	 */
	private int mPageIndex = 1;
	private PullToRefreshView mPullToRefreshView;
	private FragOrganAdapter adapter;
	/**
	 * Shared with the adapter, so each change is followed by notifyDataSetChanged.
	 */
	private List<AppBean> list;
	private String id;
	// 1 机关党委 2社区党委 3非公学校党总
	private String type = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_organ, container, false);
		id = getActivity().getIntent().getStringExtra("ID");

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		lv = (ListView) view.findViewById(R.id.lv);

		list = new ArrayList<AppBean>();
		adapter = new FragOrganAdapter(FragOrgan.this, list);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		// Emptying first means coming back to this tab reloads page 1 instead of adding it to the
		// old rows.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;
		initData();
		super.onResume();
	}

	private void initData() {
		// LinkedHashMap keeps the posted fields in the order id, page, type.
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", MyApplication.mId);
		postPairs.put("page", String.valueOf(mPageIndex));
		postPairs.put("type", type);

		HttpRequest request = new HttpRequest.Builder(getActivity(),
				StaticURL.getZhibulist()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Log.e("fragorgandataStr======", dataStr);
				Gson gson = new Gson();

				try {
					// Parsing with JSONObject first lets the "list" check run before Gson builds a
					// BannerBean. A body that is not a JSON object throws and goes to the catch.
					JSONObject jsonObj = new JSONObject(dataStr);

					// An object without a list, such as {}, reaches the toast: "暂无数据" on page 1,
					// "无更多数据" on later pages.
					if (!jsonObj.isNull("list")) {
						BannerBean bean = gson.fromJson(dataStr,
								BannerBean.class);
						// Appending keeps earlier pages, so pages 1 and 2 show one after the
						// other.
						list.addAll(bean.getList());
						adapter.notifyDataSetChanged();
					} else {
						// mPageIndex is read when the response arrives, not when the request was
						// sent.
						if(mPageIndex==1){
						ToastUtil.showLongToast(getActivity(), "暂无数据");
						}else{
							ToastUtil.showLongToast(getActivity(), "无更多数据");
						}
					}

				} catch (JSONException e) {
					// On a parse failure nothing is shown and the list keeps its current rows.
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), ZhibuinfoActivity.class);

		// position indexes the same list the adapter shows, so the row maps to its item.
		i.putExtra("ID", list.get(position).getId());
		i.putExtra("FLAG", "1");

		startActivity(i);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// From page 1 this requests page 2, whose items go below the current ones.
		mPageIndex++;

		initData();

		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;

		initData();

		mPullToRefreshView.onHeaderRefreshComplete();
	}

}
