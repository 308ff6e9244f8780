/*
 * Runs the branch-post screens against the test backend. It covers the tab lists with paging and
 * collect toggling, commenting from a row and from the detail, releasing posts with picked
 * pictures, deleting, the personal lists, and the photo viewer. Each test logs in as user 2,
 * builds activities with Robolectric, and runs the main looper until the adapter or a toast shows
 * the expected state. Screens are linked by hand: the test reads the started intent from the
 * shadow, builds the next activity from it, and feeds its result code back with receiveResult.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.heshanstreet.activityhomezhibu.CommentActivity;
import com.norrilor.heshanstreet.activityhomezhibu.ReleaseActivity;
import com.norrilor.heshanstreet.activityhomezhibu.ShowPhotoActivity;
import com.norrilor.heshanstreet.activityhomezhibu.ZhibuActivity;
import com.norrilor.heshanstreet.activityhomezhibu.ZhibuinfoActivity;
import com.norrilor.heshanstreet.activityperson.MyZhibuActivity;
import com.norrilor.heshanstreet.activityperson.MycollectActivity;
import com.norrilor.heshanstreet.activityperson.MydongtaiActivity;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.SubAppBean;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class BranchPostsTest extends AppTest {

	/** The jobs change posts: each test starts from the seed, on the same port. */
	@Before
	public void freshServer() {
		// startServer reads the port from street.url, which the previous start set, so the
		// restarted server keeps the same URL.
		server.stop();
		startServer();
	}

	@Test
	public void tabsListEachTypePageAndToggleCollect() throws Exception {
		// login only sets the static fields; no login request is made.
		login("2");
		ActivityController<ZhibuActivity> c = Robolectric.buildActivity(ZhibuActivity.class).setup();
		ZhibuActivity a = c.get();
		ListView lv = lv(a);
		// The test also waits for a layout, because getChildAt needs rows that have been laid out.
		await(() -> n(lv) == 10 && lv.getChildCount() > 0);
		// Rows come in descending id order: 312 first, and 301 as the last of the 12 rows after
		// the second page.
		assertEquals("312", id(lv, 0));
		lv.getChildAt(0).findViewById(R.id.scan).performClick(); // 浏览 is clickable: no crash
		pullUp(a);
		await(() -> n(lv) == 12);
		assertEquals("301", id(lv, 11));

		// Collects and then uncollects the same row. Each step waits for its toast, then checks
		// that the label and the icon changed together.
		lv.getChildAt(0).findViewById(R.id.collect).performClick();
		await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已收藏", text(lv.getChildAt(0), R.id.txt_collect));
		assertEquals(R.drawable.dongtai_ic_colloct_down, icon(lv.getChildAt(0)));
		lv.getChildAt(0).findViewById(R.id.collect).performClick();
		await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未收藏", text(lv.getChildAt(0), R.id.txt_collect));
		assertEquals(R.drawable.dongtai_ic_colloct, icon(lv.getChildAt(0)));
		// This is checked right after resume, before any await, so an empty adapter shows that the
		// reload cleared the rows synchronously.
		c.pause().resume(); // each tab reloads on resume and lets the old rows go at once
		assertEquals(0, lv.getCount());
		await(() -> n(lv) == 10);

		// lv(a) is looked up again after each tab switch instead of reusing lv.
		a.findViewById(R.id.tv_party_sq).performClick();
		await(() -> n(lv(a)) == 3);
		assertEquals(Arrays.asList("315", "314", "313"), ids(lv(a)));
		c.pause().resume();
		assertEquals(0, lv(a).getCount());
		await(() -> n(lv(a)) == 3);
		a.findViewById(R.id.tv_party_fg).performClick();
		await(() -> n(lv(a)) == 2);
		assertEquals(Arrays.asList("317", "316"), ids(lv(a)));
		c.pause().resume();
		assertEquals(0, lv(a).getCount());
		await(() -> n(lv(a)) == 2);
	}

	@Test
	public void commentFromRowAndDetail() throws Exception {
		login("2");
		ZhibuActivity a = Robolectric.buildActivity(ZhibuActivity.class).setup().get();
		ListView lv = lv(a);
		await(() -> lv.getChildCount() > 0);
		// The row's comment button starts CommentActivity directly, passing the post id as "ID".
		lv.getChildAt(0).findViewById(R.id.comment).performClick();
		Intent fromRow = nextStarted(a);
		assertEquals(CommentActivity.class.getName(), fromRow.getComponent().getClassName());
		assertEquals("312", fromRow.getStringExtra("ID"));

		// A row click opens the detail with FLAG "1"; the test builds the detail from that same
		// intent.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent open = nextStarted(a);
		assertEquals("1", open.getStringExtra("FLAG"));
		ZhibuinfoActivity d = Robolectric.buildActivity(ZhibuinfoActivity.class, open).setup().get();
		await(() -> "312".equals(id(d)));
		// For this post the delete button stays invisible, unlike the detail opened from my posts.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.delete).getVisibility());
		assertEquals(0, n(lv(d, R.id.lv_commment)));
		d.findViewById(R.id.zhibuinfo_comment).performClick();
		// The detail starts the comment screen for a result, so the intent is read from
		// getNextStartedActivityForResult.
		Intent toComment = shadowOf(d).getNextStartedActivityForResult().intent;
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
		// Empty content is rejected with a toast.
		c.findViewById(R.id.submit_comment).performClick();
		assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.content)).setText("学习了");
		c.findViewById(R.id.submit_comment).performClick();
		await(c::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// The two activities are built separately, so the test delivers the result itself;
		// RESULT_OK makes the detail reload its comments, which now include the new one.
		shadowOf(d).receiveResult(toComment, Activity.RESULT_OK, null);
		await(() -> n(lv(d, R.id.lv_commment)) == 1);
		assertEquals("学习了", ((AppBean) lv(d, R.id.lv_commment).getAdapter().getItem(0)).getContent());
	}

	@Test
	public void releaseWithPicturesLeadsTabAndMyPosts() throws Exception {
		login("2");
		ActivityController<ZhibuActivity> tabs = Robolectric.buildActivity(ZhibuActivity.class).setup();
		tabs.get().findViewById(R.id.release).performClick();
		Intent r = nextStarted(tabs.get());
		assertEquals(ReleaseActivity.class.getName(), r.getComponent().getClassName());
		release(r, "冬季送温暖活动圆满结束", 2);
		// The tab shows the new post only after a resume reload; it comes first as 318, and the
		// first page still holds 10 rows.
		tabs.pause().resume();
		await(() -> n(lv(tabs.get())) == 10 && "318".equals(id(lv(tabs.get()), 0)));
		AppBean post = (AppBean) lv(tabs.get()).getAdapter().getItem(0);
		assertEquals("冬季送温暖活动圆满结束", post.getContent());
		assertEquals(2, post.getImage().size());

		MydongtaiActivity my = Robolectric.buildActivity(MydongtaiActivity.class).setup().get();
		// My posts now hold 4 rows: the seed's 3 plus 318.
		await(() -> n(lv(my)) == 4);
		my.findViewById(R.id.mydongtai_release).performClick();
		// My posts starts the release screen for a result, unlike the tab.
		Intent r2 = shadowOf(my).getNextStartedActivityForResult().intent;
		release(r2, "第二条", 1);
		shadowOf(my).receiveResult(r2, Activity.RESULT_OK, null);
		// Right after the result the list is already empty; it then fills again with 5 rows, 319
		// first.
		assertEquals(0, lv(my).getCount());
		await(() -> n(lv(my)) == 5);
		assertEquals("319", id(lv(my), 0));
	}

	@Test
	public void detailShowsPostAndOpensPhotoViewer() throws Exception {
		login("2");
		ZhibuinfoActivity d = Robolectric.buildActivity(ZhibuinfoActivity.class,
				new Intent().putExtra("ID", "309").putExtra("FLAG", "1")).setup().get();
		await(() -> "309".equals(id(d)));
		assertEquals("张建国", text(d, R.id.username));
		assertEquals("2026-12-05 09:28", text(d, R.id.date));
		assertEquals(1, n(lv(d, R.id.lv_commment)));
		assertEquals("未收藏", text(d, R.id.zhibuinfo_collect));
		d.findViewById(R.id.collect).performClick();
		// The detail's collect label changes only after the request returns.
		await(() -> "已收藏".equals(text(d, R.id.zhibuinfo_collect)));

		AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.gv_zhibuinfo);
		assertEquals(2, grid.getCount());
		// Tapping the second picture opens the viewer at index 1, shown as page 2/2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent show = nextStarted(d);
		ShowPhotoActivity p = Robolectric.buildActivity(ShowPhotoActivity.class, show).setup().get();
		ViewPager pager = (ViewPager) p.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(p, R.id.tv_current_page));
		View img = pager.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A down and up 50 ms apart at the same point count as a single tap for the gesture
		// detector.
		img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The image confirms a single tap only after the double-tap timeout, so the looper is
		// advanced by a second before the test checks that the viewer closed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap wait
		assertTrue(p.isFinishing());
	}

	@Test
	public void deleteFromMyPostsReloadsFirstPage() throws Exception {
		login("2");
		MydongtaiActivity my = Robolectric.buildActivity(MydongtaiActivity.class).setup().get();
		// This user has 3 posts; pulling up for a second page only produces the toast.
		await(() -> n(lv(my)) == 3);
		pullUp(my);
		await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		ListView lv = lv(my);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent open = shadowOf(my).getNextStartedActivityForResult().intent;
		ZhibuinfoActivity d = Robolectric.buildActivity(ZhibuinfoActivity.class, open).setup().get();
		await(() -> "310".equals(id(d)));
		// Here delete is visible, unlike the detail opened from the tab list.
		assertEquals(View.VISIBLE, d.findViewById(R.id.delete).getVisibility());
		d.findViewById(R.id.delete).performClick();
		// Confirms with the dialog's positive button; the detail finishes once the delete request
		// succeeds.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(d::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The detail's own result code is forwarded, and the list reloads its first page without
		// 310.
		shadowOf(my).receiveResult(open, shadowOf(d).getResultCode(), null);
		await(() -> n(lv(my)) == 2);
		assertEquals(Arrays.asList("306", "302"), ids(lv(my)));

		// openOffline makes the detail's first load fail, then starts a new server on the same
		// port. That server begins again from the seed, so 306 and 310 exist again.
		ZhibuinfoActivity offline = openOffline(ZhibuinfoActivity.class, open.putExtra("ID", "306"));
		// Comment, collect and delete all work even though the detail never loaded, using only the
		// intent's ID of 306.
		offline.findViewById(R.id.zhibuinfo_comment).performClick(); // the detail never loaded
		assertEquals("306", shadowOf(offline).getNextStartedActivityForResult().intent.getStringExtra("ID"));
		offline.findViewById(R.id.collect).performClick();
		await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		offline.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(offline::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myBranchCollectionAndPostsListAndPage() throws Exception {
		login("2");
		MyZhibuActivity branch = Robolectric.buildActivity(MyZhibuActivity.class).setup().get();
		// 12 rows over two pages; a third pull only produces the toast and adds no rows.
		await(() -> n(lv(branch)) == 10);
		pullUp(branch);
		await(() -> n(lv(branch)) == 12);
		pullUp(branch);
		await(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, n(lv(branch)));
		branch.onHeaderRefresh(null); // the list lets the old rows go at once
		assertEquals(0, lv(branch).getCount());
		await(() -> n(lv(branch)) == 10);

		MycollectActivity col = Robolectric.buildActivity(MycollectActivity.class).setup().get();
		await(() -> n(lv(col)) == 4);
		// Collected posts also come in descending id order, and each row is labelled as collected.
		assertEquals(Arrays.asList("316", "311", "306", "301"), ids(lv(col)));
		assertEquals("已收藏", text(lv(col).getChildAt(0), R.id.txt_collect));
		col.onHeaderRefresh(null);
		assertEquals(0, lv(col).getCount());
		await(() -> n(lv(col)) == 4);

		MydongtaiActivity my = Robolectric.buildActivity(MydongtaiActivity.class).setup().get();
		await(() -> n(lv(my)) == 3);
		assertEquals(Arrays.asList("310", "306", "302"), ids(lv(my)));
		my.onHeaderRefresh(null);
		assertEquals(0, lv(my).getCount());
		await(() -> n(lv(my)) == 3);
	}

	/** Each row's picture grid of 我的动态 / 我的收藏 shows and opens that row's own pictures. */
	@Test
	@Config(qualifiers = "h1600dp") // every row laid out
	public void rowGridsKeepTheirOwnPictures() throws Exception {
		login("2");
		for (Class<? extends Activity> c : Arrays.asList(MycollectActivity.class, MydongtaiActivity.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			// The test waits until every row is a child, which the tall screen allows, so
			// getChildAt(row) is valid.
			await(() -> n(lv(a)) >= 3 && lv(a).getChildCount() == n(lv(a)));
			ListView lv = lv(a);
			int row = 1; // 311 (one picture) / 306 (two)
			AdapterView<?> grid = (AdapterView<?>) lv.getChildAt(row).findViewById(R.id.gv_itemdongtai);
			List<String> own = new ArrayList<>();
			for (SubAppBean s : ((AppBean) lv.getAdapter().getItem(row)).getImage()) {
				own.add(s.getPicture());
			}
			// The grid must show this row's own pictures: another row's pictures would differ in
			// count or in the list passed on.
			assertEquals(own.size(), grid.getCount());
			grid.getChildAt(0).findViewById(R.id.grid_img).performClick();
			// A picture click passes the row's full picture list to the viewer as "imgData".
			assertEquals(own, nextStarted(a).getStringArrayListExtra("imgData"));
		}
	}

	// ---- helpers ----

	private void release(Intent start, String content, int pictures) throws Exception {
		// The release screen is built from the caller's start intent.
		ReleaseActivity r = Robolectric.buildActivity(ReleaseActivity.class, start).setup().get();
		for (int i = 0; i < pictures; i++) {
			// Each add_picture click must start ACTION_PICK for a result; the test answers it with
			// a file URI to a newly written 4x4 PNG.
			r.findViewById(R.id.add_picture).performClick();
			Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			File png = File.createTempFile("pick", ".png");
			// The temp file is deleted when the JVM exits.
			png.deleteOnExit();
			try (FileOutputStream out = new FileOutputStream(png)) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		}
		((EditText) r.findViewById(R.id.content)).setText(content);
		// Submitting finishes the screen once the post is accepted, with RESULT_OK and the success
		// toast.
		r.findViewById(R.id.submit).performClick();
		await(r::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
	}

	/** What a pull-up past the list's end calls. */
	private static void pullUp(Activity a) {
		PullToRefreshView v = (PullToRefreshView) a.findViewById(R.id.refreshView);
		// In ZhibuActivity the footer listener is the tab fragment held in fram_zhibu; in the
		// other screens it is the activity itself.
		Object l = a instanceof ZhibuActivity
				? ((ZhibuActivity) a).getSupportFragmentManager().findFragmentById(R.id.fram_zhibu) : a;
		((PullToRefreshView.OnFooterRefreshListener) l).onFooterRefresh(v);
	}

	private static ListView lv(Activity a) {
		return (ListView) a.findViewById(R.id.lv);
	}

	private static ListView lv(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Rows the adapter holds (ListView's own count waits for a layout). */
	private static int n(ListView lv) {
		return lv.getAdapter().getCount();
	}

	private static String id(ListView lv, int i) {
		return ((AppBean) lv.getAdapter().getItem(i)).getId();
	}

	private static List<String> ids(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < n(lv); i++) {
			l.add(id(lv, i));
		}
		return l;
	}

	/** The id of the post the detail screen shows, once loaded. */
	private static String id(ZhibuinfoActivity d) {
		// Empty content text means the detail has not loaded yet. Once it has, the id is taken
		// from the intent, not from the shown post.
		return text(d, R.id.content).isEmpty() ? null : d.getIntent().getStringExtra("ID");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// The shadow records the resource id the drawable was created from, so icons are compared
		// by that id.
		return shadowOf(((ImageView) row.findViewById(R.id.item_collect)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
