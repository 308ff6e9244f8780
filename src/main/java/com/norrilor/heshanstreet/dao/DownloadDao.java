/*
 * Keeps keyword-to-contents pairs in tb_downloads, one row per keyword. insert skips any keyword
 * that findKeyIsExist already finds, so the first stored contents for a keyword are kept and later
 * ones are ignored rather than replacing them. findAll loads the whole table into a HashMap.
 */
package com.norrilor.heshanstreet.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class DownloadDao {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private String mTableName = "tb_downloads";

	public DownloadDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * @param keyword
	 * @param contents
	 */
	public void insert(String keyword, String contents) {
		boolean exist = findKeyIsExist(keyword);// 判断该关键字是否存在
		if (!exist) {
			db.beginTransaction();
			db.execSQL(
					"insert into " + mTableName
							+ "(keyword,contents) values(?,?)", new Object[] {
							keyword, contents });
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * 返回所有关键字及内容
	 */
	public HashMap<String, String> findAll() {
		// A HashMap, so iteration order does not follow insertion order.
		HashMap<String, String> keyList = new HashMap<String, String>();
		String sql = "select * from " + mTableName;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Reads by position from select *, treating the second and third columns as keyword
			// and contents; a change to the table's column order changes what is read here.
			keyList.put(cursor.getString(1), cursor.getString(2));
		}
		cursor.close();
		return keyList;
	}

	/**
	 * 判断 Key是否存在
	 * 
	 * @param keyword
	 * @return
	 */
	public boolean findKeyIsExist(String keyword) {
		boolean result = false;
		Cursor cursor = db.rawQuery("select * from " + mTableName
				+ " where keyword=?", new String[] { keyword });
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
		// Returns how many rows matched; 0 when the keyword is absent.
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
