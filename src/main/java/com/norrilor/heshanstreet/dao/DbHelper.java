/*
 * Creates and upgrades a local SQLite database of six tables, reached through one shared instance
 * built on the application context. Readers and writers elsewhere depend on the column order given
 * here. Any version change drops every table and recreates it, so stored rows do not survive an
 * upgrade.
 */
package com.norrilor.heshanstreet.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrilor.heshanstreet.cache.CacheDirManager;

/**
 * 数据库帮助类（单例），列顺序与各Dao按下标读取的顺序一致
 * */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value triggers onUpgrade, which discards all data.
	 */
	private static final int VERSION = 1;
	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, CacheDirManager.DATABASE_NAME, null, VERSION);
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an Activity.
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 下载记录：findAll读第1、2列
		db.execSQL("create table tb_downloads(_id integer primary key autoincrement, keyword text, contents text)");
		// 我的书架：insert按列顺序写8个值
		db.execSQL("create table tb_mybook(id text, title text, thumb text, content text, appear_time text, source text, author text, contents text)");
		// 我的学习：insert按列顺序写7个值
		db.execSQL("create table tb_mystudy(id text, title text, content text, ask text, start_time text, end_time text, thumb text)");
		db.execSQL("create table tb_address(_id integer primary key autoincrement, address text)");
		db.execSQL("create table tb_search_log(_id integer primary key autoincrement, keyword text)");
		db.execSQL("create table tb_scan_log(_id integer primary key autoincrement, sysno text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tb_downloads");
		db.execSQL("drop table if exists tb_mybook");
		db.execSQL("drop table if exists tb_mystudy");
		db.execSQL("drop table if exists tb_address");
		db.execSQL("drop table if exists tb_search_log");
		db.execSQL("drop table if exists tb_scan_log");
		// Recreating after the drops leaves the same empty schema as a fresh install.
		onCreate(db);
	}
}
