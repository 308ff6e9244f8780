/*
 * Exercises the quiz tab, page 2 of MainActivity's pager, and the record of past attempts reached
 * from the person tab. testTab fills the controller and main fields, switches to the tab and calls
 * settle, which waits for the latest dialog to close. page and fragment find pager fragments by
 * the FragmentPagerAdapter tag "android:switcher:<pager id>:<index>". row forces a 480×6000 layout
 * so the ListView has a child view for each question, and checked and answer read or click the A–D
 * radio buttons in those rows. The server scores each submission and the result appears in an
 * AlertDialog whose positive button then marks the correct answers.
 */
package com.norrilor.heshanstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrilor.heshanstreet.activity.MainActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.activityperson.MytestActivity;
import com.norrilor.heshanstreet.activitytest.FragTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class QuizTest extends AppTest {
	/**
	 * Option buttons by letter: index k is the letter 'A' + k.
	 */
	private static final int[] OPTIONS = { R.id.rb_a, R.id.rb_b, R.id.rb_c, R.id.rb_d };
	/**
	 * Set by testTab and read by page and fragment, so testTab must run first in each test.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/** MainActivity switched to the 考试 tab, once the requests sent so far are answered. */
	private ListView testTab() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.test).performClick();
		settle();
		return (ListView) page(2).findViewById(R.id.lv);
	}

	/** Requests run one at a time, each behind a loading dialog: waits for the last to close. */
	private static void settle() throws Exception {
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private View page(int i) {
		return fragment(i).getView();
	}

	private Fragment fragment(int i) {
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mPager + ":" + i);
	}

	private static View row(ListView lv, int i) {
		// A ListView has no child views until it is measured and laid out; 6000 pixels is tall
		// enough for every row these tests use, so getChildAt(i) is item i.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 6000);
		return lv.getChildAt(i);
	}

	/** The letters checked in the rows, "-" for none. */
	private static String checked(ListView lv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			char c = '-';
			for (int k = 0; k < 4; k++) {
				// Every button is checked in turn; if more than one were checked, the later letter
				// would win.
				c = ((RadioButton) row(lv, i).findViewById(OPTIONS[k])).isChecked() ? (char) ('A' + k) : c;
			}
			s.append(c);
		}
		return s.toString();
	}

	private static void answer(ListView lv, int i, char letter) {
		// letter - 'A' picks the button: 'C' gives index 2.
		row(lv, i).findViewById(OPTIONS[letter - 'A']).performClick();
	}

	private AlertDialog submit() throws Exception {
		// The dialog shown before the click is kept so the wait asks for a new one, not the
		// previous round's.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		page(2).findViewById(R.id.test_submit).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tabListsNumberedQuestionsOnlyWhenLoggedIn() throws Exception {
		// While logged out the question list stays empty.
		assertEquals(0, testTab().getCount());

		login("3");
		ListView lv = testTab();
		assertEquals("1.中国共产党的最高理想和最终目标是实现什么？", ((TextView) row(lv, 0).findViewById(R.id.tv_subject)).getText().toString());
		assertEquals("2.党的根本宗旨是什么？", ((TextView) row(lv, 1).findViewById(R.id.tv_subject)).getText().toString());
		assertEquals("A 共产主义", ((TextView) row(lv, 0).findViewById(R.id.rb_a)).getText().toString());
		assertEquals("D 全面发展", ((TextView) row(lv, 0).findViewById(R.id.rb_d)).getText().toString());
		assertEquals("-----", checked(lv));
		((FragTest) fragment(2)).onHeaderRefresh(null);
		assertEquals(0, lv.getCount()); // the old questions go at once
		settle();
		assertEquals(5, lv.getCount());
	}

	@Test
	public void submitShowsScoreThenAnswersAndComingBackStartsANewRound() throws Exception {
		testTab();
		// Drains every queued start so that the next nextStarted is the one caused by submit.
		while (nextStarted(main) != null) {
			// the person page beside this tab asks for a login on its own
		}
		page(2).findViewById(R.id.test_submit).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		login("3");
		// A full restart after logging in; the list view is then looked up again, and a
		// pause/resume makes the questions load.
		controller.pause().stop().restart().start().resume();
		ListView lv = (ListView) page(2).findViewById(R.id.lv);
		controller.pause().resume();
		settle();
		assertEquals(5, lv.getCount());

		answer(lv, 0, 'B');
		answer(lv, 0, 'A'); // changed: the last answer counts
		answer(lv, 1, 'B');
		answer(lv, 2, 'A');
		assertEquals("ABA--", checked(lv));
		AlertDialog dialog = submit();
		// Three answered and two right at 2 points each gives 4 points.
		assertEquals("共答3题，答对2题，获得4积分。请点击确定查看答案", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// After confirming, each row shows its right answer, ABCDA, so row 2's chosen A was the
		// wrong one.
		assertEquals("ABCDA", checked(lv));

		controller.pause().resume(); // a new round: the earlier answers are not sent again
		settle();
		assertEquals(5, lv.getCount());
		// An empty submission scores zero; one right answer then earns 2.
		assertEquals("共答0题，答对0题，获得0积分。请点击确定查看答案", shadowOf(submit()).getMessage().toString());
		answer(lv, 1, 'B');
		assertEquals("共答1题，答对1题，获得2积分。请点击确定查看答案", shadowOf(submit()).getMessage().toString());
	}

	@Test
	public void personTabShowsThePointsTheQuizEarned() throws Exception {
		login("4");
		ListView lv = testTab();
		answer(lv, 0, 'A');
		answer(lv, 3, 'D');
		submit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		main.findViewById(R.id.person).performClick();
		TextView points = (TextView) page(3).findViewById(R.id.tv_myintegral);
		// Both answers match the key ABCDA, so the person tab shows 4 more points for user 4 once
		// the profile reloads.
		await(() -> points.getText().toString().equals("我的积分：64"));
		assertEquals("我的积分：64", points.getText().toString());
	}

	@Test
	public void myTestListsTheAttemptsQuestionsWithTheirAnswers() throws Exception {
		login("6");
		ListView lv = testTab();
		answer(lv, 1, 'A');
		answer(lv, 3, 'D');
		submit();
		main.findViewById(R.id.person).performClick();
		page(3).findViewById(R.id.mytest).performClick();
		MytestActivity mine = Robolectric.buildActivity(MytestActivity.class, nextStarted(main)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.lv);
		settle();
		assertEquals("党的根本宗旨是什么？", ((TextView) row(list, 0).findViewById(R.id.tv_subject)).getText().toString());
		// The attempt lists the two answered questions, the second and the fourth, each checked at
		// its correct letter, B and D, even though A was chosen for the second.
		assertEquals("BD", checked(list));
	}
}
