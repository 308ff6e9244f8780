/*
 * Builds on-device paths for cached images and the database under one root folder on external
 * storage. Each directory getter creates its folder with mkdirs when it is missing, so callers get
 * a path they can write into. getImageCacheFile and getDataBaseCacheFile build file paths on top
 * of those getters.
 */
package com.norrilor.heshanstreet.cache;

import android.os.Environment;

import com.norrilor.heshanstreet.app.StaticURL;

import java.io.File;

/**
 * 
 * 数据库、缓存目录管理器
 * 
 */
public class CacheDirManager {

	public static final String DATABASE_NAME = StaticURL.TEMPPATH + ".db";

	/**
	 * The root is the external storage directory plus TEMPPATH, for example
	 * <external>/127HSSCache, with ImageFile and DataBase subfolders beneath it.
	 */
	private static final String CacheRootDir = Environment
			.getExternalStorageDirectory()
			+ File.separator + StaticURL.TEMPPATH;
	private static final String ImageCacheDir = CacheRootDir + "/ImageFile";
	private static final String DataBaseDir = CacheRootDir + "/DataBase";

	public static Boolean checkSDcardExist() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 通过图片URL获取图片保存路径
	 * 
	 * @param url
	 *            图片 URL
	 * @return 图片文件；URL 为空时为 null
	 */
	public static File getImageCacheFile(String url) {
		String fileName = null;
		if (url != null && url.length() != 0) {
			// Only the part after the last slash, trimmed, is hashed, so URLs ending in the same
			// file name share one cache file; with no slash, lastIndexOf gives -1 and the whole
			// string is hashed.
			fileName = MD5Util.getMD5String(url.substring(
					url.lastIndexOf("/") + 1).trim());
		}
		// The image directory is created even when url is null or empty and the method returns
		// null.
		File file = CacheDirManager.getImageCacheDir();
		file = fileName == null ? null : new File(file, fileName);
		return file;
	}

	/**
	 * 通过数据库名获取数据库文件路径
	 * 
	 * @param dataBaseFilename
	 * @return
	 */
	public static File getDataBaseCacheFile(String dataBaseFilename) {
		File file = CacheDirManager.getDataBaseCacheDir();
		file = new File(file, dataBaseFilename);
		return file;
	}

	/**
	 * 获取缓存目录
	 * 
	 * @return
	 */
	public static File getCacheRootDir() {
		File file = new File(CacheRootDir);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取图片的缓存路径
	 * 
	 * @return
	 */
	public static File getImageCacheDir() {
		File file = new File(ImageCacheDir);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取数据库保存的路径
	 * 
	 * @return
	 */
	public static File getDataBaseCacheDir() {
		File file = new File(DataBaseDir);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return file;
	}

}
