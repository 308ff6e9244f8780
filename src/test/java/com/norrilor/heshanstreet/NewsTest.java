/*
 * Checks the news side of the app: the category grid, paged article lists with pull refresh, the
 * article detail screen, file lists that download and open documents, and the list behind home
 * tile 4. open() builds each screen with the category id as the ID extra and a fixed TITLE. rows()
 * awaits an exact row count before a test reads rows by index. Taps go through performItemClick,
 * and the Intent the screen starts is read back with nextStarted. pullDown feeds raw touch events
 * so the refresh header's own drag handling is exercised rather than its callbacks.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.heshanstreet.activity.MainActivity;
import com.norrilor.heshanstreet.activityhome.ArticleActivity;
import com.norrilor.heshanstreet.activityhome.ArticlefileActivity;
import com.norrilor.heshanstreet.activityhome.CategoryActivity;
import com.norrilor.heshanstreet.activityhome.PaymentActivity;
import com.norrilor.heshanstreet.activityhomestudy.BookinfoNodownloadActivity;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;
import com.norrilor.heshanstreet.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Category grid, article lists, article detail, file lists, home tile 4. */
public class NewsTest extends AppTest {

	private static <T extends Activity> T open(Class<T> screen, String id) {
		// Only ID differs between tests; setup() runs the whole create-to-resume lifecycle before
		// the screen is returned.
		return Robolectric.buildActivity(screen, new Intent().putExtra("ID", id).putExtra("TITLE", "栏目")).setup().get();
	}

	private static ListView rows(Activity a, int count) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The wait is for the exact count, not a minimum, and the assert after it reports the real
		// count if that count was never reached.
		await(() -> lv.getAdapter().getCount() == count);
		assertEquals(count, lv.getAdapter().getCount());
		return lv;
	}

	private static String id(ListView lv, int row) {
		// Rows are AppBean items whose id is the server's record id as a String, which is how the
		// tests compare them.
		return ((AppBean) lv.getAdapter().getItem(row)).getId();
	}

	private static Intent tap(Activity a, ListView lv, int row) {
		// The view argument is null and the position doubles as the row id, so the screen's item
		// listener must not need the clicked view.
		lv.performItemClick(null, row, row);
		return nextStarted(a);
	}

	/** A finger pulls the header well past its height and lets go. */
	private static void pullDown(View refreshView) {
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } };
		for (int[] m : moves) {
			// All events share one down time at x 100; y starts at 10 and sits at 400 for both
			// moves and the release, a 390 pixel drag.
			refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
	}

	@Test
	public void categoryGridShowsEightCellsAndRoutesFileCells() throws Exception {
		CategoryActivity cat = open(CategoryActivity.class, "1");
		GridView grid = (GridView) cat.findViewById(R.id.grid_view);
		// Category 1 has eight subcategories; each cell's icon is matched against the fixed
		// drawable list by the resource the drawable was created from.
		await(() -> grid.getAdapter().getCount() == 8);
		int[] icons = { R.drawable.dangjian_ic_1, R.drawable.dangjian_ic_2, R.drawable.dangjian_ic_3, R.drawable.dangjian_ic_4,
				R.drawable.dangjian_ic_5, R.drawable.dangjian_ic_6, R.drawable.dangjian_ic_7, R.drawable.dangjian_ic_8 };
		int[] shown = new int[8];
		for (int i = 0; i < 8; i++) {
			// getView with no recycled view builds each cell directly, so the check does not
			// depend on the grid having laid out children.
			View cell = grid.getAdapter().getView(i, null, grid);
			shown[i] = shadowOf(((ImageView) cell.findViewById(R.id.category_icon)).getDrawable()).getCreatedFromResId();
		}
		assertArrayEquals(icons, shown);
		// Cell 2 maps to category 13 and opens a file list; cell 0 maps to category 11 and opens
		// an article list, each with the cell's own title.
		grid.performItemClick(null, 2, 2);
		Intent file = nextStarted(cat);
		assertEquals(ArticlefileActivity.class.getName(), file.getComponent().getClassName());
		assertEquals("13 文件汇编", file.getStringExtra("ID") + " " + file.getStringExtra("TITLE"));
		grid.performItemClick(null, 0, 0);
		Intent article = nextStarted(cat);
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("11 党建要闻", article.getStringExtra("ID") + " " + article.getStringExtra("TITLE"));
	}

	@Test
	public void articleListPagesUpAndReloadsDown() throws Exception {
		ArticleActivity list = open(ArticleActivity.class, "11");
		PullToRefreshView pull = (PullToRefreshView) list.findViewById(R.id.refreshView);
		ListView lv = rows(list, 10);
		// First page: ten rows, newest id first, from 112 down to 103.
		assertEquals("112 103", id(lv, 0) + " " + id(lv, 9));
		// A footer refresh appends the next page: the two remaining ids, 102 and 101, land at
		// indexes 10 and 11.
		list.onFooterRefresh(pull);
		rows(list, 12);
		assertEquals("102 101", id(lv, 10) + " " + id(lv, 11));
		// A third page is empty, so the list stays at 12 rows and the no-more-data toast is the
		// only signal to wait for.
		list.onFooterRefresh(pull);
		await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		list.onHeaderRefresh(pull);
		assertEquals(0, lv.getCount()); // the list lets the old rows go at once
		rows(list, 10);
		assertEquals("112", id(lv, 0));

		// Category 15 has no articles: the empty-data toast shows, and a pull on that empty list
		// must still let the header scroll back to 0.
		ArticleActivity empty = open(ArticleActivity.class, "15");
		await(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
		PullToRefreshView emptyPull = (PullToRefreshView) empty.findViewById(R.id.refreshView);
		pullDown(emptyPull);
		await(() -> emptyPull.getScrollY() == 0);
		assertEquals(0, emptyPull.getScrollY()); // the header goes back up
	}

	@Test
	public void categoryWithoutSubcategoriesShowsAnEmptyGrid() throws Exception {
		CategoryActivity cat = open(CategoryActivity.class, "5");
		// With no rows to wait for, the loading dialog closing marks the request as done.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((GridView) cat.findViewById(R.id.grid_view)).getAdapter().getCount());
	}

	@Test
	public void tappedArticleShowsTitleDateAndHtml() throws Exception {
		ArticleActivity list = open(ArticleActivity.class, "12");
		// Category 12 has two articles; row 0 opens the detail screen, which is then built from
		// that same Intent.
		Intent i = tap(list, rows(list, 2), 0);
		assertEquals(BookinfoNodownloadActivity.class.getName(), i.getComponent().getClassName());
		BookinfoNodownloadActivity info = Robolectric.buildActivity(BookinfoNodownloadActivity.class, i).setup().get();
		TextView title = (TextView) info.findViewById(R.id.articleinfo_title);
		await(() -> title.getText().length() > 0);
		assertEquals("读原著学原文悟原理", title.getText().toString());
		assertEquals("2026-11-05 17:31", ((TextView) info.findViewById(R.id.articleinfo_date)).getText().toString());
		// The body goes through loadDataWithBaseURL, and the shadow keeps the data of the last
		// such call.
		String html = shadowOf((WebView) info.findViewById(R.id.articleinfo_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<p><b>读原著学原文悟原理</b></p>"));
	}

	@Test
	public void fileTapDownloadsAndOpensOrToastsWithoutUrl() throws Exception {
		ArticlefileActivity files = open(ArticlefileActivity.class, "13");
		ListView lv = rows(files, 2);
		File saved = new File(FileUtil.savePath + "街道党建工作要点.doc");
		// Deleted first so that the byte comparison below proves this tap wrote the file.
		saved.delete();
		lv.performItemClick(null, 0, 0);
		AtomicReference<Intent> viewer = new AtomicReference<>();
		// compareAndSet(null, null) succeeds while nothing has started, but the null check fails;
		// the first real Intent is stored and the condition turns true in that same call.
		await(() -> viewer.compareAndSet(null, nextStarted(files)) && viewer.get() != null);
		assertEquals(Intent.ACTION_VIEW, viewer.get().getAction());
		assertEquals("application/msword", viewer.get().getType());
		assertEquals(saved.getPath(), viewer.get().getData().getPath());
		// The saved file must match stubs/files/plan.doc byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/plan.doc").toPath()), Files.readAllBytes(saved.toPath()));
		assertEquals("正在打开文档，请稍候！", ShadowToast.getTextOfLatestToast());

		ArticlefileActivity noUrl = open(ArticlefileActivity.class, "18");
		// Category 18's first row, id 127, has no file URL: tapping it only toasts and starts
		// nothing.
		assertEquals("127", id(rows(noUrl, 2), 0));
		((ListView) noUrl.findViewById(R.id.lv)).performItemClick(null, 0, 0);
		await(() -> "打开文件失败，url地址为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("打开文件失败，url地址为空", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(noUrl));
	}

	@Test
	public void homeTileFourListsItsCategoryWithoutPayment() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.adv_image);
		await(() -> banner.getChildCount() > 0);
		main.findViewById(R.id.home_ic4).performClick();
		Intent i = nextStarted(main);
		assertEquals(PaymentActivity.class.getName(), i.getComponent().getClassName());
		PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
		// Tile 4's category lists two articles, 119 then 118, under its own title, and its rows
		// open the same detail screen as article lists do.
		ListView lv = rows(pay, 2);
		assertEquals("119 118", id(lv, 0) + " " + id(lv, 1));
		assertEquals("党费缴纳", ((TextView) pay.findViewById(R.id.top_title)).getText().toString());
		assertEquals(BookinfoNodownloadActivity.class.getName(), tap(pay, lv, 1).getComponent().getClassName());
	}
}
