/*
 * Shows study tasks saved on the device, read once from the DAO in onCreate and handed to the
 * study adapter. Nothing reloads the list while the screen stays open; only the back button is
 * handled here.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.MystudyBean;
import com.norrilor.heshanstreet.adapter.MyStudyAdapter;
import com.norrilor.heshanstreet.dao.MystudyDao;

import java.util.List;

/**
 * 我的学习：本地保存的学习任务
 */
public class MystudyActivity extends Activity implements View.OnClickListener {

	private ListView lv;
	private List<MystudyBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystudy);
		findViewById(R.id.back).setOnClickListener(this);
		// Loaded on the main thread during onCreate, before the list view is set up.
		list = new MystudyDao(this).findAll();
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new MyStudyAdapter(this, list));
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
