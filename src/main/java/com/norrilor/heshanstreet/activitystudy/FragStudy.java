/*
 * Shows a paged list of study items with pull-to-refresh. onCreateView builds an empty list shared
 * with StudyAdapter and loads page 1. A footer pull moves to the next page and appends it, while a
 * header pull empties the list and starts again from page 1. Each load posts the page number,
 * decodes the reply with Gson into MystudylistBean and adds its items to the shared list before
 * redrawing.
 */
package com.norrilor.heshanstreet.activitystudy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.MystudyBean;
import com.norrilor.heshanstreet.activityperson.entity.MystudylistBean;
import com.norrilor.heshanstreet.adapter.StudyAdapter;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragStudy extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView lv;
	/**
	 * Page sent with the next request. It starts at 1 and is only incremented or reset to 1, so it
	 * never drops below 1.
	 */
	private int mPageIndex = 1;
	private PullToRefreshView mPullToRefreshView;
	private StudyAdapter adapter;
	private List<MystudyBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_study, container, false);
		// The adapter keeps this same list, so later loads change it in place rather than
		// replacing it.
		list = new ArrayList<MystudyBean>();
		lv = (ListView) view.findViewById(R.id.lv);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		adapter = new StudyAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		initData();
		return view;
	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("page", String.valueOf(mPageIndex));
		HttpRequest request = new HttpRequest.Builder(getActivity(), StaticURL.getTasklist()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String dataStr) {
				Log.e("task=====", dataStr);
				Gson gson = new Gson();
				try {
					new JSONObject(dataStr);
					MystudylistBean bean = gson.fromJson(dataStr, MystudylistBean.class);
					// A reply without a list is reported as empty on page 1 and as the end of the
					// data on later pages. Because mPageIndex is always at least 1, the last
					// branch only runs with a non-null list, for example page 3 with items appends
					// them after pages 1 and 2.
					if (bean.getList() == null && mPageIndex == 1) {
						Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_SHORT).show();
					} else if (bean.getList() == null && mPageIndex > 1) {
						Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
					} else {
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
	public void onFooterRefresh(PullToRefreshView p) {
		mPageIndex++;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView p) {
		// Clearing and notifying first blanks the view at once; the reset to page 1 makes the
		// reload start from the first page again.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

}
