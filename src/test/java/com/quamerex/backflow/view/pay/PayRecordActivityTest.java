package com.quamerex.backflow.view.pay;

import static com.quamerex.backflow.AppTestSupport.idleUntil;
import static com.quamerex.backflow.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.other.UserCenterActivity;

/**
 * The purchase records, ten a page: a pull up brings the next page, and a page short of ten (or an
 * empty one after a full page) is the end, where the pull up is switched off; no orders at all show
 * the empty prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.destroyAll();
	}

	/** Logs in with the number, as buying asks. */
	static MainActivity logIn(String mobile) throws InterruptedException {
		MainActivity main = AppTestSupport.launchToMain();
		main.findViewById(R.id.btn_home_buy).performClick();
		AppTestSupport.logIn(mobile);
		return main;
	}

	/** From the home tab's personal centre, the purchase records with their first page shown. */
	static PayRecordActivity openRecords(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.header_right_layout).performClick();
		startNext(UserCenterActivity.class).findViewById(R.id.rl_center_record_shop).performClick();
		PayRecordActivity records = startNext(PayRecordActivity.class);
		View empty = records.findViewById(R.id.list_empty_img);
		idleUntil(() -> rows(records) > 0 || empty.isShown());
		return records;
	}

	static int rows(PayRecordActivity records) {
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.common_ptrlistview)).getRefreshableView();
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Pulls the list up and waits for the page. */
	private static void pullUp(PayRecordActivity records, int rowsAfter) throws InterruptedException {
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.common_ptrlistview);
		ListView rows = list.getRefreshableView();
		rows.setSelection(rows.getCount() - rows.getFooterViewsCount() - 1);
		AppTestSupport.idleFor(100);
		AppTestSupport.pull(list, -600);
		idleUntil(() -> !list.isRefreshing() && rows(records) == rowsAfter);
	}

	@Test
	public void recordsComePageByPageUpToTheEnd() throws Exception {
		MainActivity main = logIn("13800000011");
		for (int i = 0; i < 11; i++) {
			BuyPackageTest.order(main, "13800000011", "10M");
		}
		PayRecordActivity records = openRecords(main);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.common_ptrlistview);
		assertEquals(10, rows(records));
		assertEquals(Mode.BOTH, list.getMode());
		pullUp(records, 11);
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		assertTrue(AppTestSupport.visibleTexts(records).contains("10M-13800000011"));
	}

	@Test
	public void noOrdersShowThePromptAndAFullLastPageEndsAtTheEmptyNext() throws Exception {
		MainActivity main = logIn("13800000012");
		PayRecordActivity records = openRecords(main);
		assertTrue(AppTestSupport.visibleTexts(records).contains("您还没有购买记录哦~"));
		assertFalse(records.findViewById(R.id.common_ptrlistview).isShown());

		for (int i = 0; i < 10; i++) {
			BuyPackageTest.order(main, "13800000012", "10M");
		}
		records = openRecords(main);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.common_ptrlistview);
		assertEquals(Mode.BOTH, list.getMode());
		pullUp(records, 10);
		assertEquals(Mode.PULL_FROM_START, list.getMode());
	}
}
