/*
 * Shows a grid of sub-categories loaded once by posting the parent id. Each cell gets an icon from
 * a fixed drawable array. Tapping a cell chooses the next screen by the cell's position: a
 * document list or an article list. Either screen receives the item's id and category name.
 */
package com.norrilor.heshanstreet.activityhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.CategoryAdapter;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private CategoryAdapter adapter;
	private TextView tv;
	private GridView gv;
	private List<AppBean> list;
	private String id, title;
	/**
	 * The eight icons are handed to the adapter together with the list of loaded items.
	 */
	private int[] picture = { R.drawable.dangjian_ic_1, R.drawable.dangjian_ic_2, R.drawable.dangjian_ic_3, R.drawable.dangjian_ic_4, R.drawable.dangjian_ic_5, R.drawable.dangjian_ic_6, R.drawable.dangjian_ic_7,
			R.drawable.dangjian_ic_8, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category);

		findViewById(R.id.back).setOnClickListener(this);

		Intent i = getIntent();
		id = i.getStringExtra("ID");
		title = i.getStringExtra("TITLE");

		list = new ArrayList<AppBean>();
		adapter = new CategoryAdapter(this, list, picture);
		tv = (TextView) findViewById(R.id.cate_top_name);
		tv.setText(title);

		gv = (GridView) findViewById(R.id.grid_view);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		initData();
	}

	private void initData() {

		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(CategoryActivity.this, StaticURL.getCategoryList()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Gson gson = new Gson();
				try {
					// checks that the response is valid JSON
					new JSONObject(dataStr);
					BannerBean bannerBean = gson.fromJson(dataStr, BannerBean.class);
					// A null list leaves the grid empty, but the adapter is still notified.
					if (bannerBean.getList() != null) {
						list.addAll(bannerBean.getList());
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This empty intent is replaced in both branches.
		Intent i = new Intent();
		// The choice depends only on grid position, not on the data. The third, seventh and eighth
		// cells (positions 2, 6 and 7) open ArticlefileActivity. Position 4, for example, opens
		// ArticleActivity.
		if (position == 2 || position == 6 || position == 7) {
			i = new Intent(CategoryActivity.this, ArticlefileActivity.class);
			i.putExtra("ID", list.get(position).getId());
			i.putExtra("TITLE", list.get(position).getCat_name());
		} else {
			i = new Intent(CategoryActivity.this, ArticleActivity.class);
			i.putExtra("ID", list.get(position).getId());
			i.putExtra("TITLE", list.get(position).getCat_name());
		}
		startActivity(i);
	}
}
