/*
 * Menu screen for the user's own items: each of the six entries opens its own activity with a
 * plain intent, and back finishes the screen.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrilor.heshanstreet.R;

public class AboutmeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutme);
		initView();
	}

	/**
	 * All seven clickable views share this activity as their listener and are told apart by id in
	 * onClick.
	 */
	private void initView() {
		findViewById(R.id.mycollect).setOnClickListener(this);
		findViewById(R.id.mystudy).setOnClickListener(this);
		findViewById(R.id.mydongtai).setOnClickListener(this);
		findViewById(R.id.mybookshelf).setOnClickListener(this);
		findViewById(R.id.mywish).setOnClickListener(this);
		findViewById(R.id.mydownload).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// None of these intents carries extras, and a click on a view whose id has no case does
		// nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.mycollect:
			Intent i = new Intent(this, MycollectActivity.class);
			startActivity(i);
			break;
		case R.id.mystudy:
			Intent k = new Intent(this, MystudyActivity.class);
			startActivity(k);
			break;
		case R.id.mydongtai:
			Intent l = new Intent(this, MydongtaiActivity.class);
			startActivity(l);
			break;
		case R.id.mybookshelf:
			Intent m = new Intent(this, MybookshelfActivity.class);
			startActivity(m);
			break;
		case R.id.mywish:
			Intent n = new Intent(this, MywishActivity.class);
			startActivity(n);
			break;
		case R.id.mydownload:
			Intent o = new Intent(this, MydownloadActivity.class);
			startActivity(o);
			break;
		}
	}

}
