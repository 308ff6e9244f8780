/*
 * Drives the app's start, the login screen, the home screen and the person tab under Robolectric,
 * on top of the AppTest base that provides await, nextStarted, login and the server field.
 * Credentials are either seeded through SettingUtils or typed into the login fields. The tests
 * then check toasts, the static login state in MyApplication (isLogin, mId) and the Intents each
 * screen starts. banner and tiles are shared helpers: banner waits until every banner page holds a
 * picture and returns their URLs, and tiles clicks the six home tiles in TILES order and collects
 * what each one starts.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.activity.MainActivity;
import com.norrilor.heshanstreet.activity.WelcomeActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.utils.SettingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start with auto-login, login screen, home tiles, person tab. */
public class LoginHomeTest extends AppTest {
	/**
	 * Tile ids in click order; index i here matches index i of the list tiles() returns and the
	 * tile number printed as i + 1.
	 */
	private static final int[] TILES = { R.id.home_ic1, R.id.home_ic2, R.id.home_ic3, R.id.home_ic4, R.id.home_ic5, R.id.home_ic6 };

	/** The URLs of the pictures the banner's pages show, once each page shows one (found in the image cache). */
	private static List<String> banner(Activity main) throws Exception {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.adv_image);
		// True only when every page has a drawable and there is at least one page; the final count
		// check stops an empty pager, where the loop passes trivially, from counting as loaded.
		await(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
					return false;
				}
			}
			return pager.getChildCount() > 0;
		});
		List<String> urls = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// shownUrl maps each page's drawable back to the URL it came from, in the pager's
			// child order.
			urls.add(shownUrl((ImageView) pager.getChildAt(i)));
		}
		return urls;
	}

	/** What each home tile opens. */
	private static List<Intent> tiles(Activity main) {
		List<Intent> l = new ArrayList<>();
		for (int t : TILES) {
			// nextStarted is read right after each click, so list index i holds what tile i
			// started, or null if it started nothing.
			main.findViewById(t).performClick();
			l.add(nextStarted(main));
		}
		return l;
	}

	private static String target(Intent i) {
		// Strips everything up to the last dot of the short class name, then appends the ID extra;
		// a CategoryActivity Intent with ID "1" gives "CategoryActivity 1", and a missing extra
		// prints as "null".
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("ID");
	}

	/** The README's start: saved credentials, WelcomeActivity logs in, MainActivity's home screen is printed. */
	@Test
	public void startLogsInWithSavedCredentialsAndShowsHome() throws Exception {
		SettingUtils.putString(RuntimeEnvironment.getApplication(), "USERNAME", "张建国");
		SettingUtils.putString(RuntimeEnvironment.getApplication(), "PASSWORD", "123456");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// WelcomeActivity logs in with the saved pair without any tap, and that user comes back as
		// id "1".
		await(() -> MyApplication.isLogin);
		assertEquals("1", MyApplication.mId);
		// Just after login nothing has been started yet; idling the main looper 3 seconds is what
		// lets the welcome screen start MainActivity.
		assertNull(nextStarted(welcome));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = nextStarted(welcome);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the very Intent the welcome screen produced, so any extras on
		// it reach the home screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Home screen, logged in as user " + MyApplication.mId + ":");
		for (String url : banner(main)) {
			System.out.println("  banner image " + url);
		}
		List<Intent> tiles = tiles(main);
		for (int i = 0; i < TILES.length; i++) {
			System.out.println("  tile " + (i + 1) + " -> " + target(tiles.get(i)));
		}
	}

	/**
	 * Empty fields are rejected in order, username first, then password; a wrong password toasts
	 * and keeps the screen, and the right one finishes it as user id "2".
	 */
	@Test
	public void loginChecksFieldsAndSavesCredentials() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText user = (EditText) login.findViewById(R.id.login_username);
		EditText pass = (EditText) login.findViewById(R.id.login_password);
		login.findViewById(R.id.login_btn).performClick();
		// No await here: the empty-field toasts are shown synchronously inside the click.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		user.setText("李秀英");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		pass.setText("654321");
		login.findViewById(R.id.login_btn).performClick();
		// The wrong-password reply arrives asynchronously, so the toast is awaited before it is
		// asserted.
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.isLogin || login.isFinishing());
		pass.setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// Finishing is the sign that the successful reply was handled; the toast and login state
		// are read only after it.
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApplication.isLogin);
		assertEquals("2", MyApplication.mId);

		// Opened again from the person tab (isfirst): the saved pair is filled in; forget and Back
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isfirst", true)).setup().get();
		// The successful login above saved this pair, and the isfirst screen fills it back into
		// the fields.
		assertEquals("李秀英", ((EditText) again.findViewById(R.id.login_username)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
		again.findViewById(R.id.login_forget).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// On the isfirst screen Back starts MainActivity.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	/**
	 * Logged out, banner URLs must come from the server's /files/banner path and tiles route to
	 * fixed screens, with category ids carried as ID extras.
	 */
	@Test
	public void homeShowsServerBannerAndTilesRouteByCategory() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> urls = banner(main);
		assertFalse(urls.isEmpty());
		for (String url : urls) {
			assertTrue(url, url.startsWith(server.url() + "/files/banner"));
		}
		List<String> targets = new ArrayList<>();
		for (Intent i : tiles(main)) {
			targets.add(target(i));
		}
		// Tile 2 opens LoginActivity while nobody is logged in; tiles whose Intent has no ID show
		// "null".
		assertEquals(Arrays.asList("CategoryActivity 1", "LoginActivity null", "StudygardenActivity null", "PaymentActivity 4",
				"ArticleActivity 5", "WishlistActivity null"), targets);
		assertEquals("党建之窗 微心愿", text(main, R.id.home_ic1_name) + " " + text(main, R.id.home_ic6_name));
		// login is called after the screen is built, and the same tile 2 then opens ZhibuActivity
		// with ID "2", so the tile reads login state at click time.
		login("1");
		main.findViewById(R.id.home_ic2).performClick();
		assertEquals("ZhibuActivity 2", target(nextStarted(main)));
	}

	@Test
	public void personTabShowsProfileOrAsksToLogIn() throws Exception {
		// Logged out, the person tab hands off to LoginActivity with isfirst set.
		MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
		out.findViewById(R.id.person).performClick();
		Intent next = nextStarted(out);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isfirst", false));

		login("2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person).performClick();
		TextView name = (TextView) main.findViewById(R.id.person_username);
		// The profile fills in asynchronously; a non-empty name is awaited before all five fields
		// are read.
		await(() -> name.getText().length() > 0);
		assertEquals("李秀英 组织委员 机关第二支部 我的积分：95 学习使我进步", name.getText() + " " + text(main, R.id.person_job) + " "
				+ text(main, R.id.person_partment) + " " + text(main, R.id.tv_myintegral) + " " + text(main, R.id.tv_sign));
		// Logout clears the static flag during the click itself and then opens LoginActivity.
		main.findViewById(R.id.logout).performClick();
		assertFalse(MyApplication.isLogin);
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	/**
	 * The id must name a TextView in a, or the cast throws.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
