/*
 * Online quiz screen: it loads the logged-in user's questions into OnlineAdapter, sends the chosen
 * answers and then reveals the answers. onResume reloads the questions whenever a user is logged
 * in, and a header pull does the same after emptying the list. The footer is hidden, so no paging
 * is offered. The submit button sends the adapter's collected Adkey items as JSON, or opens
 * LoginActivity when no one is logged in. Confirming the result dialog calls setanswer(false) and
 * redraws the list.
 */
package com.norrilor.heshanstreet.activitytest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.adapter.OnlineAdapter;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.Adkey;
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

public class FragTest extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
	private ListView lv;
	private OnlineAdapter adapter;
	private PullToRefreshView mPullToRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_test, container, false);
		view.findViewById(R.id.test_submit).setOnClickListener(this);
		list = new ArrayList<AppBean>();
		lv = (ListView) view.findViewById(R.id.lv);
		adapter = new OnlineAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setFooterGone();
		return view;
	}

	@Override
	public void onResume() {
		// Because this runs on every return to the screen, coming back from LoginActivity loads
		// the questions once MyApplication.isLogin is true.
		if (MyApplication.isLogin) {
			initData();
		}
		super.onResume();
	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		HttpRequest request = new HttpRequest.Builder(getActivity(), StaticURL.getOnlinetest()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String dataStr) {
				Log.e("online=====", dataStr);
				Gson gson = new Gson();
				try {
					// A response that is not a JSON object throws here and leaves the list
					// unchanged. Otherwise the questions replace the list, since onResume reloads
					// them each time the screen comes back, and the answers start anew.
					new JSONObject(dataStr);
					BannerBean bean = gson.fromJson(dataStr, BannerBean.class);
					list.clear();
					list.addAll(bean.getList());
					adapter.setItems(new ArrayList<Adkey>());
					adapter.setanswer(true);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Shared with the adapter by reference, so loads clear and refill it instead of assigning a
	 * new list.
	 */
	private List<AppBean> list;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test_submit:
			if (MyApplication.isLogin) {
				submit();
			} else {
				Intent i = new Intent(getActivity(), LoginActivity.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		Gson gson = new Gson();
		// The adapter's selected items are serialized to one JSON array string and sent as the
		// single "ids" field, together with the user id.
		String ids = gson.toJson(adapter.getItems());
		Log.e("Adkey", gson.toJson(adapter.getItems()));
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("ids", ids);
		postPairs.put("user_id", MyApplication.mId);
		HttpRequest request = new HttpRequest.Builder(getActivity(), StaticURL.getOnlineintegral()).postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) {
				Log.e("onlinetest====", resultStr);
				showDialog(resultStr);
			}
		});
	}

	/**
	 * The server's reply text is shown with a prompt appended that asks the user to press OK to
	 * see the answers.
	 */
	private void showDialog(String s) {
		new AlertDialog.Builder(getActivity()).setMessage(s + "请点击确定查看答案").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				adapter.setanswer(false);
				adapter.notifyDataSetChanged();
			}
		}).show();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView p) {
		// Emptying first makes the list go blank at once; initData then refills it when its reply
		// arrives.
		list.clear();
		adapter.notifyDataSetChanged();
		initData();
		mPullToRefreshView.onRefreshComplete();
	}
}
