/*
 * Covers the screens reached from the person tab: avatar and signature editing, the contacts list
 * with its organisation filter, password change, ranking, sharing, the links of the about-me
 * screen, and three local DAOs. Most tests log in, build a MainActivity, switch to the person tab
 * and follow a link through open(), which checks the class of the started screen before building
 * it from that Intent. Camera, gallery and crop results are fed back through answer(), which
 * replies RESULT_OK to one request and returns the Intent the screen starts next, so those steps
 * chain one into the next. One test reaches the server's private db field by reflection to change
 * its data while the app is running.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrilor.heshanstreet.activity.MainActivity;
import com.norrilor.heshanstreet.activityperson.AboutmeActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.activityperson.ModifypassActivity;
import com.norrilor.heshanstreet.activityperson.MybookshelfActivity;
import com.norrilor.heshanstreet.activityperson.MycollectActivity;
import com.norrilor.heshanstreet.activityperson.MydongtaiActivity;
import com.norrilor.heshanstreet.activityperson.MydownloadActivity;
import com.norrilor.heshanstreet.activityperson.MystudyActivity;
import com.norrilor.heshanstreet.activityperson.MywishActivity;
import com.norrilor.heshanstreet.activityperson.PresonInformationActivity;
import com.norrilor.heshanstreet.activityperson.PresonmaillistActivity;
import com.norrilor.heshanstreet.activityperson.RankActivity;
import com.norrilor.heshanstreet.activityperson.ShareActivity;
import com.norrilor.heshanstreet.activityperson.entity.SelectSecondEntity;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.beans.ContactBean;
import com.norrilor.heshanstreet.dao.AddressDao;
import com.norrilor.heshanstreet.dao.ScanLogDao;
import com.norrilor.heshanstreet.dao.SearchDao;
import com.norrilor.heshanstreet.utils.PhotoUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StreetServer;

public class PersonAreaTest extends AppTest {

	/** The person tab (page 3) of a new main screen. */
	private static MainActivity personTab(ActivityController<MainActivity> c) {
		// setup() runs the full lifecycle before the click, and the same controller is kept so
		// callers can pause and resume it later.
		c.setup().get().findViewById(R.id.person).performClick();
		return c.get();
	}

	/** Taps a link of the person tab and opens the screen it starts. */
	private static <T extends Activity> T open(int link, Class<T> screen) {
		// Each call builds a new MainActivity, so every link is followed from a fresh tab.
		MainActivity main = personTab(Robolectric.buildActivity(MainActivity.class));
		main.findViewById(link).performClick();
		Intent i = nextStarted(main);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** Answers the screen the activity started last with RESULT_OK and returns what it starts next. */
	private static Intent answer(Activity a, Intent started, Intent data) {
		// receiveResult pairs the reply with the request made for that Intent, so started must be
		// the exact Intent the screen launched.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
		return nextStarted(a);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void avatarFromGalleryOrCameraIsCroppedUploadedAndShownOnTheTab() throws Exception {
		login("6");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class);
		MainActivity main = personTab(mc);
		main.findViewById(R.id.rel_information).performClick();
		PresonInformationActivity info = Robolectric.buildActivity(PresonInformationActivity.class, nextStarted(main)).setup().get();
		// The main screen is paused while the info screen is in front and resumed at the end; only
		// after that is the tab expected to show the new signature and picture.
		mc.pause();
		info.findViewById(R.id.rel_modifyavatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		Intent camera = nextStarted(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera answers with no data, and the crop request then points at PhotoUtils' camera
		// file.
		Intent crop = answer(info, camera, null);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(PhotoUtils.getCameraFile()), crop.getData());

		info.findViewById(R.id.rel_modifyavatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		Intent pick = nextStarted(info);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// For the gallery, the crop request edits the picked content Uri itself.
		crop = answer(info, pick, new Intent().setData(picked));
		assertEquals(picked, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The crop reply carries the bitmap in the "data" extra; assertSame checks that the same
		// object is shown.
		answer(info, crop, new Intent().putExtra("data", cropped));
		ImageView head = (ImageView) info.findViewById(R.id.person_head_circleImageView);
		assertSame(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());

		((EditText) info.findViewById(R.id.ed_message)).setText("为人民服务");
		info.findViewById(R.id.btn_release).performClick();
		await(info::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		mc.resume();
		ImageView tabHead = (ImageView) main.findViewById(R.id.person_head_circleImageView);
		// Awaits both the new signature and a .jpg under /files/up among the memory-cache keys,
		// the sign that the uploaded picture has been loaded.
		await(() -> text(main, R.id.tv_sign).equals("为人民服务") && MyApplication.instance.getMemoryCache().keys()
				.stream().anyMatch(k -> k.contains("/files/up") && k.contains(".jpg")));
		assertEquals("为人民服务", text(main, R.id.tv_sign));
		await(() -> tabHead.getDrawable() != null);
		assertTrue(tabHead.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void contactsPageFilterByOrganisationAndCallOnlyOwnOrganisation() throws Exception {
		login("1");
		PresonmaillistActivity a = open(R.id.tv_per_address, PresonmaillistActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Pages hold ten rows; the footer refresh adds the last two, so the twelfth contact sits
		// at index 11.
		await(() -> lv.getAdapter().getCount() == 10);
		assertEquals(10, lv.getAdapter().getCount());
		a.onFooterRefresh(null);
		await(() -> lv.getAdapter().getCount() == 12);
		assertEquals("何静", ((ContactBean) lv.getAdapter().getItem(11)).getUsername());
		a.onFooterRefresh(null);
		await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, lv.getAdapter().getCount());
		a.onHeaderRefresh(null);
		// Header refresh clears the rows synchronously and then reloads the first ten.
		assertEquals(0, lv.getCount()); // the old rows go at once
		await(() -> lv.getAdapter().getCount() == 10);

		// Row 1 belongs to the user's own organisation, so the tap starts a direct ACTION_CALL to
		// its number.
		lv.performItemClick(null, 1, 1);
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0102", call.getDataString());

		int[] tabs = { R.id.tv_party_fg, R.id.tv_party_jg, R.id.tv_party_sq };
		String[] firsts = { "园区企业联合党委", "街道机关党委", "鹤山社区党委" };
		// The indicator moves in thirds of the screen width, and tabs fg, jg and sq sit at slots
		// 2, 0 and 1; on a 480 pixel screen that is 320, 0 and 160.
		int unit = a.getResources().getDisplayMetrics().widthPixels / 3;
		PopupWindow popup = null;
		ListView second = null, third = null;
		for (int i = 0; i < 3; i++) {
			a.findViewById(tabs[i]).performClick();
			await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
					&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
			// Idles 600 ms so the indicator's movement has ended before its translation is read;
			// the 0.5 tolerance absorbs float rounding.
			ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
			assertEquals(new int[] { 2, 0, 1 }[i] * unit, a.findViewById(R.id.img_indicator).getTranslationX(), 0.5f);
			popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			second = (ListView) popup.getContentView().findViewById(R.id.lv_category_menu);
			third = (ListView) popup.getContentView().findViewById(R.id.lv_categroy_content);
			assertEquals(firsts[i], ((SelectSecondEntity) second.getAdapter().getItem(0)).getCat_name());
			// The third popup stays open for the filter steps below.
			if (i < 2) {
				popup.dismiss();
			}
		}
		// The first second-level entry has two third-level items; choosing the second entry leaves
		// one.
		assertEquals(2, third.getAdapter().getCount());
		second.performItemClick(null, 1, 1);
		assertEquals(1, third.getAdapter().getCount());
		// Picking a third-level item closes the popup, empties the list at once and reloads it
		// with only that organisation's contacts.
		third.performItemClick(null, 0, 0);
		assertTrue(!popup.isShowing());
		assertEquals(0, lv.getCount());
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("孙伟", ((ContactBean) lv.getAdapter().getItem(0)).getUsername());
		lv.performItemClick(null, 0, 0);
		// A contact outside the user's organisation gets a toast, and nothing is started.
		assertEquals("非该党组织无权查看", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(a));

		// Reflection on the server's private db empties group 1's second_list while the screen
		// stays open.
		Field db = StreetServer.class.getDeclaredField("db"); // a group with no second level yet
		db.setAccessible(true);
		((JsonObject) db.get(server)).getAsJsonArray("groups").get(1).getAsJsonObject().add("second_list", new JsonArray());
		a.findViewById(R.id.tv_party_sq).performClick();
		// The sq tab shows the same PopupWindow instance again, so the adapters read earlier now
		// reflect the emptied group.
		PopupWindow empty = popup;
		await(empty::isShowing);
		assertEquals(0, second.getAdapter().getCount());
		assertEquals(0, third.getAdapter().getCount());
	}

	@Test
	public void changePasswordNeedsEveryFieldAndTheRightOldOneThenLogsInWithTheNew() throws Exception {
		login("2");
		ModifypassActivity a = open(R.id.tv_per_modify, ModifypassActivity.class);
		int[] fields = { R.id.oldpass, R.id.newpass, R.id.renewpass };
		String[] toasts = { "请输入原始密码", "请输入新密码", "请再次输入密码" };
		// Each submit with the next field still empty gives that field's toast, and the field is
		// then filled: 654321 as the old password, abc789 as the new one and the repeat.
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.submit).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			((EditText) a.findViewById(fields[i])).setText(i == 0 ? "654321" : "abc789");
		}
		// Every field is filled but the old password is wrong, so the server refuses and the
		// screen stays open.
		a.findViewById(R.id.submit).performClick();
		await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		((EditText) a.findViewById(R.id.oldpass)).setText("123456");
		a.findViewById(R.id.submit).performClick();
		await(a::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// After the change the old password fails and the new one logs in as the same id "2".
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("李秀英");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_password)).setText("abc789");
		login.findViewById(R.id.login_btn).performClick();
		await(login::isFinishing);
		assertEquals("2", MyApplication.mId);
	}

	@Test
	public void rankShowsEveryoneAndTheTopThree() throws Exception {
		login("3");
		RankActivity a = open(R.id.tv_per_rank, RankActivity.class);
		await(() -> text(a, R.id.topname3).length() > 0);
		// The top three come in descending points, 150, 120 and 110.
		assertEquals(Arrays.asList("刘洋", "150", "张建国", "120", "吴刚", "110"), Arrays.asList(text(a, R.id.topname1),
				text(a, R.id.toppoint1), text(a, R.id.topname2), text(a, R.id.toppoint2), text(a, R.id.topname3), text(a, R.id.toppoint3)));
		String files = server.url() + "/files/";
		List<String> pictures = Arrays.asList(files + "avatar.png", files + "photo1.png", files + "photo2.png");
		// A Callable, so the three head URLs are read afresh on every await check and once more
		// for the assert.
		Callable<List<String>> heads = () -> Arrays.asList(shownUrl((ImageView) a.findViewById(R.id.rank_head1)),
				shownUrl((ImageView) a.findViewById(R.id.rank_head2)), shownUrl((ImageView) a.findViewById(R.id.rank_head3)));
		await(() -> pictures.equals(heads.call()));
		assertEquals(pictures, heads.call());
		assertEquals(12, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void shareOffersTheAppAsPlainTextAndCloses() {
		login("3");
		ShareActivity a = open(R.id.tv_per_share, ShareActivity.class);
		// The share screen launches a chooser wrapping a plain-text ACTION_SEND and finishes
		// inside setup, so nothing is awaited.
		Intent chooser = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aboutMeOpensItsSixScreens() throws Exception {
		login("2");
		AboutmeActivity a = open(R.id.tv_per_about, AboutmeActivity.class);
		int[] links = { R.id.mycollect, R.id.mystudy, R.id.mydongtai, R.id.mybookshelf, R.id.mywish, R.id.mydownload };
		Class<?>[] screens = { MycollectActivity.class, MystudyActivity.class, MydongtaiActivity.class,
				MybookshelfActivity.class, MywishActivity.class, MydownloadActivity.class };
		for (int i = 0; i < links.length; i++) {
			a.findViewById(links[i]).performClick();
			Intent next = nextStarted(a);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Each screen is built from its Intent, so its setup must complete without throwing
			// before the next link is tried.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
			await(() -> true);
		}
	}

	@Test
	public void schemaServesAddressSearchAndScanLogDaos() {
		// A bare Activity serves only as the Context for the DAOs.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AddressDao address = new AddressDao(a);
		SearchDao search = new SearchDao(a);
		ScanLogDao scans = new ScanLogDao(a);
		// 一号 is inserted twice but findAll lists it once in both tables, in first-insert order.
		for (String k : new String[] { "一号", "一号", "二号" }) {
			address.insert(k);
			search.insert(k);
		}
		assertEquals(Arrays.asList("一号", "二号"), address.findAll());
		assertEquals(search.findAll(), address.findAll());
		// Each delete removes one row, so the two together return 2.
		assertEquals(2, address.delete("一号") + search.delete("二号"));
		assertEquals(Arrays.asList("二号", "一号"), Arrays.asList(address.findAll().get(0), search.findAll().get(0)));
		// The scan log starts empty and is only cleared here, never written.
		assertTrue(!scans.findKeyIsExist("A1") && scans.getCount() == 0);
		address.deleteAll();
		search.deleteAll();
		scans.deleteAll();
		assertEquals(0, address.getCount() + search.findAll().size());
	}
}
