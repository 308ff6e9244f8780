/*
 * Lists third-level categories by name for the filter menu. The owner replaces the backing list
 * through setData when another second-level group is chosen, so the same adapter instance serves
 * every group.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.SelectThirdEntity;

import java.util.List;

/**筛选弹窗右侧的三级分类列表
 */
public class CateMenuAdapter extends BaseAdapter {

	/**
	 * Swapped by setData; must never be null, since getCount reads its size.
	 */
	private List<SelectThirdEntity> selectsThird;
	private Activity mActivity;

	public CateMenuAdapter(Activity mActivity, List<SelectThirdEntity> selectsThird) {
		this.mActivity = mActivity;
		this.selectsThird = selectsThird;
	}

	/**
	 * 换成所选二级分类的列表，调用方随后 notifyDataSetChanged
	 */
	public void setData(List<SelectThirdEntity> selectsThird) {
		// Stores the reference without copying, so later edits to the passed list show up on the
		// next refresh.
		this.selectsThird = selectsThird;
	}

	@Override
	public int getCount() {
		return selectsThird.size();
	}

	@Override
	public Object getItem(int position) {
		return selectsThird.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		private TextView tv_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the label only for new rows; recycled ones reuse their tagged
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_cate_menu, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_cate_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(selectsThird.get(position).getCat_name());
		return convertView;
	}
}
