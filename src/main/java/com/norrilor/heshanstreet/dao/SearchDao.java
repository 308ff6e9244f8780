/*
 * Keeps search keywords in tb_search_log without duplicates: insert adds a keyword only after
 * findKeyIsExist finds no equal row. findAll returns the keywords in whatever order SQLite yields,
 * delete removes one keyword and reports the rows removed, and deleteAll clears the whole history.
 */
package com.norrilor.heshanstreet.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 搜索关键字数据库管理器：tb_search_log
 * 
 */
public class SearchDao {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private String mTableName = "tb_search_log";

	public SearchDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * @param keyword
	 */
	public void insert(String keyword) {
		// Nothing trims or normalizes the keyword before this check.
		boolean exist = findKeyIsExist(keyword);// 判断该关键字是否存在
		if (!exist) {
			// The transaction wraps only the insert; the check before it runs outside the
			// transaction.
			db.beginTransaction();
			db.execSQL("insert into " + mTableName + "(keyword) values(?)",
					new Object[] { keyword });
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * 返回所有关键字
	 */
	public ArrayList<String> findAll() {
		ArrayList<String> keyList = new ArrayList<String>();
		String sql = "select keyword from " + mTableName;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			keyList.add(cursor.getString(0));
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
	 * 通过关键字删除缓存
	 * 
	 * @param keyword
	 */
	public int delete(String keyword) {
		String[] str = new String[] { keyword };
		// A keyword that was never stored gives 0.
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
