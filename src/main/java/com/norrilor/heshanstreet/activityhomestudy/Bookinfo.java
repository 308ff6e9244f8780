/*
 * Shows one study item fetched by id and lets the user download its file when the caller asks for
 * the download row. initData posts the id; the listener parses the reply into items and sends
 * message 0, and the handler fills the views, renders the content as HTML and sets isDownload
 * through getLogData. A download tap starts a worker thread that saves the file under
 * FileUtil.savePath, records it in both DAOs and sends message 1, which refreshes isDownload and
 * shows a toast. Until message 0 has run, isDownload is false, so an early tap only shows the
 * already-downloaded toast.
 */
package com.norrilor.heshanstreet.activityhomestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.MybookBean;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.dao.DownloadDao;
import com.norrilor.heshanstreet.dao.MybookDao;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.http.StringUtils;
import com.norrilor.heshanstreet.utils.FileUtil;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Bookinfo extends Activity implements View.OnClickListener {

	private TextView title;
	private TextView author;
	private TextView publish;
	private TextView publictime;
	private WebView detail;
	private LinearLayout ll_download;
	private String id;
	private boolean isShow;
	private MybookBean items;
	private ImageView thumb;

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Every message is queued and runs after onCreate returns, so the DAOs built after
	 * initData already exist here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				title.setText(items.getTitle());
				author.setText(items.getAuthor());
				publish.setText(items.getSource());
				publictime.setText(items.getAppear_time());
				detail.loadDataWithBaseURL(
						"about:blank",
						StringUtils.replaceEscapeCharactar(getHtmlString(items
								.getContent())), "text/html", "UTF-8", null);
				UILRequestManager.displayImage(items.getThumb(), thumb);
				getLogData();
				break;
			// Re-reading the flag after the DAO inserts turns isDownload false, so later taps are
			// refused.
			case 1:
				getLogData();
				ToastUtil.showToast(Bookinfo.this, "下载成功");
				break;
			default:
				break;
			}
		};
	};
	private DownloadDao downloadDao;
	private MybookDao mybookDao;
	/**
	 * True means the title has no record in downloadDao, so a download is still allowed.
	 */
	private boolean isDownload=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookinfo);

		Intent i = getIntent();
		id = i.getStringExtra("ID");
		isShow = i.getBooleanExtra("isShow", false);
		findViewById(R.id.back).setOnClickListener(this);

		initView();
		initData();
		downloadDao = new DownloadDao(this);
		mybookDao = new MybookDao(this);
	}

	private void getLogData() {
		// The lookup is keyed by title only, so two items with the same title share one download
		// record.
		isDownload=!downloadDao.findKeyIsExist(items.getTitle());
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		author = (TextView) findViewById(R.id.writter);
		publish = (TextView) findViewById(R.id.releasename);
		publictime = (TextView) findViewById(R.id.releasedate);
		ll_download = (LinearLayout) findViewById(R.id.ll_download);
		thumb = (ImageView) findViewById(R.id.bookthumb);
		detail = (WebView) findViewById(R.id.bookinfo_content);
		detail.getSettings().setJavaScriptEnabled(true);
		detail.setWebChromeClient(new WebChromeClient());
		detail.setWebViewClient(new WebViewClient());

		// isShow defaults to false when the extra is missing, which keeps the download row hidden
		// and unclickable.
		if (isShow) {
			ll_download.setVisibility(View.VISIBLE);
			ll_download.setOnClickListener(this);
		} else {
			ll_download.setVisibility(View.GONE);
		}

	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getStudyinfo()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Log.e("bookinfo=====", dataStr);
				Gson gson = new Gson();
				try {
					// This parse only validates the body. A malformed reply throws, no message is
					// sent, and the views stay empty.
					new JSONObject(dataStr);
					items = gson.fromJson(dataStr, MybookBean.class);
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
		// Presized for the content plus the fixed markup. A null content throws
		// NullPointerException here.
		StringBuilder htmlString = new StringBuilder(str.length() + 200);
		// head
		htmlString
				.append("<!DOCTYPE HTML><html><head>")
				.append("<meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=100%; initial-scale=1;maximum-scale=1;minimum-scale=1;user-scalable=no\" />")
				.append("<style>").append(".contentImg img{width:100%}")
				.append("</style>").append("<title>").append("dfd")
				.append("</title>\n").append("</head>")
				// body
				.append("<body style=\"padding:1; margin:0\">")
				.append("<div class=\"contentImg\" style=\"padding-left:0.8em;padding-right:.5em; line-height:1.6em;color:#4a4a4a; font-size:14px\">")
				.append(str).append("</div>")
				// footer
				.append("</body></html>");
		return htmlString.toString();
	}

	/**
	 * Resolves both paths canonically, so ".." segments are removed before the prefix test. Adding
	 * the separator stops "/sd/books" from matching "/sd/booksX/a.pdf". For example, folder
	 * "/sd/books" with name "../x.pdf" resolves to "/sd/x.pdf" and returns false. An IOException
	 * also returns false.
	 */
	private static boolean isInFolder(String folder, String fileName) {
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_download:
			if(isDownload){
			new Thread(new Runnable() {

				@Override
				public void run() {
					String url = items.getUrl();
					// The extension is the text after the last dot of the url, so ".../a/b.pdf"
					// gives "pdf". A url without a dot yields the whole url.
					String contents[]=url.split("\\.");
					String endStr=contents[contents.length-1];
					// For example, title "Guide" and extension "pdf" give "Guide.pdf".
					String fileName = items.getTitle()+"."+endStr;
					// A name whose resolved path leaves savePath ends the thread silently: nothing
					// is saved, recorded or toasted.
					if (!isInFolder(FileUtil.savePath, fileName)) {
						return;
					}
					// The file is fetched before the records are written, and message 1 is sent
					// last, so getLogData sees the new download record.
					FileUtil.getFile(url, FileUtil.savePath, fileName);
					items.setContents(endStr);
					mybookDao.insert(items);
					downloadDao.insert(items.getTitle(), endStr);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();}else{
				// Reached both when the title is already recorded and when the details have not
				// loaded yet.
				ToastUtil.showToast(Bookinfo.this, "已下载");
			}

			break;
		default:
			break;
		}
	}
}
