/*
 * Fills a post's image grid from SubAppBean picture URLs. Tapping a cell opens the full-screen
 * viewer with every URL of this grid and the tapped index, so the viewer can page through them.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomezhibu.ShowPhotoActivity;
import com.norrilor.heshanstreet.beans.SubAppBean;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.ArrayList;
import java.util.List;

/**动态行内的图片宫格（我的收藏、我的动态及各动态列表共用），点击图片打开大图
 */
public class ItemMycollectGridAdapter extends BaseAdapter {

	/**
	 * Held by reference; the click handler reads it at tap time, so the viewer gets the list as it
	 * is then.
	 */
	private List<SubAppBean> list;
	private Activity mActivity;

	public ItemMycollectGridAdapter(Activity mActivity, List<SubAppBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No holder is kept, so each bind searches the cell for its ImageView.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_grid_image, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.grid_img);
		UILRequestManager.displayImage(list.get(position).getPicture(), img);
		// A new listener is set on every bind, replacing the one a recycled cell held for its old
		// position.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 大图浏览
				ArrayList<String> imgData = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					imgData.add(list.get(i).getPicture());
				}
				Intent intent = new Intent(mActivity, ShowPhotoActivity.class);
				intent.putExtra("mIndex", position);
				intent.putStringArrayListExtra("imgData", imgData);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
