/*
 * Binds AppBean books to rows with cover image, title and author, reusing row views through a
 * tag-held ViewHolder. The list is held by reference, so the owner edits it and calls
 * notifyDataSetChanged.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.List;

/**书籍列表
 */
public class BooklistAadapter extends BaseAdapter {

	/**
	 * Not copied; must be non-null, since getCount reads its size.
	 */
	private List<AppBean> list;
	private Activity mActivity;

	public BooklistAadapter(Activity mActivity, List<AppBean> list) {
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
		private ImageView thumb;
		private TextView title, author;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated; a recycled row keeps its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_booklist, null);
			holder.thumb = (ImageView) convertView.findViewById(R.id.book_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.book_title);
			holder.author = (TextView) convertView.findViewById(R.id.book_author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, so a recycled row is pointed at this position's cover URL rather
		// than keeping the previous item's.
		UILRequestManager.displayImage(list.get(position).getThumb(), holder.thumb);
		holder.title.setText(list.get(position).getTitle());
		holder.author.setText(list.get(position).getAuthor());
		return convertView;
	}
}
