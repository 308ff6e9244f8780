/*
 * Shows a list of AppBean posts in the same item_fragorgan row layout as the other post adapters,
 * inside an Activity and with no click handling. getView caches views in a holder, rebuilds the
 * inner image grid with ItemMycollectGridAdapter, loads or clears the avatar, fills the text
 * fields and marks every row as collected.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.utils.GridViewUtils;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.norrilor.heshanstreet.widget.CircleImageView;
import com.norrilor.heshanstreet.widget.NoScrollGridView;

import java.util.List;

/**列表
 */
public class MycollectAdapter extends BaseAdapter   {

	/**
	 * Held by reference and read by position on every bind.
	 */
	private List<AppBean> list;
	private Activity mActivity;

	public MycollectAdapter(Activity mActivity,List<AppBean> list) {
		this.mActivity=mActivity;
		this.list=list;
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

	/**
	 * Holds no collect or comment button views, as this adapter wires no taps.
	 */
	class ViewHolder {
		private  CircleImageView head;
		private NoScrollGridView img;
		private ImageView item_collect;
		private TextView username,date,content,commented,scanned,collected,collect;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated from the Activity's inflater only when no recycled row is given.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_fragorgan, null);
		
			holder.head= (CircleImageView)convertView.findViewById(R.id.user_picture);
			holder.img=(NoScrollGridView)convertView.findViewById(R.id.gv_itemdongtai);
			holder.item_collect=(ImageView)convertView.findViewById(R.id.item_collect);
			holder.username=(TextView)convertView.findViewById(R.id.username);
			holder.date=(TextView)convertView.findViewById(R.id.date);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.commented=(TextView)convertView.findViewById(R.id.commented);
			holder.scanned=(TextView)convertView.findViewById(R.id.scanned);
			holder.collected=(TextView)convertView.findViewById(R.id.collected);
			holder.collect=(TextView)convertView.findViewById(R.id.txt_collect);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}

		Log.e("imglist======", ""+list.get(position).getImage());
		// Each post has its own image list, so the grid adapter is replaced and the grid's layout
		// params recomputed on every bind.
		ItemMycollectGridAdapter   gvAdapter=new ItemMycollectGridAdapter(mActivity,list.get(position).getImage());
		holder.img.setAdapter(gvAdapter);
		holder.img.setClickable(false);
		holder.img.setPressed(false);
		GridViewUtils.updateGridViewLayoutParams(holder.img, 3);
		if(list.get(position).getUser_picture()!=null && list.get(position).getUser_picture().length()>0)
		{
			UILRequestManager.displayImage(list.get(position).getUser_picture(),holder.head);
		} else {
			// Clearing the avatar stops a recycled row from keeping the previous post's picture.
			holder.head.setImageDrawable(null);
		}

		holder.username.setText(list.get(position).getUsername());
		holder.date.setText(list.get(position).getAdd_time());
		holder.content.setText(list.get(position).getContent());
		holder.commented.setText(list.get(position).getCommented());
		holder.scanned.setText(list.get(position).getScanned());

		// The collected label and filled icon are set whatever the bean's collect value holds.
		holder.collect.setText("已收藏");
		holder.item_collect.setImageResource(R.drawable.dongtai_ic_colloct_down);
		return convertView;
	}

}
