/*
 * Shows comments on a branch post, one row per AppBean with username, text and add time. The list
 * is held by reference, and rows are reused through a tag-held ViewHolder.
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

/**动态详情的评论列表
 */
public class CommentAadapter extends BaseAdapter {

	/**
	 * Not copied; the owner edits it and calls notifyDataSetChanged to show new comments.
	 */
	private List<AppBean> list;
	private Activity mActivity;

	public CommentAadapter(Activity mActivity, List<AppBean> list) {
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
		private TextView username, content, date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Uses the same item_comment layout and view ids as the wish comment adapter.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_comment, null);
			holder.username = (TextView) convertView.findViewById(R.id.comment_username);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.date = (TextView) convertView.findViewById(R.id.comment_date);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse their holder, so all three fields must be set on each bind.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.username.setText(list.get(position).getUsername());
		holder.content.setText(list.get(position).getContent());
		holder.date.setText(list.get(position).getAdd_time());
		return convertView;
	}
}
