/*
 * Lists multiple-choice questions, each row showing an AppBean's name and four options A to D as
 * radio buttons. The setanswer flag picks which field restores the checked button: the bean's
 * select_type when true, its key when false. When the user checks a button, the letter is written
 * back into the bean's select_type, and a new Adkey pairing that letter with the bean's ad_id is
 * appended to the items list, which callers read through getItems.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.beans.Adkey;
import com.norrilor.heshanstreet.beans.AppBean;

import java.util.ArrayList;
import java.util.List;

public class OnlineAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Appended to on every check change and never cleared here, so a question answered twice
	 * leaves two entries with the same ad_id, in the order they were picked.
	 */
	private List<Adkey> items=new ArrayList<Adkey>();
	private List<AppBean> list;
	private int clickIndex = 0;
	/**
	 * Read on each getView call, so a change takes effect only for rows built after it, for
	 * example once the list is redrawn.
	 */
	private boolean isanswer;
	public List<Adkey> getItems() {
		return items;
	}

	public void setItems(List<Adkey> items) {
		this.items = items;
	}

	public OnlineAdapter(Activity mActivity, List<AppBean> hot_commoditylist) {
		super();
		this.mActivity = mActivity;
		this.list = hot_commoditylist;
	}

	public void setanswer(boolean isanswer){
		this.isanswer=isanswer;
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
		// A fresh row is inflated on every call and convertView is ignored, so no checked state
		// carries over from another position.
		ViewHolder holder = new ViewHolder();
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.item_lv_textlinelist, null);
		holder.title = (TextView) view.findViewById(R.id.tv_subject);
		holder.rg=(RadioGroup) view.findViewById(R.id.rg_online);
		holder.rba=(RadioButton) view.findViewById(R.id.rb_a);
		holder.rbb=(RadioButton) view.findViewById(R.id.rb_b);
		holder.rbc=(RadioButton) view.findViewById(R.id.rb_c);
		holder.rbd=(RadioButton) view.findViewById(R.id.rb_d);
		
		final AppBean appBean=list.get(position);
		holder.title.setText((position+1)+"."+appBean.getAd_name());
		holder.rba.setText("A "+appBean.getOption1());
		holder.rbb.setText("B "+appBean.getOption2());
		holder.rbc.setText("C "+appBean.getOption3());
		holder.rbd.setText("D "+appBean.getOption4());
		
		
		Log.e("aaa", isanswer+"");
		// At most one button is set per branch; a value other than the four letters, such as "E",
		// sets none of them.
		if(isanswer){
				String select_type = appBean.getSelect_type();
				if(select_type==null || select_type.equals("")){
					holder.rba.setChecked(false);
					holder.rbb.setChecked(false);
					holder.rbc.setChecked(false);
					holder.rbd.setChecked(false);
				}else{
					 if(select_type.equals("A")){
						holder.rba.setChecked(true );
					}else if(select_type.equals("B")){
						holder.rbb.setChecked(true );
					}else if(select_type.equals("C")){
						holder.rbc.setChecked(true );
					}else if(select_type.equals("D")){
						holder.rbd.setChecked(true );
					}
				}
			
		}else{
			String key = appBean.getKey();
			
			if(key==null || key.equals("")){
				holder.rba.setChecked(false );
				holder.rbb.setChecked(false );
				holder.rbc.setChecked(false );
				holder.rbd.setChecked(false );
			}else{
				if(key.equals("A")){
					holder.rba.setChecked(true );
				}else if(key.equals("B")){
					holder.rbb.setChecked(true );
				}else if(key.equals("C")){
					holder.rbc.setChecked(true );
				}else if(key.equals("D")){
					holder.rbd.setChecked(true );
				}
			}
			
		}
		final String ad_id = list.get(position).getAd_id();
		
		// The listener is attached after the checked state is restored above, so that restore does
		// not add an entry to items.
		holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stays null if checkedId matches none of the four buttons, and the Adkey and
				// select_type then carry null.
				String key= null;
				switch (checkedId) {
				case R.id.rb_a:
					key="A";
					break;
				case R.id.rb_b:
					key="B";
					break;
				case R.id.rb_c:
					key="C";
					break;
				case R.id.rb_d:
					key="D";
					break;

				default:
					break;
				}
				Adkey adkey=new Adkey(key, ad_id);
				
				appBean.setSelect_type(key);
				items.add(adkey );
				
			}
		});
		
		return view;
	}

	class ViewHolder {
		private TextView title;
		private RadioGroup rg;
		private RadioButton rba;
		private RadioButton rbb;
		private RadioButton rbc;
		private RadioButton rbd;
	}

}
