/*
 * Fills a grid with one image cell per SubAppBean and loads each picture through
 * UILRequestManager. Click handling is not part of this adapter.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.beans.SubAppBean;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.List;

/**动态详情的图片宫格，点击由 ZhibuinfoActivity 的 onItemClick 处理
 */
public class ZhibuinfoGridAdapter extends BaseAdapter {

	private List<SubAppBean> list;
	private Activity mActivity;

	public ZhibuinfoGridAdapter(Activity mActivity, List<SubAppBean> list) {
		this.mActivity = mActivity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused, but with no view holder the ImageView is looked up again
			// on each bind.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_grid_image, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.grid_img);
		UILRequestManager.displayImage(list.get(position).getPicture(), img);
		return convertView;
	}
}
