/*
 * Shows one wish in full and lets a logged-in user like it or comment on it. onCreate reads the
 * wish id, finds the views, then initData posts the id and user id. The reply is parsed by Gson
 * into items, the comment list gets a new adapter, and message 0 makes handler fill the title,
 * date, scan count, HTML body and like state. good and submit each post their request and then
 * call initData again, so the whole page reloads after every action. A user who is not logged in
 * is sent to LoginActivity instead.
 */
package com.norrilor.heshanstreet.activityhomewish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomewish.entity.Commentbean;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.adapter.CommentwishAadapter;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.http.StringUtils;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WishfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Wish id from the "ID" extra; it is sent with the detail, like and comment requests.
	 */
	private String id;
	private TextView date;
	private TextView scaned;
	private WebView content;
	private TextView good;
	private ImageView imggood;
	private ImageView imgtake;
	private EditText ed;
	private String content_com;
	private TextView title;
	/**
	 * Latest parsed detail; null until the first reply arrives, and read by handler and good.
	 */
	private AppBean items;
	private NoScrollListView lv;
	private CommentwishAadapter adapter;
	private List<Commentbean> list;
	private TextView take;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wishfo);

		// 进入页面时隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		id = getIntent().getStringExtra("ID");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.good_wish).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		initView();
		// initView must run first, because handler writes into the views it finds.
		initData();

	}

	private void initView() {
		imggood = (ImageView) findViewById(R.id.img_wishgood);
		title = (TextView) findViewById(R.id.title);
		date=(TextView)findViewById(R.id.date);
		scaned=(TextView)findViewById(R.id.scan);
		content = (WebView) findViewById(R.id.content_wishinfo);
		good = (TextView) findViewById(R.id.good_wishinfo);
		ed = (EditText) findViewById(R.id.commemnt);
	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		// The reply's is_like field drives the like text and icon shown by handler.
		postPairs.put("user_id", MyApplication.mId);
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getWishinfo()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Log.e("wishinfo=====", dataStr);
				Gson gson = new Gson();
				try {
					// The JSONObject is built and thrown away only so that a reply that is not a
					// JSON object throws JSONException, which skips the parse and every view
					// update.
					new JSONObject(dataStr);
					items = gson.fromJson(dataStr,
							AppBean.class);
					// A new adapter is built on each reload, so every call replaces the comment
					// rows with the list from items.getComment().
					lv = (NoScrollListView) findViewById(R.id.lv_commmentwish);
					adapter = new CommentwishAadapter(WishfoActivity.this,
							items.getComment());
					lv.setAdapter(adapter);
					// Message 0 hands the text and like updates to handler, which reads the items
					// set just above.
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * A Handler made without a Looper binds to the thread that builds the activity, the main
	 * thread, so handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				title.setText(items.getTitle());
				date.setText(items.getAdd_time());
				scaned.setText(items.getScanned());
				// The body is first wrapped by getHtmlString, then passed through
				// StringUtils.replaceEscapeCharactar, and loaded as UTF-8 HTML with about:blank as
				// base URL.
				content.loadDataWithBaseURL("about:blank",
						StringUtils.replaceEscapeCharactar(getHtmlString(items
								.getContent())), "text/html", "UTF-8", null);
				// is_like 0 shows the unliked text and icon, and 1 shows the liked ones; any other
				// value leaves the previous text and icon.
				if(items.getIs_like()==0){
					good.setText("未点赞");
					imggood.setImageResource(R.drawable.ic_good_2);
				}else if(items.getIs_like()==1){
					good.setText("已点赞");
					imggood.setImageResource(R.drawable.ic_good_down);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Wraps the body in a full HTML page with a fixed viewport, a rule that stretches images in
	 * the contentImg div to full width, and set padding, line height, colour and font size. The
	 * builder starts at the body length plus 200. Content must not be null, since length() is
	 * called on it.
	 */
	protected String getHtmlString(String content) {
		StringBuilder html = new StringBuilder(content.length() + 200);
		html.append("<!DOCTYPE HTML><html><head>")
				.append("<meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=100%; initial-scale=1;"
						+ "maximum-scale=1;minimum-scale=1;user-scalable=no\" />")
				.append("<style>").append(".contentImg img{width:100%}")
				.append("</style>").append("<title>").append("dfd")
				.append("</title>\n").append("</head><body style=\"padding:1; margin:0\">")
				.append("<div class=\"contentImg\" style=\"padding-left:0.8em;padding-right:.5em; "
						+ "line-height:1.6em;color:#4a4a4a; font-size:14px\">").append(content)
				.append("</div></body></html>");
		return html.toString();
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// Not trimmed, so whitespace-only text counts as a comment.
			content_com = ed.getText().toString();
			if (TextUtils.isEmpty(content_com)) {
				ToastUtil.showToast(this, "请输入您的评论");
			} else {
				// Empty text is rejected before the login check, so a logged-out user with empty
				// input gets the toast, not the login screen.
				if (MyApplication.isLogin) {
					submit(content_com);
				} else {
					i = new Intent(this, LoginActivity.class);
					startActivity(i);
				}
			}
			break;
		case R.id.good_wish:
			// Liking needs a login; otherwise the login screen opens and nothing is sent.
			if (MyApplication.isLogin) {
				good();
			} else {
				i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 点赞
	 */
	private void good() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getWishlike()).postValue(postPairs)
				.isShowAnimation(false).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String resultStr) {

				ToastUtil.showToast(WishfoActivity.this, resultStr);
				// The local flag is flipped on any reply, once the detail has loaded. initData then
				// reloads the detail and replaces items with the server's value.
				if (items != null && items.getIs_like() == 0) {
					items.setIs_like(1);
				}else if (items != null) {
					items.setIs_like(0);
				}
				initData();
			}
		});
	}

	/**
	 * 提交评论
	 */

	private void submit(String content) {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("content", content);
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getWishcomment()).postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String resultStr) {
				ToastUtil.showToast(WishfoActivity.this, resultStr);
				// The reload refreshes the comment list, but the input field keeps the posted
				// text.
				initData();
			}
		});
	}
}
