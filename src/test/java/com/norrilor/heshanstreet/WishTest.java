/*
 * Tests of the wish board: the paged wish list and its like toggle, commenting from a row and from
 * the detail screen, releasing a new wish, and deleting one's own wish from my wishes. The tests
 * share one backend state, so they find wishes by id through pos rather than by fixed position.
 * The row helper builds each row fresh from the adapter, and toast waits for a given message
 * before asserting it.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.heshanstreet.activityhomewish.ReleasewishActivity;
import com.norrilor.heshanstreet.activityhomewish.WishcommentActivity;
import com.norrilor.heshanstreet.activityhomewish.WishfoActivity;
import com.norrilor.heshanstreet.activityhomewish.WishlistActivity;
import com.norrilor.heshanstreet.activityperson.AboutmeActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.activityperson.MywishActivity;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.refresh.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WishTest extends AppTest {

	/** Row i as the list's adapter binds it. */
	private static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Binding with a null convertView builds a new row on each call, so a row read after a
		// change shows the adapter's current data.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** The list position of a wish (tests share the server, and a released wish comes first). */
	private static int pos(Activity a, String id) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((AppBean) lv.getAdapter().getItem(i)).getId().equals(id)) {
				return i;
			}
		}
		// -1 when the id is not among the loaded rows.
		return -1;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	private static void toast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static int icon(View row) {
		// The like icon is identified by the resource id its drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.img_wishgood)).getDrawable()).getCreatedFromResId();
	}

	private static ActivityController<WishlistActivity> list() throws Exception {
		ActivityController<WishlistActivity> c = Robolectric.buildActivity(WishlistActivity.class).setup();
		// Returns only once the first page of ten wishes has loaded.
		await(() -> count(c.get(), R.id.lv) == 10);
		return c;
	}

	@Test
	public void listPagesAndLikeFlipsRowAndServer() throws Exception {
		login("3");
		WishlistActivity a = list().get();
		// Index/wish_list takes the viewer from the id field and marks is_like when that user is
		// in the wish's likes.
		assertEquals("已点赞", text(row(a, pos(a, "410")), R.id.item_good_wishlist)); // liked by user 3
		PullToRefreshView refresh = (PullToRefreshView) a.findViewById(R.id.refreshView);
		a.onFooterRefresh(refresh);
		await(() -> count(a, R.id.lv) > 10);
		// After page 2, 412 and 401 sit 11 rows apart, so the twelve ids from 412 down to 401 are
		// listed consecutively, newest first.
		assertEquals(11, pos(a, "401") - pos(a, "412"));
		a.onFooterRefresh(refresh);
		toast("无更多数据");

		View row = row(a, pos(a, "412"));
		assertEquals("未点赞", text(row, R.id.item_good_wishlist));
		// Index/wish_like toggles: this tap adds user 3 to the likes and answers 点赞成功, a second
		// tap removes the user and answers 已取消点赞.
		row.findViewById(R.id.good).performClick();
		toast("点赞成功");
		row = row(a, pos(a, "412"));
		assertEquals("已点赞", text(row, R.id.item_good_wishlist));
		assertEquals(R.drawable.ic_good_down, icon(row));
		// The reload shows the like was stored by the server, not only on the row.
		a.onHeaderRefresh(refresh);
		assertEquals(0, ((ListView) a.findViewById(R.id.lv)).getCount()); // the old rows go at once
		await(() -> count(a, R.id.lv) == 10);
		row = row(a, pos(a, "412"));
		assertEquals("已点赞", text(row, R.id.item_good_wishlist));
		row.findViewById(R.id.good).performClick();
		toast("已取消点赞");
		assertEquals(R.drawable.ic_good_2, icon(row(a, pos(a, "412"))));

		// With the login flag cleared, the next like tap must go to LoginActivity.
		MyApplication.isLogin = false;
		row.findViewById(R.id.good).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void rowCommentRefusesEmptyAndRaisesCount() throws Exception {
		login("3");
		ActivityController<WishlistActivity> c = list();
		// commented is the number of the wish's comments, sent as a string.
		assertEquals("0", text(row(c.get(), pos(c.get(), "412")), R.id.item_commented));
		row(c.get(), pos(c.get(), "412")).findViewById(R.id.take).performClick();
		Intent i = nextStarted(c.get());
		assertEquals("412", i.getStringExtra("ID"));
		WishcommentActivity w = Robolectric.buildActivity(WishcommentActivity.class, i).setup().get();
		w.findViewById(R.id.submit_comment).performClick();
		// The refusal is asserted without waiting, and its text differs from the server's 请填写评论内容,
		// so the screen itself refuses an empty comment.
		assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
		((EditText) w.findViewById(R.id.content)).setText("我来帮忙");
		w.findViewById(R.id.submit_comment).performClick();
		toast("评论成功");
		assertTrue(w.isFinishing());

		// Pausing and resuming makes the list reload from page 1, emptying first.
		c.pause().resume();
		assertEquals(0, ((ListView) c.get().findViewById(R.id.lv)).getCount());
		// Waits for the reload and for the new comment count, 1.
		await(() -> count(c.get(), R.id.lv) == 10 && "1".equals(text(row(c.get(), pos(c.get(), "412")), R.id.item_commented)));
		assertEquals("1", text(row(c.get(), pos(c.get(), "412")), R.id.item_commented));
	}

	@Test
	public void detailShowsWishAndLikesAndComments() throws Exception {
		login("3");
		WishlistActivity list = list().get();
		((ListView) list.findViewById(R.id.lv)).performItemClick(null, pos(list, "406"), 0);
		Intent i = nextStarted(list);
		assertEquals("406", i.getStringExtra("ID"));
		WishfoActivity a = Robolectric.buildActivity(WishfoActivity.class, i).setup().get();
		TextView title = (TextView) a.findViewById(R.id.title);
		// The detail loads asynchronously, so wait for the title before reading fields.
		await(() -> title.length() > 0);
		assertEquals("帮腿脚不便的老人代购年货", title.getText().toString());
		assertEquals("2026-12-06 14:30", text(a.getWindow().getDecorView(), R.id.date));
		assertEquals("11", text(a.getWindow().getDecorView(), R.id.scan));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.content_wishinfo)).getLastLoadDataWithBaseURL().data
				.contains("帮腿脚不便的老人代购年货，希望热心党员帮助实现。"));
		assertEquals(1, count(a, R.id.lv_commmentwish));
		TextView good = (TextView) a.findViewById(R.id.good_wishinfo);
		assertEquals("未点赞", good.getText().toString());

		a.findViewById(R.id.good_wish).performClick();
		toast("点赞成功");
		// The like makes the screen reload the detail, and that second Index/wish_detail call
		// bumps scanned from 11 to 12.
		await(() -> "12".equals(text(a.getWindow().getDecorView(), R.id.scan)));
		assertEquals("已点赞", good.getText().toString());

		a.findViewById(R.id.submit).performClick();
		// Refused at once, with text unlike the server's, so the screen checks an empty comment
		// itself.
		assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.commemnt)).setText("一起去");
		a.findViewById(R.id.submit).performClick();
		toast("评论成功");
		await(() -> count(a, R.id.lv_commmentwish) == 2);
		assertEquals(2, count(a, R.id.lv_commmentwish));
		// Reloading after the comment keeps the like shown.
		assertEquals("已点赞", good.getText().toString());

		WishfoActivity offline = openOffline(WishfoActivity.class, i);
		offline.findViewById(R.id.good_wish).performClick(); // the detail never loaded
		toast("点赞成功");
		await(() -> "已点赞".equals(text(offline.getWindow().getDecorView(), R.id.good_wishinfo)));
		assertEquals("已点赞", text(offline.getWindow().getDecorView(), R.id.good_wishinfo));
	}

	@Test
	public void releaseLeadsListAndEmptyIsRefused() throws Exception {
		ActivityController<WishlistActivity> c = list();
		c.get().findViewById(R.id.release).performClick();
		// Logged out, release must open LoginActivity.
		assertEquals(LoginActivity.class.getName(), nextStarted(c.get()).getComponent().getClassName());
		login("5");
		c.get().findViewById(R.id.release).performClick();
		Intent i = nextStarted(c.get());
		assertEquals(ReleasewishActivity.class.getName(), i.getComponent().getClassName());
		ReleasewishActivity r = Robolectric.buildActivity(ReleasewishActivity.class, i).setup().get();
		((EditText) r.findViewById(R.id.title)).setText("修好楼道灯");
		r.findViewById(R.id.submit).performClick();
		// A title alone must be refused with the same text Index/wish_announce gives for a blank
		// field, and the screen stays open.
		toast("请填写心愿标题和内容");
		assertFalse(r.isFinishing());
		((EditText) r.findViewById(R.id.content)).setText("三楼楼道灯坏了");
		r.findViewById(R.id.submit).performClick();
		toast("心愿发布成功");
		assertTrue(r.isFinishing());

		c.pause().resume();
		// The new wish gets the next id above all others, so newest-first puts it at row 0, with
		// user 5's name as its author.
		await(() -> count(c.get(), R.id.lv) == 10 && "修好楼道灯".equals(text(row(c.get(), 0), R.id.wish)));
		assertEquals("修好楼道灯", text(row(c.get(), 0), R.id.wish));
		assertEquals("刘洋", text(row(c.get(), 0), R.id.username));
	}

	@Test
	public void mywishListsOwnAndLongPressDeleteReloadsFirstPage() throws Exception {
		login("4");
		AboutmeActivity hub = Robolectric.buildActivity(AboutmeActivity.class).setup().get();
		hub.findViewById(R.id.mywish).performClick();
		MywishActivity a = Robolectric.buildActivity(MywishActivity.class, nextStarted(hub)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// User/my_wish lists only wishes whose user_id is the sent id; user 4 has two.
		await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("404", ((AppBean) lv.getAdapter().getItem(0)).getId());
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.refreshView));
		toast("无更多数据");
		// Called with null, so the header reload must not need the refresh view.
		a.onHeaderRefresh(null);
		assertEquals(0, lv.getCount());
		await(() -> lv.getAdapter().getCount() == 2);
		// The long press is fired through the listener on row 0, the newest, 404.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除这条心愿吗？", shadowOf(d).getMessage().toString());
		// Confirming deletes through User/delete_wish, which accepts only the wish's author, and
		// the list reloads to the one remaining wish.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("403", ((AppBean) lv.getAdapter().getItem(0)).getId());
	}
}
