/*
 * Shows a paged list of downloadable documents for a category, with the same paging and
 * pull-to-refresh flow as the plain article list. Tapping a row starts a background thread that
 * derives a file name from the item's title and the URL's extension, and saves the file under
 * FileUtil.savePath. The thread then opens the file through an intent. Toasts are routed through a
 * Handler, because the worker thread must not touch the UI. Message 0 means the document is being
 * opened, and 1 means the item has no URL.
 */
package com.norrilor.heshanstreet.activityhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.ArticleAdapter;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.norrilor.heshanstreet.utils.FileUtil;
import com.norrilor.heshanstreet.utils.MyIntent;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ArticlefileActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView lv;
	private List<AppBean> list;
	private ArticleAdapter adapter;
	private TextView title;
	private String id, tv;

	private PullToRefreshView mPullToRefreshView;
	private int mPageIndex = 1;

	/**
	 * mposition is the last tapped row and is read by the worker thread. endStr holds the
	 * extension taken from that row's URL.
	 */
	private int mposition;
	private String endStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_file);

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
		initData();
	}

	private void initData() {

		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		postPairs.put("page", String.valueOf(mPageIndex));
		// Same request shape as the plain article list, with id and page posted, but sent to the
		// document-list endpoint.
		HttpRequest request = new HttpRequest.Builder(ArticlefileActivity.this, StaticURL.getArticlefileList()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Gson gson = new Gson();
				try {
					// checks that the response is valid JSON
					new JSONObject(dataStr);
					BannerBean bannerBean = gson.fromJson(dataStr, BannerBean.class);
					// A null list on page 1 shows "empty" and a null list on a later page shows
					// "no more"; either way the refresh indicator is stopped.
					if (bannerBean.getList() == null && mPageIndex == 1) {
						Toast.makeText(ArticlefileActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
						mPullToRefreshView.onRefreshComplete();
					} else if (bannerBean.getList() == null && mPageIndex > 1) {
						Toast.makeText(ArticlefileActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
						mPullToRefreshView.onRefreshComplete();
					} else {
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
		// The position is copied into a field so the anonymous Runnable can read it.
		mposition = position;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = list.get(mposition).getUrl();

				if (url != null && !url.equals("")) {

					// The dot is escaped because split takes a regex, so "files/report.docx"
					// splits into "files/report" and "docx". A URL with no dot yields the whole
					// URL as the extension.
					String[] sourceStrArray = url.split("\\.");
					endStr = sourceStrArray[sourceStrArray.length - 1];

					// A title of "Plan 1/2" with extension "pdf" becomes "Plan 1_2.pdf".
					String fileName = toFileName(list.get(mposition).getTitle() + "." + endStr);

					// The download call runs on this background thread, and the viewer intent
					// below is started only after it returns.
					FileUtil.getFile(url, FileUtil.savePath, fileName);

					Message msg = new Message();

					msg.what = 0;
					// Handled on the main thread, where the toast is shown.
					handler.sendMessage(msg);

					// Whatever the extension is, the saved path is handed to
					// MyIntent.getWordFileIntent.
					startActivity(MyIntent.getWordFileIntent(FileUtil.savePath + fileName));
				} else {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * Replaces both slash kinds with an underscore, so a title cannot add directory levels under
	 * savePath.
	 */
	private static String toFileName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * It maps the codes 0 and 1 to their toasts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(ArticlefileActivity.this, "正在打开文档，请稍候！");
				break;
			case 1:
				ToastUtil.showToast(ArticlefileActivity.this, "打开文件失败，url地址为空");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up loads the next page and appends it.
		mPageIndex++;
		initData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down clears the list and restarts from page 1.
		list.clear();
		adapter.notifyDataSetChanged();
		mPageIndex = 1;
		initData();
	}
}
