/*
 * Tests of the study-task tab of the main screen: paging the task list, downloading a task's file
 * behind a login prompt and claiming its points once, the post link, and the my-study and
 * my-downloads screens that list what was downloaded. Every test calls studyTab first, which sets
 * the main and lv fields that layout, row and download then rely on. post talks to the backend
 * directly so a test can check server state after the app acts.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.heshanstreet.activity.MainActivity;
import com.norrilor.heshanstreet.activityhomezhibu.ReleaseActivity;
import com.norrilor.heshanstreet.activityperson.AboutmeActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.activityperson.entity.MystudyBean;
import com.norrilor.heshanstreet.activitystudy.FragStudy;
import com.norrilor.heshanstreet.dao.DownloadDao;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.norrilor.heshanstreet.utils.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StudyTasksTest extends AppTest {
	private MainActivity main;
	private ListView lv;

	/** The 学习 tab of MainActivity with page 1 of the tasks loaded. */
	private FragStudy studyTab() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.study).performClick();
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
		// position 1 finds the study tab's fragment.
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mPager + ":1");
		lv = (ListView) f.getView().findViewById(R.id.lv);
		// Index/task_list pages ten tasks, so a full first page is 10 rows.
		await(() -> lv.getCount() == 10);
		layout();
		return (FragStudy) f;
	}

	/** Lays out all rows, as a tall screen would. */
	private void layout() {
		// An exact 4000-pixel height gives the list room to create views for all ten rows, so row
		// can reach any of them by child index.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
	}

	private View row(int i, int id) {
		// Child views exist only for visible positions, so the list position is shifted by the
		// first visible one before indexing.
		return lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(id);
	}

	/** Taps 下载 on row i and waits for the toast that ends the download. */
	private void download(int i) throws Exception {
		// Resetting first keeps an earlier 下载成功 toast from ending the wait.
		ShadowToast.reset();
		row(i, R.id.tv_down).performClick();
		await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Writing a body makes HttpURLConnection send a POST; the \A delimiter makes Scanner return
	 * the whole reply as one token.
	 */
	private static String post(String ma, String fields) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index.php?" + ma).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(fields.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Taps a link of a screen and builds the screen it starts. */
	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Intent next = nextStarted(from);
		// The started class is loaded by name and built with that same intent, so its extras reach
		// the new screen.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void tabListsPageOneAppendsPageTwoAndReloads() throws Exception {
		FragStudy tab = studyTab();
		assertEquals("学习年度工作要点", ((TextView) row(0, R.id.tv_study_explain)).getText().toString());
		PullToRefreshView pull = (PullToRefreshView) tab.getView().findViewById(R.id.refreshView);
		tab.onFooterRefresh(pull);
		await(() -> lv.getCount() == 12);
		// Row 11 is the oldest of the twelve tasks because the server lists the newest id first.
		assertEquals("501", ((MystudyBean) lv.getItemAtPosition(11)).getId());
		tab.onFooterRefresh(pull);
		await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, lv.getCount());
		tab.onHeaderRefresh(pull);
		assertEquals(0, lv.getCount()); // the old rows go at once
		await(() -> lv.getCount() == 10);
		// After the reload the first row is again the newest task.
		assertEquals("512", ((MystudyBean) lv.getItemAtPosition(0)).getId());
	}

	@Test
	public void downloadAsksLoggedOutUsersToLogInThenSavesRecordsAndClaimsThatTask() throws Exception {
		studyTab();
		// Logged out, tapping 下载 must raise a dialog whose positive button, 登录, opens
		// LoginActivity.
		row(0, R.id.tv_down).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, so the login screen's start is recorded before it
		// is read.
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		login("3");
		download(1); // task 511 (10 points), not row 9 (503, 15 points) bound last
		// The file is named by the task title plus .pdf under savePath.
		assertTrue(new File(FileUtil.savePath + "学习法治宣传材料并撰写心得.pdf").length() > 0);
		assertTrue(new DownloadDao(main).findKeyIsExist("学习法治宣传材料并撰写心得"));
		layout();
		assertEquals("已下载", ((TextView) row(1, R.id.tv_down)).getText().toString());
		// After saving, the app claims the task through Index/task_send, which adds the task's
		// points to the user and answers 获得<points>积分, here 获得10积分.
		await(() -> "获得10积分".equals(ShadowToast.getTextOfLatestToast()));
		// Reading the user back shows the claim reached the server state.
		assertTrue(post("m=User&a=personal", "user_id=3").contains("\"points\":\"90\""));

		row(1, R.id.tv_down).performClick();
		await(() -> "亲，您已经下载过".equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(300); // a claim would answer 该任务的积分已领取过
		// The sleep and idle give any claim reply time to arrive and replace this toast, which
		// would fail the final check.
		ShadowLooper.idleMainLooper();
		assertEquals("亲，您已经下载过", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postLinkOpensRelease() throws Exception {
		studyTab();
		row(3, R.id.tv_gw).performClick();
		assertEquals(ReleaseActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void myStudyListsTheDownloadedTasks() throws Exception {
		studyTab();
		login("3");
		download(2);
		// My study lists only downloaded tasks, so one download gives one row, the task bound to
		// row 2.
		ListView mine = (ListView) open(Robolectric.buildActivity(AboutmeActivity.class).setup().get(), R.id.mystudy).findViewById(R.id.lv);
		assertEquals(1, mine.getCount());
		assertEquals("510", ((MystudyBean) mine.getItemAtPosition(0)).getId());
	}

	@Test
	public void myDownloadsOpensTheSavedFileAndDeletesAll() throws Exception {
		studyTab();
		login("3");
		download(0);
		Activity downloads = open(Robolectric.buildActivity(AboutmeActivity.class).setup().get(), R.id.mydownload);
		ListView list = (ListView) downloads.findViewById(R.id.mListView);
		assertEquals(1, list.getCount());
		// Clicking a saved row starts an ACTION_VIEW intent on the saved file, typed as msword.
		list.performItemClick(null, 0, 0);
		Intent view = nextStarted(downloads);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/msword", view.getType());
		File saved = new File(view.getData().getPath());
		assertTrue(saved.length() > 0);

		// tv_dele must remove the file, leave the save folder empty, clear DownloadDao and empty
		// the list.
		downloads.findViewById(R.id.tv_dele).performClick();
		assertFalse(saved.exists());
		assertEquals(0, new File(FileUtil.savePath).list().length);
		assertEquals(0, new DownloadDao(downloads).getCount());
		assertEquals(0, list.getCount());
	}
}
