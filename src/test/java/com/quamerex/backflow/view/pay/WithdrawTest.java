/*
 * Runs the withdraw screens against the test server. Each flow logs in a mobile from newMobile, so
 * no account's balance, account or password carries into another test. Balances are built through
 * direct QuamerexApi calls, and the screens are driven with the click and type helpers.
 * replyToast, submitted and toastOf tell apart three outcomes: a server reply that leaves the
 * screen open, a submit that closes it, and a local check that opens no loading dialog. settle
 * runs the looper a while longer, so late replies land before the next step.
 */
package com.quamerex.backflow.view.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.other.ForgetPswActivity;
import com.quamerex.backflow.view.other.GetMoneySetPswActivity;
import com.quamerex.backflow.view.other.ModifyPswActivity;
import com.quamerex.backflow.view.other.UserCenterActivity;

import unnamed.QuamerexApi;

/**
 * The withdraw jobs against the stand-in server: the withdraw settings (Alipay account, withdraw
 * password), a withdrawal and its paged records, changing and resetting the password; then the
 * input checks of these screens, which send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends AppTestSupport {
	/**
	 * Shared by every test in the run; newMobile raises it before each use, so no two calls give
	 * the same number.
	 */
	private static int users;

	@Test
	public void settingsBindAccountAndSetPasswordThenOpenWithdraw() throws Exception {
		MainActivity main = logInOnWealthTab(newMobile());
		// Lets the wealth tab's load replies arrive before its cash button is tapped.
		settle();
		click(main, R.id.btn_cash);
		PaySetActivity fromWealth = startNext(PaySetActivity.class);
		assertEquals("0.00", fromWealth.getIntent().getStringExtra("totalAmount"));
		// With no account bound, both the password row and the withdraw button refuse at once;
		// toastOf also proves no request went out.
		assertEquals("请先设置支付宝账户", toastOf(fromWealth, R.id.rl_pay_psw));
		assertEquals("请设置支付宝账户", toastOf(fromWealth, R.id.btn_money));
		// Closes this screen before the same screen is reached a second way, from the personal
		// centre.
		fromWealth.finish();

		// The personal centre's entry, which loads the balance first.
		UserCenterActivity center = openUserCenter(main);
		click(center, R.id.rl_edit_info);
		// The centre's entry loads the balance before starting the screen, so the start is waited
		// for rather than expected at once.
		idleUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
		PaySetActivity paySet = startNext(PaySetActivity.class);
		click(paySet, R.id.btn_add_pay);
		fillInto(paySet, AddAccountActivity.class, R.id.et_add_name, "张三", R.id.et_add_account, "zhangsan@example.com",
				R.id.btn_add_account);
		idleUntil(() -> "zhangsan@example.com".equals(text(paySet, R.id.tv_pay_set_account)));
		assertEquals("张三", text(paySet, R.id.tv_pay_set_name));
		assertEquals("请设置提现密码", toastOf(paySet, R.id.btn_money));

		click(paySet, R.id.rl_pay_psw);
		fillInto(paySet, GetMoneySetPswActivity.class, R.id.passwordInputView, "123456", R.id.et_psw_again, "123456",
				R.id.btn_set_psw);
		idleUntil(() -> "已设置提现密码".equals(text(paySet, R.id.tv_pay_psw)));
		// Once the password is set, the row that sets it is switched off.
		assertFalse(paySet.findViewById(R.id.rl_pay_psw).isEnabled());

		click(paySet, R.id.btn_money);
		GetMoneyActivity getMoney = startNext(GetMoneyActivity.class);
		assertEquals("可提现金额：¥0.00", text(getMoney, R.id.tv_getmoney_total));
	}

	@Test
	public void withdrawWithinBalanceLowersItAndShowsInPagedRecords() throws Exception {
		MainActivity main = logInOnWealthTab(newMobile());
		settle();
		// Starts the user at 1.00 with an account and the password 654321.
		earnOneYuanWithAccountAndPassword(main, "654321");
		for (int i = 0; i < 10; i++) {
			// Ten API withdrawals of 0.01 leave 1.00 − 0.10 = 0.90, and make ten records; the one
			// made through the screen below is the eleventh, one more than a page.
			assertEquals("200", call(QuamerexApi.verifyWithdraw("654321", "0.01"), main).header.errorCode);
		}
		backOnWealthTab(main, "0.90");

		click(main, R.id.btn_cash);
		GetMoneyActivity getMoney = startNext(GetMoneyActivity.class);
		type(getMoney, R.id.et_getmoney_amount, "0.40");
		type(getMoney, R.id.passwordInputView, "654321");
		assertEquals("提现申请已提交", submitted(getMoney, R.id.btn_getmoney));
		// 0.90 − 0.40 = 0.50, shown once the wealth tab has reloaded.
		idleUntil(() -> "0.50".equals(text(main, R.id.tv_wealth_price)));

		UserCenterActivity center = openUserCenter(main);
		click(center, R.id.rl_center_record_getmoney);
		RecordActivity records = startNext(RecordActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.common_ptrlistview);
		ListView rows = list.getRefreshableView();
		// The first page holds ten of the eleven records.
		idleUntil(() -> rows(list) == 10);
		// The newest first, below the pull header.
		assertEquals("¥0.40", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_record_money)).getText().toString());
		assertEquals("审核中", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_record_status)).getText().toString());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		// The second page holds only the one left; a page short of ten switches the pull up off.
		pullUp(list);
		idleUntil(() -> rows(list) == 11);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
	}

	@Test
	public void changedThenResetPasswordIsTheOnlyOneThatWithdraws() throws Exception {
		String mobile = newMobile();
		MainActivity main = logInOnWealthTab(mobile);
		settle();
		earnOneYuanWithAccountAndPassword(main, "111111");
		UserCenterActivity center = openUserCenter(main);
		// A shown nickname means the centre's load has answered.
		idleUntil(() -> text(center, R.id.tv_center_nick).length() > 0);
		settle();

		click(center, R.id.rl_modify_psw);
		ModifyPswActivity modify = startNext(ModifyPswActivity.class);
		type(modify, R.id.et_old_psw, "999999");
		type(modify, R.id.et_new_psw, "222222");
		// replyToast does not wait for the screen to close, so the same screen is tried again with
		// the right old password.
		assertEquals("原密码错误", replyToast(modify, R.id.btn_modify_psw));
		// Only the old password is retyped; the new one is still 222222.
		type(modify, R.id.et_old_psw, "111111");
		assertEquals("密码修改成功", submitted(modify, R.id.btn_modify_psw));

		click(center, R.id.rl_forget_psw);
		ForgetPswActivity forget = startNext(ForgetPswActivity.class);
		assertEquals(mobile, text(forget, R.id.tv_forget_mobile));
		String code = smsCode(mobile, () -> click(forget, R.id.btn_forget_getcode));
		// Types a code that is sure to differ from the one sent, whichever it is.
		type(forget, R.id.et_forget_code, code.equals("000000") ? "000001" : "000000");
		assertEquals("验证码错误", replyToast(forget, R.id.btn_forget_next));
		type(forget, R.id.et_forget_code, code);
		submitted(forget, R.id.btn_forget_next);
		GetMoneySetPswActivity setPsw = startNext(GetMoneySetPswActivity.class);
		type(setPsw, R.id.passwordInputView, "333333");
		type(setPsw, R.id.et_psw_again, "333333");
		assertEquals("提现密码设置成功", submitted(setPsw, R.id.btn_set_psw));

		backOnWealthTab(main, "1.00");
		click(main, R.id.btn_cash);
		GetMoneyActivity getMoney = startNext(GetMoneyActivity.class);
		// One yuan is the whole balance, so only the password decides the reply.
		type(getMoney, R.id.et_getmoney_amount, "1");
		for (String old : new String[] { "111111", "222222" }) {
			type(getMoney, R.id.passwordInputView, old);
			assertEquals("提现密码错误", replyToast(getMoney, R.id.btn_getmoney));
		}
		type(getMoney, R.id.passwordInputView, "333333");
		assertEquals("提现申请已提交", submitted(getMoney, R.id.btn_getmoney));
	}

	@Test
	public void inputChecksGiveTheirToastAndSendNothing() {
		// No login here: each check fails before any request, which toastOf asserts.
		AddAccountActivity add = start(AddAccountActivity.class, new Intent());
		assertEquals("输入为空！", toastOf(add, R.id.btn_add_account));
		type(add, R.id.et_add_name, "张三");
		assertEquals("输入为空！", toastOf(add, R.id.btn_add_account));

		GetMoneySetPswActivity setPsw = start(GetMoneySetPswActivity.class, new Intent());
		// Five digits is one short of the six required.
		type(setPsw, R.id.passwordInputView, "12345");
		assertEquals("请输入6位数字密码", toastOf(setPsw, R.id.btn_set_psw));
		type(setPsw, R.id.passwordInputView, "123456");
		type(setPsw, R.id.et_psw_again, "123465");
		assertEquals("两次输入的密码不一致", toastOf(setPsw, R.id.btn_set_psw));

		ModifyPswActivity modify = start(ModifyPswActivity.class, new Intent());
		type(modify, R.id.et_old_psw, "123456");
		// Six characters, but a letter among them.
		type(modify, R.id.et_new_psw, "12a456");
		assertEquals("请输入6位数字密码", toastOf(modify, R.id.btn_modify_psw));

		ForgetPswActivity forget = start(ForgetPswActivity.class, new Intent().putExtra("mobile", "13900000000"));
		assertEquals("输入为空！", toastOf(forget, R.id.btn_forget_next));

		GetMoneyActivity getMoney = start(GetMoneyActivity.class, new Intent().putExtra("totalAmount", "1.00"));
		assertEquals("输入为空！", toastOf(getMoney, R.id.btn_getmoney));
		// Zero is refused as an amount; 1.01 is over the 1.00 passed in as totalAmount.
		type(getMoney, R.id.et_getmoney_amount, "0");
		assertEquals("提现金额不正确", toastOf(getMoney, R.id.btn_getmoney));
		type(getMoney, R.id.et_getmoney_amount, "1.01");
		assertEquals("余额不足", toastOf(getMoney, R.id.btn_getmoney));
		type(getMoney, R.id.et_getmoney_amount, "1.00");
		// A valid amount still needs the password, which is empty.
		assertEquals("输入为空！", toastOf(getMoney, R.id.btn_getmoney));
	}

	// ---------------------------------------------------------------- helpers

	private static String newMobile() {
		// Four digits of counter after 1390000: the first call gives 13900000001, and the numbers
		// stay eleven digits up to 9999 calls.
		return String.format("1390000%04d", ++users);
	}

	/**
	 * A friend joins through the user's invitation page (100 points), which the user exchanges for
	 * 1 yuan; the user has bound an account and set the password elsewhere.
	 */
	private static void earnOneYuanWithAccountAndPassword(MainActivity main, String password) throws Exception {
		// The friend's mobile is the next one newMobile gives, and it joins through the code read
		// from the user's invitation page.
		signUp(call(QuamerexApi.getMyQR(), main).body.myQR, newMobile());
		assertEquals("200", call(QuamerexApi.getVerifyPointExchange(), main).header.errorCode);
		assertEquals("200", call(QuamerexApi.bindAccount("user@example.com", "李四"), main).header.errorCode);
		assertEquals("200", call(QuamerexApi.setWithdrawSettings(password, false, null), main).header.errorCode);
	}

	/** Opens the wealth tab again, which reloads the balance and the account, until it shows the balance. */
	private static void backOnWealthTab(MainActivity main, String balance) throws InterruptedException {
		click(main, R.id.main_home_rd);
		click(main, R.id.main_me_rd);
		idleUntil(() -> balance.equals(text(main, R.id.tv_wealth_price)));
		// After the balance shows, the account's reload may still be on its way; settle lets it
		// land.
		settle();
	}

	/** Runs the main looper for half a second, while replies still on their way arrive. */
	private static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 500;
		// The condition stays false until the half second has passed, so idleUntil keeps the
		// looper running for that whole time.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** The toast of the server's reply to a click. */
	private static String replyToast(Activity activity, int buttonId) throws InterruptedException {
		// Reset first, so the wait ends on the toast from this click and not on an earlier one.
		ShadowToast.reset();
		click(activity, buttonId);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the button and waits for the screen to close; the toast it left. */
	private static String submitted(Activity activity, int buttonId) throws InterruptedException {
		click(activity, buttonId);
		// isFinishing turns true once the screen calls finish after its reply.
		idleUntil(activity::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills the two fields of the screen the parent opened, submits it and hands its result back. */
	private static void fillInto(Activity parent, Class<? extends Activity> type, int first, String firstText, int second,
			String secondText, int buttonId) throws InterruptedException {
		Activity child = startNext(type);
		type(child, first, firstText);
		type(child, second, secondText);
		submitted(child, buttonId);
		// Hands the finished child's result to the parent, as the system would on return.
		resultInto(child, parent);
	}

	/** The toast a click gives at once, when it sends no request (no loading dialog opens). */
	private static String toastOf(Activity activity, int buttonId) {
		ShadowToast.reset();
		// Both resets matter: assertNull must see only a dialog this click opened, and the
		// returned toast must be this click's.
		ShadowDialog.reset();
		click(activity, buttonId);
		assertNull(ShadowDialog.getLatestDialog());
		return ShadowToast.getTextOfLatestToast();
	}

	private static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so a view with none fails
		// here.
		assertTrue(activity.findViewById(id).performClick());
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
