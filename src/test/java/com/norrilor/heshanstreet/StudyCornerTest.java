/*
 * Tests of the study corner against the backend server: the garden landing screen with its banner
 * and two book rows, the paged book lists, the book detail with its one-time download, and the
 * bookshelf of saved books. Rows come from Index/corner, Index/corner_list and
 * Index/corner_detail, which list articles newest id first and ten to a page. The tap helper
 * clicks a row and returns the intent that click started, which each test checks for target class
 * and extras.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.heshanstreet.activityhomestudy.Bookinfo;
import com.norrilor.heshanstreet.activityhomestudy.BookinfoNodownloadActivity;
import com.norrilor.heshanstreet.activityhomestudy.BooklistActivity;
import com.norrilor.heshanstreet.activityhomestudy.StudygardenActivity;
import com.norrilor.heshanstreet.activityperson.AboutmeActivity;
import com.norrilor.heshanstreet.activityperson.MybookinfoActivity;
import com.norrilor.heshanstreet.activityperson.MybookshelfActivity;
import com.norrilor.heshanstreet.activityperson.entity.MybookBean;
import com.norrilor.heshanstreet.banner.AutoScrollViewPager;
import com.norrilor.heshanstreet.banner.ImagePagerAdapter;
import com.norrilor.heshanstreet.dao.MybookDao;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.norrilor.heshanstreet.utils.FileUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StudyCornerTest extends AppTest {

	/**
	 * Clicks the row at position on the AdapterView with id list, passing no view and the position
	 * as row id, and returns what nextStarted reports for a, so null means the click started
	 * nothing.
	 */
	private static Intent tap(Activity a, int list, int position) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(list);
		v.performItemClick(null, position, position);
		return nextStarted(a);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void gardenShowsBannerAndRowsAndRoutes() throws Exception {
		StudygardenActivity a = Robolectric.buildActivity(StudygardenActivity.class).setup().get();
		AdapterView<?> recommended = (AdapterView<?>) a.findViewById(R.id.mHorizontalListView);
		AdapterView<?> material = (AdapterView<?>) a.findViewById(R.id.mHorizontalListView2);
		// The rows arrive asynchronously, so wait for the first row to fill before counting any of
		// them.
		await(() -> recommended.getAdapter().getCount() > 0);
		assertEquals(2, ((ImagePagerAdapter) ((AutoScrollViewPager) a.findViewById(R.id.adv_image)).getAdapter()).getRealCount());
		// Index/corner caps each category at ten articles, so a full recommended row is exactly 10
		// while the material row holds all 4 of its category.
		assertEquals(10, recommended.getAdapter().getCount());
		assertEquals(4, material.getAdapter().getCount());

		// Row 0 is the newest article because the server sorts by id descending, so 143 is the
		// highest id in that category.
		Intent book = tap(a, R.id.mHorizontalListView, 0);
		assertEquals(Bookinfo.class.getName(), book.getComponent().getClassName());
		assertEquals("143", book.getStringExtra("ID"));
		assertTrue(book.getBooleanExtra("isShow", false));
		Intent doc = tap(a, R.id.mHorizontalListView2, 1);
		assertEquals(BookinfoNodownloadActivity.class.getName(), doc.getComponent().getClassName());
		assertEquals("130", doc.getStringExtra("ID"));

		a.findViewById(R.id.studydata).performClick();
		// Both buttons open the list of their row's category, 46 for study data and 47 for
		// recommended books.
		assertEquals("46", nextStarted(a).getStringExtra("ID"));
		a.findViewById(R.id.recomend).performClick();
		Intent more = nextStarted(a);
		assertEquals(BooklistActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("47", more.getStringExtra("ID"));

		StudygardenActivity offline = openOffline(StudygardenActivity.class, null);
		// With nothing loaded the button has no category to open, so nextStarted must stay null.
		offline.findViewById(R.id.studydata).performClick(); // nothing loaded, nothing to open
		assertNull(nextStarted(offline));
	}

	@Test
	public void booklistPagesAndRoutesByCategory() throws Exception {
		BooklistActivity a = Robolectric.buildActivity(BooklistActivity.class,
				new Intent().putExtra("ID", "47")).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		PullToRefreshView refresh = (PullToRefreshView) a.findViewById(R.id.refreshView);
		// Page 1 of corner_list holds at most ten items.
		await(() -> lv.getAdapter().getCount() == 10);
		a.onFooterRefresh(refresh);
		// Page 2 adds the remaining two for 12 in all; a third request starts at index 20, past
		// the end, so the server answers {} and the list is expected to toast 无更多数据.
		await(() -> lv.getAdapter().getCount() == 12);
		assertEquals(12, lv.getAdapter().getCount());
		a.onFooterRefresh(refresh);
		await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		// Position 11 is the last row and so the lowest id of the twelve.
		Intent i = tap(a, R.id.lv, 11);
		assertEquals(Bookinfo.class.getName(), i.getComponent().getClassName());
		assertEquals("132", i.getStringExtra("ID"));
		// A header refresh reloads from page 1, so the list drops to 0 rows and then fills back to
		// ten.
		a.onHeaderRefresh(refresh);
		assertEquals(0, lv.getCount()); // the list lets the old rows go at once
		await(() -> lv.getAdapter().getCount() == 10);

		// Category 46 holds the materials, whose rows open the no-download detail instead of
		// Bookinfo.
		BooklistActivity b = Robolectric.buildActivity(BooklistActivity.class,
				new Intent().putExtra("ID", "46")).setup().get();
		ListView lv2 = (ListView) b.findViewById(R.id.lv);
		await(() -> lv2.getAdapter().getCount() == 4);
		Intent j = tap(b, R.id.lv, 0);
		assertEquals(BookinfoNodownloadActivity.class.getName(), j.getComponent().getClassName());
		assertEquals("131", j.getStringExtra("ID"));
	}

	@Test
	public void bookinfoShowsBookAndDownloadsOnce() throws Exception {
		Bookinfo a = Robolectric.buildActivity(Bookinfo.class,
				new Intent().putExtra("ID", "143").putExtra("isShow", true)).setup().get();
		// The detail loads asynchronously, so wait for the title before reading fields;
		// releasedate shows appear_time, which the server copies from the article's add_time.
		await(() -> text(a, R.id.title).length() > 0);
		assertEquals("初心之路", text(a, R.id.title));
		assertEquals("编写组", text(a, R.id.writter));
		assertEquals("鹤山出版社", text(a, R.id.releasename));
		assertEquals("2026-11-15 12:54", text(a, R.id.releasedate));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.bookinfo_content)).getLastLoadDataWithBaseURL().data
				.contains("《初心之路》内容简介"));
		View download = a.findViewById(R.id.ll_download);
		assertEquals(View.VISIBLE, download.getVisibility());

		// The first tap fetches the book's file, saves it under FileUtil.savePath named by the
		// title plus .pdf, and records the book in MybookDao with contents pdf.
		download.performClick();
		await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		File saved = new File(FileUtil.savePath, "初心之路.pdf");
		// Matching the length of the served stubs/files/study.pdf shows the whole body was
		// written.
		assertEquals(new File("stubs/files/study.pdf").length(), saved.length());
		assertEquals("pdf", new MybookDao(a).findAll().get(0).getContents());
		// A second tap finds the book already recorded and answers 已下载 at once, so no wait is
		// needed, and the DAO still holds one row.
		download.performClick();
		assertEquals("已下载", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new MybookDao(a).getCount());
	}

	@Test
	public void titleLeavingSavePathSavesNothing() throws Exception {
		Bookinfo a = Robolectric.buildActivity(Bookinfo.class,
				new Intent().putExtra("ID", "144").putExtra("isShow", true)).setup().get();
		await(() -> text(a, R.id.title).length() > 0);
		a.findViewById(R.id.ll_download).performClick();
		// No toast is there to wait for, so the test lets 1.5 seconds of wall time pass for any
		// download to finish before checking.
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// This is where a title with two parent-directory steps would land relative to savePath;
		// it must not exist.
		File outside = new File(FileUtil.savePath, "../../越界.pdf");
		assertFalse(outside.exists());
		assertEquals(0, new MybookDao(a).getCount());
	}

	@Test
	public void bookshelfListsDownloadsAndShowsOne() throws Exception {
		// The book is inserted straight into MybookDao with no download, so the shelf has exactly
		// one entry to list.
		AboutmeActivity hub = Robolectric.buildActivity(AboutmeActivity.class).setup().get();
		MybookBean book = new MybookBean();
		book.setId("143");
		book.setTitle("初心之路");
		book.setAuthor("编写组");
		book.setSource("鹤山出版社");
		book.setAppear_time("2026-11-15 12:54");
		book.setContent("<p>内容简介</p>");
		book.setContents("pdf");
		new MybookDao(hub).insert(book);
		hub.findViewById(R.id.mybookshelf).performClick();
		Intent shelfIntent = nextStarted(hub);
		MybookshelfActivity shelf = Robolectric.buildActivity(MybookshelfActivity.class, shelfIntent).setup().get();
		ListView lv = (ListView) shelf.findViewById(R.id.lv);
		// Shelf rows are plain titles, so the adapter's item is the title string.
		assertEquals("初心之路", lv.getAdapter().getItem(0));

		Intent info = tap(shelf, R.id.lv, 0);
		MybookinfoActivity b = Robolectric.buildActivity(MybookinfoActivity.class, info).setup().get();
		assertEquals("初心之路", text(b, R.id.title));
		assertEquals("编写组", text(b, R.id.writter));
		assertEquals("鹤山出版社", text(b, R.id.releasename));
		assertEquals("2026-11-15 12:54", text(b, R.id.releasedate));
		// The stored content HTML must reach the WebView exactly as saved.
		assertEquals("<p>内容简介</p>", shadowOf((WebView) b.findViewById(R.id.bookinfo_content)).getLastLoadDataWithBaseURL().data);
	}
}
