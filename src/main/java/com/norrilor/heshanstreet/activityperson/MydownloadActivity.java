/*
 * Lists downloaded files recorded in DownloadDao, opens one through an intent on tap, and can
 * delete all of them. getLogData copies the DAO's map into two parallel lists in one iteration:
 * mName for display and mData for opening, so index i refers to the same download in both.
 * MyAdapter reads mName, and onItemClick reads mData at the same position. The delete button
 * removes the files under FileUtil.savePath, clears the DAO records and clears the shown names.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.DownloadEntity;
import com.norrilor.heshanstreet.dao.DownloadDao;
import com.norrilor.heshanstreet.utils.FileUtil;
import com.norrilor.heshanstreet.utils.MyIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的下载
 */
public class MydownloadActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * Keys are file names, and values become the extension when the path is built; this map is
	 * replaced by the DAO's map in getLogData.
	 */
	private HashMap<String, String> logList = new HashMap<String, String>();
	private List<String> mName = new ArrayList<String>();
	private List<DownloadEntity> mData = new ArrayList<DownloadEntity>();
	private DownloadDao downloadDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydownload);
		downloadDao = new DownloadDao(this);
		// Loaded before the adapter is created, so the first getCount already sees the names.
		getLogData();
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new MyAdapter();
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_dele).setOnClickListener(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	private void getLogData() {
		logList = downloadDao.findAll();
		// A null or empty map leaves both lists empty, so nothing is shown.
		if (logList != null && logList.size() > 0) {
			mName.clear();
			// HashMap iteration order is unspecified, so rows are not necessarily in download
			// order.
			for (Map.Entry<String, String> entry : logList.entrySet()) {
				mName.add(entry.getKey());
				mData.add(new DownloadEntity(entry.getKey(), entry.getValue()));
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadEntity entity = mData.get(position);

		// 传完整路径
		
		startActivity(MyIntent.getWordFileIntent(FileUtil.savePath + entity.getName()+"."+entity.getContent()));
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes from mName.
			return mName.size();
		}

		@Override
		public Object getItem(int position) {
			return mName.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is given; recycled rows reuse the
			// ViewHolder kept in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_mydownload, null);
				holder.title = (TextView) convertView.findViewById(R.id.mydown_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(mName.get(position));
			return convertView;
		}
	}

	class ViewHolder {
		private TextView title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_dele:
			// The entries of FileUtil.savePath are listed, so each downloaded file is deleted
			// (File.delete would fail on a non-empty directory).
	        File f = new File(FileUtil.savePath);
	        File []file=f.listFiles();

	        // listFiles() returns null when the directory can't be read
	        if(file != null){
	          for(int i=0;i<file.length;i++){
	            // Only entries whose path string begins with savePath are deleted.
	            if(file[i].toString().startsWith(FileUtil.savePath)){
	              file[i].delete();
	            }
	          }
	        }
	        // After the files go, the DAO records and the displayed names are cleared and the list
	        // is redrawn.
	        downloadDao.deleteAll();
	        mName.clear();
	        adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
