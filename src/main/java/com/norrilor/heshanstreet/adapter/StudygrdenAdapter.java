/*
 * Turns a list of ArtEntity items into rows of a cover image and a title. Each row's view holder
 * is stored as the view's tag when the row is first inflated and read back when the view is
 * recycled. Images go through UILRequestManager.displayImage with the thumb address and the target
 * ImageView.
 */
package com.norrilor.heshanstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomestudy.entity.ArtEntity;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.List;

/**学习园地横向列表：封面和标题
 */
public class StudygrdenAdapter extends BaseAdapter {

	private List<ArtEntity> list;
	private Context mContext;

	public StudygrdenAdapter(Context mContext, List<ArtEntity> list) {
		this.mContext = mContext;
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
		private TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the parent's layout params are not applied to the
			// row root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_studygarden, null);
			holder.thumb = (ImageView) convertView.findViewById(R.id.studygarden_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.studygarden_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, recycled views included, so each row passes its own thumb to the
		// loader.
		UILRequestManager.displayImage(list.get(position).getThumb(), holder.thumb);
		holder.title.setText(list.get(position).getTitle());
		return convertView;
	}
}
