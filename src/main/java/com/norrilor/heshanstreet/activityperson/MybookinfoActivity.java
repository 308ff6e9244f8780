/*
 * Shows one book's details from local storage. onCreate reads the book id and an isShow flag from
 * the Intent, loads every stored MybookBean through MybookDao, builds the views, then fills them
 * from the entry whose id matches. The order initData, initView, complete matters, because
 * complete needs both the loaded list and the found views.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.MybookBean;
import com.norrilor.heshanstreet.dao.MybookDao;
import com.norrilor.heshanstreet.http.StringUtils;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书籍详情
 */
public class MybookinfoActivity extends Activity {
	private TextView title;
	private TextView author;
	private TextView publish;
	private TextView publictime;
	private LinearLayout ll_download;
	private WebView detail;
	private List<MybookBean> list;
	private MybookDao mybookDao;
	private ImageView thumb;
	private String id;
	/**
	 * Comes from the "isShow" extra and is false when absent; it decides whether the download area
	 * is visible.
	 */
	private boolean isShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybookinfo);
		//状态栏透明
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		
		
		Intent i = this.getIntent();
		id = i.getStringExtra("ID");
		isShow = i.getBooleanExtra("isShow", false);
		mybookDao = new MybookDao(this);
		// This empty list is replaced by the result of initData.
		list = new ArrayList<>();
		
		initData();
		initView();
		complete();
	}
	
	private void initData() {
		list = mybookDao.findAll();
	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		author = (TextView) findViewById(R.id.writter);
		publish = (TextView) findViewById(R.id.releasename);
		publictime = (TextView) findViewById(R.id.releasedate);
		ll_download = (LinearLayout) findViewById(R.id.ll_download);
		thumb = (ImageView) findViewById(R.id.bookthumb);
		detail = (WebView) findViewById(R.id.bookinfo_content);
		// JavaScript is turned on so that scripts in the stored HTML content can run.
		detail.getSettings().setJavaScriptEnabled(true);
		detail.setWebChromeClient(new WebChromeClient());
		detail.setWebViewClient(new WebViewClient());// 不跳转系统浏览器
		if(isShow){
			ll_download.setVisibility(View.VISIBLE);
		}else{
			ll_download.setVisibility(View.GONE);
		}
	}

	private void complete() {
		// The loop does not stop at the first match, so if several entries share the id, the last
		// one's values stay shown; with no match, the views keep their layout defaults.
		for (MybookBean bean : list) {
			if (bean.getId().equals(id)) {
				title.setText(bean.getTitle());
				author.setText(bean.getAuthor());
				publish.setText(bean.getSource());
				publictime.setText(bean.getAppear_time());
				UILRequestManager.displayImage(bean.getThumb(), thumb);
				// The stored content goes through StringUtils.replaceEscapeCharactar before it is
				// loaded as UTF-8 HTML with an about:blank base URL.
				detail.loadDataWithBaseURL("about:blank", StringUtils.replaceEscapeCharactar(bean.getContent()), "text/html", "UTF-8", null);
			}
		}
	}
}
