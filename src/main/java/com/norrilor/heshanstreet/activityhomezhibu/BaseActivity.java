/*
 * Base activity that drops the window title bar; subclasses must call setContentView only after
 * this onCreate returns.
 */
package com.norrilor.heshanstreet.activityhomezhibu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 基类：不显示标题栏
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
