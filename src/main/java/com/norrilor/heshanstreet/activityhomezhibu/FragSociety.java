/*
 * Shows a paged list of records fetched from the StaticURL.getZhibulist() endpoint with type "2",
 * with pull-to-refresh at the top and bottom. The ListView's adapter is built over the same list
 * this class fills. onResume and a header pull empty that list, reset the page to 1 and call
 * initData. A footer pull raises the page and calls initData. The response callback parses the
 * body with Gson and appends the items, and tapping a row opens ZhibuinfoActivity for that item.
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
import android.widget.Toast;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.FragSocietyAdapter;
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

public class FragSociety extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {

	private ListView lv;
	/**
	 * Page sent with the next request. Only a footer pull raises it; a reload sets it back to 1.
	 */
	private int mPageIndex = 1;
	private PullToRefreshView mPullToRefreshView;
	private FragSocietyAdapter adapter;
	/**
	 * The adapter holds this same list, so each change here is followed by notifyDataSetChanged.
	 */
	private List<AppBean> list;
	private String id;
	// 1 机关党委 2社区党委 3非公学校党总
	private String type = "2";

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
		adapter = new FragSocietyAdapter(FragSociety.this, list);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		// Clearing first keeps a return to this tab from adding page 1 again below the old rows.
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
					// validates that the response is a JSON object
					new JSONObject(dataStr);

					BannerBean bean = gson.fromJson(dataStr, BannerBean.class);
					// mPageIndex is checked when the response arrives. A missing list gives the
					// empty toast on page 1 and the no-more toast later, and the list stays
					// unchanged.
					if (bean.getList() == null &&mPageIndex==1){
                        Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_SHORT).show();
                    }else if (bean.getList() == null &&mPageIndex>1){
                        Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                    }else{
						// Appending keeps earlier pages, so rows from pages 1 and 2 appear in
						// order.
						list.addAll(bean.getList());
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A body that is not a JSON object lands here and leaves the list as it was.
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
		// From page 1 this asks for page 2, whose rows are appended.
		mPageIndex++;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;
		initData();
		mPullToRefreshView.onRefreshComplete();
	}

}
