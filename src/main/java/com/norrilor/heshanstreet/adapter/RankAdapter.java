/*
 * Feeds a ranking list in which each row shows the 1-based position, the username and the points
 * of the AppBean at that position. A view holder kept in the row's tag lets recycled rows skip the
 * findViewById lookups. The rank shown comes only from list order, and the adapter sorts nothing.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.beans.AppBean;

import java.util.List;

/**积分排行列表：名次、姓名、积分
 */
public class RankAdapter extends BaseAdapter {

	/**
	 * The caller's list, held by reference; its order decides the ranks shown.
	 */
	private List<AppBean> list;
	private Activity mActivity;

	public RankAdapter(Activity mActivity, List<AppBean> list) {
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

	class ViewHolder {
		private TextView rank, username, points;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_rank, null);
			holder.rank = (TextView) convertView.findViewById(R.id.rank_num);
			holder.username = (TextView) convertView.findViewById(R.id.rank_username);
			holder.points = (TextView) convertView.findViewById(R.id.rank_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rank is derived from the row position and not read from the bean, so position 0
		// shows "1".
		holder.rank.setText(String.valueOf(position + 1));
		holder.username.setText(list.get(position).getUsername());
		// getPoints returns a String, so the CharSequence overload of setText is used and not the
		// resource-id one.
		holder.points.setText(list.get(position).getPoints());
		return convertView;
	}
}
