/*
 * Reads and clears the tb_scan_log table: findKeyIsExist tells whether a sysno is already logged,
 * getCount reports the number of rows, and deleteAll empties the table. The writable database is
 * opened once in the constructor and shared by these methods.
 */
package com.norrilor.heshanstreet.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ScanLogDao {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private String mTableName = "tb_scan_log";

	public ScanLogDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * 判断 sysno是否存在
	 * 
	 * @param sysno
	 * @return
	 */
	public boolean findKeyIsExist(String sysno) {
		boolean result = false;
		Cursor cursor = db.rawQuery("select * from " + mTableName
				+ " where sysno=?", new String[] { sysno });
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
		// count(*) returns a single row even when the table is empty, giving 0.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * 删除全部
	 */
	public void deleteAll() {
		db.execSQL("delete from " + mTableName);
	}

}
