/*
 * Opens the system chooser to share a fixed invitation text and finishes at once, so this activity
 * never shows its own screen.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 分享应用
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, "我正在使用和山街道党建，一起来学习吧！");
		startActivity(Intent.createChooser(i, "分享"));
		finish();
	}
}
