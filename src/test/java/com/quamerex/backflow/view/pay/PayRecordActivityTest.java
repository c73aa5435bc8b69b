package com.quamerex.backflow.view.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.MainActivity;

/**
 * The purchase records, ten a page: a pull up brings the next page, and a page short of ten (or an
 * empty one after a full page) is the end, where the pull up is switched off; no orders at all show
 * the empty prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest extends AppTestSupport {

	/** Pulls the list up and waits for the page. */
	private static void pullUp(PullToRefreshListView list, int rowsAfter) throws InterruptedException {
		// Waits on both conditions because the row count alone is already met when the next page
		// adds nothing (ten orders, then an empty page), before the refresh has ended.
		pullUp(list);
		idleUntil(() -> !list.isRefreshing() && rows(list) == rowsAfter);
	}

	@Test
	public void recordsComePageByPageUpToTheEnd() throws Exception {
		MainActivity main = logInToBuy("13800000011");
		// Eleven orders make a full first page of ten and a second page of one, which is short of
		// ten and so ends the list.
		for (int i = 0; i < 11; i++) {
			order(main, "13800000011", "10M");
		}
		PayRecordActivity records = openRecords(main);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.common_ptrlistview);
		assertEquals(10, rows(list));
		// BOTH allows a pull up while a full page may have more behind it; PULL_FROM_START means
		// the end has been reached.
		assertEquals(Mode.BOTH, list.getMode());
		pullUp(list, 11);
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		assertTrue(visibleTexts(records).contains("10M-13800000011"));
	}

	@Test
	public void noOrdersShowThePromptAndAFullLastPageEndsAtTheEmptyNext() throws Exception {
		MainActivity main = logInToBuy("13800000012");
		PayRecordActivity records = openRecords(main);
		assertTrue(visibleTexts(records).contains("您还没有购买记录哦~"));
		assertFalse(records.findViewById(R.id.common_ptrlistview).isShown());

		// Exactly ten orders fill the first page, so the end only shows when the next page comes
		// back empty.
		for (int i = 0; i < 10; i++) {
			order(main, "13800000012", "10M");
		}
		// A fresh screen is opened so it loads the ten new orders.
		records = openRecords(main);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.common_ptrlistview);
		assertEquals(Mode.BOTH, list.getMode());
		pullUp(list, 10);
		assertEquals(Mode.PULL_FROM_START, list.getMode());
	}
}
