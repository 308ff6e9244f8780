/*
 * Caches MybookBean records in tb_mybook and reads them back. insert writes all eight fields by
 * position and skips the record when a row with the same id exists; findAll rebuilds beans from
 * the same eight column positions. Both depend on the columns being in the order id, title, thumb,
 * content, appear_time, source, author, contents.
 */
package com.norrilor.heshanstreet.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrilor.heshanstreet.activityperson.entity.MybookBean;

import java.util.ArrayList;

public class MybookDao {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private String mTableName = "tb_mybook";

	public MybookDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * @param entity
	 */
	public void insert(MybookBean entity) {
		// entity must be non-null; its id is the de-duplication key.
		boolean exist = findKeyIsExist(entity.getId());// 判断该id是否存在
		if (!exist) {
			db.beginTransaction();
			// The values have no column list, so their count and order must match the table
			// definition exactly.
			db.execSQL("insert into " + mTableName + " values(?,?,?,?,?,?,?,?)",
					new Object[] { entity.getId(), entity.getTitle(),
							entity.getThumb(), entity.getContent(),
							entity.getAppear_time(), entity.getSource(),
							entity.getAuthor(), entity.getContents() });
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * 返回所有记录
	 */
	public ArrayList<MybookBean> findAll() {
		ArrayList<MybookBean> dataList = new ArrayList<MybookBean>();
		String sql = "select * from " + mTableName;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			MybookBean entity = new MybookBean();
			// Column indexes 0 to 7 mirror the order of the values in insert.
			entity.setId(cursor.getString(0));
			entity.setTitle(cursor.getString(1));
			entity.setThumb(cursor.getString(2));
			entity.setContent(cursor.getString(3));
			entity.setAppear_time(cursor.getString(4));
			entity.setSource(cursor.getString(5));
			entity.setAuthor(cursor.getString(6));
			entity.setContents(cursor.getString(7));
			dataList.add(entity);
		}
		cursor.close();
		return dataList;
	}

	/**
	 * 判断 id是否存在
	 * 
	 * @param id
	 * @return
	 */
	public boolean findKeyIsExist(String id) {
		boolean result = false;
		Cursor cursor = db.rawQuery("select * from " + mTableName
				+ " where id=?", new String[] { id });
		// Only whether a first row exists matters; the row's contents are not read.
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
		// Returns the number of rows that SQLiteDatabase.delete reports as removed.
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
