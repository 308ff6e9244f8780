/*
 * Fetches the current user's test history from the server and shows it in a list. The adapter is
 * bound to an empty list first; when the data listener fires, the response is parsed and its items
 * appended to that same list, followed by a refresh. A response that is not a JSON object is
 * logged and leaves the list empty.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.MytestAdapter;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的测试：做过的题目及答案
 */
public class MytestActivity extends Activity implements View.OnClickListener {

	private ListView lv;
	private List<AppBean> list;
	private MytestAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytest);
		findViewById(R.id.back).setOnClickListener(this);
		// Adapter holds this exact list, so addAll plus notifyDataSetChanged is enough to update
		// the view.
		list = new ArrayList<AppBean>();
		adapter = new MytestAdapter(this, list);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		initData();
	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		HttpRequest request = new HttpRequest.Builder(this, StaticURL.getTesthistory()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String dataStr) {
				Log.e("mytest=====", dataStr);
				Gson gson = new Gson();
				try {
					// Built only to check the reply is a JSON object; a JSONException here skips
					// the Gson parse.
					new JSONObject(dataStr);
					BannerBean bean = gson.fromJson(dataStr, BannerBean.class);
					// A reply with no list field leaves the current rows unchanged.
					if (bean.getList() != null) {
						// Appends rather than replaces, so a second call would duplicate the rows.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
