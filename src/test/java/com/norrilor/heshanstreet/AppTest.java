package com.norrilor.heshanstreet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.dao.DbHelper;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StreetServer;

/**
 * Base of the screen tests: each test class gets a fresh backend replacement (stubs/) on the port
 * that street.url names, so StaticURL, read once per JVM, keeps pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StreetServer server;

	@BeforeClass
	public static void startServer() {
		String url = System.getProperty("street.url");
		server = StreetServer.start(url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/app$", "$1")));
		System.setProperty("street.url", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** What LoginActivity leaves behind after a successful login. */
	protected static void login(String id) {
		MyApplication.isLogin = true;
		MyApplication.mId = id;
	}

	/** Statics outlive Robolectric's per-test application: log out, drop DbHelper's singleton. */
	@After
	public void resetStatics() throws Exception {
		MyApplication.isLogin = false;
		MyApplication.mId = null;
		MyApplication.loginBean = null;
		Field db = DbHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
	}

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	protected static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** The URL of the picture the view shows, found in the image cache; null if it shows none loaded. */
	protected static String shownUrl(ImageView view) {
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
		for (String key : cache.keys()) {
			if (cache.get(key) == ((BitmapDrawable) view.getDrawable()).getBitmap()) {
				return key.substring(0, key.lastIndexOf('_'));
			}
		}
		return null;
	}

	/** Opens the screen while the server is down, so its first request fails; then a fresh server is up. */
	protected static <T extends Activity> T openOffline(Class<T> screen, Intent intent) throws Exception {
		server.stop();
		ShadowToast.reset();
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		await(() -> "亲，网络不给力，请查看网络".equals(ShadowToast.getTextOfLatestToast()));
		startServer();
		return a;
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
