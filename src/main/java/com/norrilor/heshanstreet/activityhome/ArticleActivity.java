/*
 * Shows a paged list of items fetched by posting a category id and a page number, and opens a
 * detail screen with an item's id when it is tapped. Pulling down clears the list and reloads from
 * page 1, and pulling up asks for the next page, which is appended below the rows already shown.
 * mPageIndex is shared by the two refresh callbacks and the response listener. The listener reads
 * it when the reply arrives to choose between the "empty" and "no more data" messages.
 */
package com.norrilor.heshanstreet.activityhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomestudy.BookinfoNodownloadActivity;
import com.norrilor.heshanstreet.adapter.ArticleAdapter;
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

public class ArticleActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView lv;
	private List<AppBean> list;
	private ArticleAdapter adapter;
	private TextView title;
	private String id, tv;

	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page sent with each request. A footer refresh increments it before requesting, and a header
	 * refresh resets it to 1.
	 */
	private int mPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);

		Intent i = getIntent();
		id = i.getStringExtra("ID");
		tv = i.getStringExtra("TITLE");

		findViewById(R.id.back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_title);
		title.setText(tv);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		list = new ArrayList<AppBean>();
		adapter = new ArticleAdapter(this, list);
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// First load, with mPageIndex still at 1.
		initData();
	}

	/**
	 * Posts id and the current page, and handles the reply in the listener below. Nothing is
	 * touched if the reply is not a JSON object.
	 */
	private void initData() {

		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		postPairs.put("page", String.valueOf(mPageIndex));
		HttpRequest request = new HttpRequest.Builder(ArticleActivity.this, StaticURL.getArticleList()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Gson gson = new Gson();
				try {
					// checks that the response is valid JSON
					new JSONObject(dataStr);
					BannerBean bannerBean = gson.fromJson(dataStr, BannerBean.class);
					// A null list on page 1 means the category has nothing; a null list on a later
					// page means the end was reached. Every branch stops the refresh indicator.
					if (bannerBean.getList() == null && mPageIndex == 1) {
						Toast.makeText(ArticleActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
						mPullToRefreshView.onRefreshComplete();
					} else if (bannerBean.getList() == null && mPageIndex > 1) {
						Toast.makeText(ArticleActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
						mPullToRefreshView.onRefreshComplete();
					} else {
						// Rows are appended rather than replaced, so pages accumulate until a
						// header refresh clears them.
						list.addAll(bannerBean.getList());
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
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(ArticleActivity.this, BookinfoNodownloadActivity.class);
		// The position indexes the same list the adapter was built over, so the row and the item
		// always match.
		i.putExtra("ID", list.get(position).getId());
		startActivity(i);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPageIndex++;
		initData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared and the adapter notified before the request, and the index is reset
		// so the reply is treated as page 1.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;
		initData();
	}
}
