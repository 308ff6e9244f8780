/*
 * Supplies a default TITLE extra when the launching intent has none, then leaves all further setup
 * to the parent article activity.
 */
package com.norrilor.heshanstreet.activityhome;

import android.os.Bundle;

/**
 * 首页第四格：以文章列表显示"ID"分类的条目
 */
public class PaymentActivity extends ArticleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 首页这一格不传标题
		if (getIntent().getStringExtra("TITLE") == null) {
			getIntent().putExtra("TITLE", "党费缴纳");
		}
		super.onCreate(savedInstanceState);
	}
}
