/*
 * Renders category names for a menu list and marks one row as selected. getView paints the row at
 * clickIndex with red text on white and every other row with black text on the common background
 * color. Because both branches set the colors, a recycled row never keeps another row's highlight.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.SelectSecondEntity;

import java.util.List;

public class CateMenuListAdapter extends BaseAdapter {

	private List<SelectSecondEntity> selectsSecond;

	public CateMenuListAdapter(Activity ma, List<SelectSecondEntity> menuTitle) {
		this.mActivity = ma;
		this.selectsSecond = menuTitle;
	}

	private Activity mActivity;
	/**
	 * Selected row, 0 by default, so the first entry starts highlighted.
	 */
	private int clickIndex = 0;

	@Override
	public int getCount() {
		return selectsSecond.size();
	}

	@Override
	public Object getItem(int position) {
		return selectsSecond.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_lv_cate_menulist, null);
			holder.rl_container = (LinearLayout) convertView.findViewById(R.id.rl_container);
			holder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_menu.setText(selectsSecond.get(position).getCat_name());
		if (position == clickIndex) {
			holder.tv_menu.setTextColor(mActivity.getResources().getColor(R.color.txt_red));
			holder.rl_container.setBackgroundColor(Color.WHITE);
		} else {
			holder.tv_menu.setTextColor(mActivity.getResources().getColor(R.color.txt_black));
			holder.rl_container.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_common));
		}

		return convertView;
	}

	/**
	 * Caches the two looked-up views on the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private LinearLayout rl_container;
		private TextView tv_menu;
	}

	/**
	 * Nothing is redrawn here; the new highlight appears on the next getView pass, such as after
	 * notifyDataSetChanged.
	 */
	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}

}
