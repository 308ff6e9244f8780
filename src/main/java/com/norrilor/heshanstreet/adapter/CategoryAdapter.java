/*
 * Fills a category grid with a name from each AppBean and an icon picked by the same position from
 * a separate resource array. Cells are reused through a tag-held ViewHolder.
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

import java.util.List;

/**分类宫格：图标按位置取自 icons
 */
public class CategoryAdapter extends BaseAdapter {

	private List<AppBean> list;
	private Activity mActivity;
	/**
	 * Parallel to list by index, so it needs at least list.size() entries; with 6 items and 5
	 * icons, position 5 throws ArrayIndexOutOfBoundsException.
	 */
	private int[] icons;

	public CategoryAdapter(Activity mActivity, List<AppBean> list, int[] icons) {
		this.mActivity = mActivity;
		this.list = list;
		this.icons = icons;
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
		private ImageView icon;
		private TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new cells are inflated; recycled ones reuse their tagged holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_category, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.category_icon);
			holder.name = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Icon depends only on position, not on the item, so reordering list without reordering
		// icons mismatches them.
		holder.icon.setImageResource(icons[position]);
		holder.name.setText(list.get(position).getCat_name());
		return convertView;
	}
}
