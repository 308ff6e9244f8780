/*
 * Shows one article by id without any download option. initData posts the id to the article-info
 * URL. The listener parses the reply into bean and sends message 0, and the handler then fills the
 * title, the date and the HTML body. The back button only finishes the activity.
 */
package com.norrilor.heshanstreet.activityhomestudy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.http.StringUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BookinfoNodownloadActivity extends Activity implements
		View.OnClickListener {

	private TextView title;
	private TextView date;
	private WebView content;
	private String id;
	private AppBean bean;

	/**
	 * Bound to the main looper. Message 0 is sent only after bean has been parsed, so bean is set
	 * when this runs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				title.setText(bean.getTitle());
				date.setText(bean.getAdd_time());
				// No JavaScript or clients are set on this WebView, so its default settings apply
				// to the loaded page.
				content.loadDataWithBaseURL(
						"about:blank",
						StringUtils.replaceEscapeCharactar(getHtmlString(bean
								.getContent())), "text/html", "UTF-8", null);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookinfo_nodownload);
		findViewById(R.id.back).setOnClickListener(this);
		id = getIntent().getStringExtra("ID");
		initView();
		initData();
	}

	private void initView() {

		title = (TextView) findViewById(R.id.articleinfo_title);
		date = (TextView) findViewById(R.id.articleinfo_date);
		// The views must be found before a reply arrives, which is why initView runs before
		// initData in onCreate.
		content = (WebView) findViewById(R.id.articleinfo_content);
	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getArticleInfo()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Log.e("artiinfo======", dataStr);
				Gson gson = new Gson();
				try {
					// A malformed body throws here, so no message is sent and the screen stays
					// blank.
					JSONObject jsonObj = new JSONObject(dataStr);
					bean = gson.fromJson(jsonObj.toString(), AppBean.class);
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
		});
	}

	/**
	 * 将str转成网页的数据
	 */
	protected String getHtmlString(String str) {
		// A null content throws NullPointerException. This page differs from Bookinfo's by using
		// device-width, auto image height and even padding.
		StringBuilder htmlString = new StringBuilder(str.length() + 200);
		// head
		htmlString
				.append("<!DOCTYPE HTML><html><head>")
				.append("<meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width; initial-scale=1;maximum-scale=1;minimum-scale=1;user-scalable=no\" />")
				.append("<style>").append(".contentImg img{height:auto;width:100%}")
				.append("</style>").append("<title>").append("dfd")
				.append("</title>\n").append("</head>")
				// body
				.append("<body style=\"padding:1; margin:0\">")
				.append("<div class=\"contentImg\" style=\"padding:.5em; line-height:1.6em;color:#4a4a4a; font-size:14px\">")
				.append(str).append("</div>")
				// footer
				.append("</body></html>");
		return htmlString.toString();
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
