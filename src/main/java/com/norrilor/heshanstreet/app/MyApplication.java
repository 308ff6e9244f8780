/*
 * Keeps app-wide state in static fields and sets up the shared image loader when the process
 * starts. onCreate stores the application context in mContext and passes it to initImageLoader, so
 * both are ready before other components use them. Login state lives in loginBean: setLoginBean
 * stores it, and isLogin() reports whether it is non-null.
 */
package com.norrilor.heshanstreet.app;

import android.app.Application;
import android.content.Context;

import com.norrilor.heshanstreet.beans.LoginBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 用户数据
 * 
 */
public class MyApplication extends Application {
	public static Context mContext;
	public static String mTraditional;
	public static String mId;
	public static LoginBean loginBean;
	public static ImageLoader instance;
	/**
	 * Written by setLogin; the static isLogin() method never reads it and answers from loginBean
	 * alone.
	 */
	public static boolean isLogin = false;

	public static LoginBean getLoginBean() {
		return loginBean;
	}

	public static void setLoginBean(LoginBean loginBean) {
		MyApplication.loginBean = loginBean;
	}
	

	public static boolean isLogin() {
		if (loginBean == null) {
			return false;
		} else {
			return true;
		}
	}

	public void setLogin(boolean isLogin) {
		MyApplication.isLogin = isLogin;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		initImageLoader(mContext);
	}
	public static void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3; the disk cache holds 50 *
		// 1024 * 1024 = 52,428,800 bytes; LIFO starts the most recently queued image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().threadPoolSize(4)
				.memoryCache(new WeakMemoryCache())
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context, 20000, 60000))
				// connectTimeout (20 s), readTimeout (60 s)超时时间
				.build();
		// Initialize ImageLoader with configuration.
		instance = ImageLoader.getInstance();
		// Must run before any image is requested through instance.
		instance.init(config);
	}
}
