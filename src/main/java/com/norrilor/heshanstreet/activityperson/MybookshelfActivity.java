/*
 * Lists downloaded books stored locally by title, and opens the detail screen for the tapped book
 * with its id in the ID extra. The book list is read once in onCreate, so books added later appear
 * only after the screen is recreated.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.MybookBean;
import com.norrilor.heshanstreet.dao.MybookDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书架：已下载的书籍
 */
public class MybookshelfActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	/**
	 * Rows as loaded from the DAO; indexed by list position in onItemClick.
	 */
	private List<MybookBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybookshelf);
		findViewById(R.id.back).setOnClickListener(this);
		list = new MybookDao(this).findAll();
		// Built in the same order as list, so row position i maps to list.get(i).
		List<String> titles = new ArrayList<String>();
		for (MybookBean bean : list) {
			titles.add(bean.getTitle());
		}
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, MybookinfoActivity.class);
		// Only the id is passed; the detail screen must look up the rest itself.
		i.putExtra("ID", list.get(position).getId());
		startActivity(i);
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
