/*
 * Caches MystudyBean records in tb_mystudy. insert skips a record whenever a row with the same
 * title already exists, so two entries with different ids but equal titles keep only the first
 * one. Writes and reads both use column positions in the order id, title, content, ask,
 * start_time, end_time, thumb.
 */
package com.norrilor.heshanstreet.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrilor.heshanstreet.activityperson.entity.MystudyBean;

import java.util.ArrayList;

public class MystudyDao {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private String mTableName = "tb_mystudy";

	public MystudyDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * @param entity
	 */
	public void insert(MystudyBean entity) {
		boolean exist = findKeyIsExist(entity.getTitle());// 判断该标题是否存在
		if (!exist) {
			db.beginTransaction();
			// Seven positional values with no column list; thumb goes last, after end_time, and
			// findAll reads it back from index 6.
			db.execSQL("insert into " + mTableName + " values(?,?,?,?,?,?,?)",
					new Object[] { entity.getId(),entity.getTitle(),
							entity.getContent(), entity.getAsk(),
							entity.getStart_time(), entity.getEnd_time(),entity.getThumb() });
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * 返回所有记录
	 */
	public ArrayList<MystudyBean> findAll() {
		// Returns an empty list, never null, when the table has no rows.
		ArrayList<MystudyBean> dataList = new ArrayList<MystudyBean>();
		String sql = "select * from " + mTableName;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			MystudyBean entity = new MystudyBean();
			entity.setId(cursor.getString(0));
			entity.setTitle(cursor.getString(1));
			entity.setContent(cursor.getString(2));
			entity.setAsk(cursor.getString(3));
			entity.setStart_time(cursor.getString(4));
			entity.setEnd_time(cursor.getString(5));
			entity.setThumb(cursor.getString(6));
			
			dataList.add(entity);
		}
		cursor.close();
		return dataList;
	}

	/**
	 * 判断标题是否存在
	 * 
	 * @param title
	 * @return
	 */
	public boolean findKeyIsExist(String title) {
		boolean result = false;
		Cursor cursor = db.rawQuery("select * from " + mTableName
				+ " where title=?", new String[] { title });
		if (cursor.moveToNext()) {
			result = true;
			cursor.close();
		} else {
			result = false;
			cursor.close();
		}
		return result;
	}

	/**
	 * 数据库的条目
	 * 
	 * @return
	 */
	public int getCount() {
		String countQuery = "select count(*) from " + mTableName;
		Cursor cursor = db.rawQuery(countQuery, null);
		// count(*) yields one row even for an empty table, so getInt(0) returns 0 there.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * 通过关键字删除缓存
	 * 
	 * @param keyword
	 */
	public int delete(String keyword) {
		String[] str = new String[] { keyword };
		// Returns the number of rows removed.
		int id = db.delete(mTableName, "keyword=?", str);
		return id;
	}

	/**
	 * 删除全部
	 */
	public void deleteAll() {
		db.execSQL("delete from " + mTableName);
	}

}
