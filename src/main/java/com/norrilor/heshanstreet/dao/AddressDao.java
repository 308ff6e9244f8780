/*
 * Stores a de-duplicated list of address strings in the tb_address table of the database obtained
 * from DbHelper.getInstance. The writable database is opened once in the constructor and reused by
 * every method. insert first asks findKeyIsExist and adds the row only when no equal address is
 * stored.
 */
package com.norrilor.heshanstreet.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AddressDao {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private String mTableName = "tb_address";

	public AddressDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * 
	 * @param key
	 */
	public void insert(String key) {
		boolean exist = findKeyIsExist(key);// 判断该地址是否存在
		if (!exist) {
			// The transaction covers only the insert, not the existence check before it.
			db.beginTransaction();
			db.execSQL("insert into " + mTableName + "(address) values(?)",
					new Object[] { key });
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	// 返回所有地址
	public ArrayList<String> findAll() {
		ArrayList<String> dataList = new ArrayList<String>();
		String sql = "select address from " + mTableName;
		Cursor cursor = db.rawQuery(sql, null);
		// There is no ORDER BY, so the returned order is whatever SQLite yields.
		while (cursor.moveToNext()) {
			dataList.add(cursor.getString(0));
		}
		cursor.close();
		return dataList;
	}

	/**
	 * 判断 Key是否存在
	 * 
	 * @param key
	 * @return
	 */
	public boolean findKeyIsExist(String key) {
		boolean result = false;
		Cursor cursor = db.rawQuery("select * from " + mTableName
				+ " where address=?", new String[] { key });
		if (cursor.moveToNext()) {
			result = true;
			cursor.close();
		} else {
			result = false;
			cursor.close();
		}
		return result;
	}

	public int getCount() {
		String countQuery = "select count(*) from " + mTableName;
		Cursor cursor = db.rawQuery(countQuery, null);
		// count(*) always returns one row, so moveToFirst succeeds even on an empty table and
		// gives 0.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * 通过地址删除缓存
	 * 
	 * @param key
	 */
	public int delete(String key) {
		String[] str = new String[] { key };
		// Returns the number of rows removed, 0 when the address was not stored.
		int id = db.delete(mTableName, "address=?", str);
		return id;
	}

	public void deleteAll() {
		db.execSQL("delete from " + mTableName);
	}

}
