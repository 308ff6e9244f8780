/*
 * Binds AppBean items to rows showing title and add time, reusing row views through a ViewHolder
 * kept in each row's tag. The list is held by reference, so the owner can change it and call
 * notifyDataSetChanged to refresh.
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

/**文章/文件列表
 */
public class ArticleAdapter extends BaseAdapter {

	/**
	 * Not copied; must be non-null, since getCount reads its size.
	 */
	private List<AppBean> list;
	private Activity mActivity;

	public ArticleAdapter(Activity mActivity, List<AppBean> list) {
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
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	class ViewHolder {
		private TextView title, date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched; recycled rows reuse the holder in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_article, null);
			holder.title = (TextView) convertView.findViewById(R.id.article_title);
			holder.date = (TextView) convertView.findViewById(R.id.article_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getTitle());
		holder.date.setText(list.get(position).getAdd_time());
		return convertView;
	}
}
