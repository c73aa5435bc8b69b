package com.quamerex.backflow.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.GameInfo;
import com.quamerex.backflow.view.H5Activity;
import com.quamerex.backflow.view.user.LoginActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import unnamed.AppConfig;

/**
 * The games: the list page by page, a game's detail, a gift bag claimed after a login and its code
 * copied; the H5 player: after a login gameStart's url loads, the floating button's share panel, a
 * /payment/pay4Wap link of the game page paid natively instead of loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppTestSupport {

	/**
	 * Every test starts logged out, so a gift bag or a game asks for a login on a popup.
	 */
	@Before
	public void loggedOut() {
		AppConfig.setToken("");
	}

	/** The popup a screen shows last. */
	private static View popup() {
		// Robolectric keeps the latest popup window of the application; when a screen shows two,
		// this returns the later one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void listPagesOpenDetailAndClaimGiftCodeAfterLogin() throws Exception {
		GameListActivity games = start(GameListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
		PullToRefreshListView list = (PullToRefreshListView) games.findViewById(R.id.about_header);
		ListView rows = list.getRefreshableView();
		// The first page holds 10 of the server's 11 games.
		idleUntil(() -> rows(list) == 10);
		View footer = games.findViewById(R.id.pay);
		assertEquals(View.GONE, footer.getVisibility());
		// the second page holds the last of the 11 games, and the "no more" footer shows
		pullUp(list);
		idleFor(1000);
		idleUntil(() -> footer.getVisibility() == View.VISIBLE);
		assertEquals(11, rows(list));

		// Back to the top, so that the first game's row is laid out for the click.
		rows.setSelection(0);
		idleFor(100);
		// Item positions count the list's header views, so the first game sits at
		// getHeaderViewsCount().
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		GameDetailActivity detail = startNext(GameDetailActivity.class);
		LinearLayout gifts = (LinearLayout) detail.findViewById(R.id.et_add_name);
		idleUntil(() -> gifts.getChildCount() > 0);
		assertEquals("星海远航", text(detail, R.id.ad_back));
		assertEquals("太空探索", text(detail, R.id.fullscreenlayout));
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.tv_add_desc)).getChildCount());
		assertEquals(2, gifts.getChildCount());
		assertEquals("星海新手礼包", text(gifts.getChildAt(0), R.id.tv_exchange_balance));
		assertEquals("剩余100%", text(gifts.getChildAt(0), R.id.dialog_btn_sure));

		// without a token the gift bag asks for a login first
		gifts.getChildAt(0).findViewById(R.id.passwordInputView).performClick();
		logIn(popup(), "13800000012");
		// The gift screen starts only after the login has saved a token.
		idleUntil(() -> !AppConfig.token.isEmpty());
		GiftDetailActivity gift = startNext(GiftDetailActivity.class);
		View button = gift.findViewById(R.id.passwordInputView);
		idleUntil(() -> "星海新手礼包".equals(text(gift, R.id.tv_exchange_balance)));
		assertEquals("金币×5000\n燃料×20", text(gift, R.id.rl_select_phone));
		assertEquals("领取", ((TextView) button).getText().toString());
		assertEquals(View.GONE, gift.findViewById(R.id.tv_credit).getVisibility());

		button.performClick();
		// The button turns from 领取 to 复制 once the code arrives; the next tap copies the code.
		idleUntil(() -> "复制".equals(((TextView) button).getText().toString()));
		String code = text(gift, R.id.tv_credit);
		assertTrue(code, code.startsWith("XHXS-"));
		button.performClick();
		ClipboardManager clipboard = (ClipboardManager) gift.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getText().toString());
	}

	@Test
	public void giftButtonClaimsUntilAClaimSucceedsThenCopies() throws Exception {
		logIn(start(LoginActivity.class, new Intent()), "13800000013");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class);
		GiftDetailActivity gift = start(GiftDetailActivity.class, intent.putExtra("gameId", "g07").putExtra("giftId", "b04"));
		TextView button = (TextView) gift.findViewById(R.id.passwordInputView);
		idleUntil(() -> "群英招募礼包".equals(text(gift, R.id.tv_exchange_balance)));
		// a claim the server refuses (the session has ended there) keeps the button claiming
		String token = AppConfig.token;
		AppConfig.setToken("ended");
		button.performClick();
		idleUntil(() -> ShadowToast.showedToast("请先登录"));
		assertEquals("领取", button.getText().toString());
		assertEquals(View.GONE, gift.findViewById(R.id.tv_credit).getVisibility());
		assertEquals(View.VISIBLE, gift.findViewById(R.id.dialog_ll_btn).getVisibility());
		// a later tap claims: the code replaces the rest bar and the button copies
		AppConfig.setToken(token);
		button.performClick();
		idleUntil(() -> "复制".equals(button.getText().toString()));
		assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_credit).getVisibility());
		assertEquals(View.GONE, gift.findViewById(R.id.dialog_ll_btn).getVisibility());
		assertTrue(text(gift, R.id.tv_credit).startsWith("QYZM-"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Logs in on the player's popup; the player then loads the game url, which is returned. */
	private static String loginAndLoad(H5Activity player, String mobile) throws InterruptedException {
		// Lets the player show its login popup before popup() reads it.
		idleFor(200);
		logIn(popup(), mobile);
		WebView web = (WebView) player.findViewById(R.id.ad_webview);
		// The url stays null until the player loads one after the login.
		idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void playerLogsInLoadsGameSharesAndPaysItsLinkNatively() throws Exception {
		GameListActivity games = start(GameListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
		ListView rows = ((PullToRefreshListView) games.findViewById(R.id.about_header)).getRefreshableView();
		idleUntil(() -> rows.getChildCount() > 2);
		// the first game's play button
		rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()).findViewById(R.id.fragment).performClick();
		H5Activity player = startNext(H5Activity.class);
		String gameUrl = loginAndLoad(player, "13800000021");
		assertTrue(gameUrl, gameUrl.startsWith(AppConfig.apiServer + "/game/g01?s="));
		assertEquals(View.GONE, player.findViewById(R.id.game_bg_img).getVisibility());

		// the share panel; the share service reports a failure; closing it brings the button back
		View floatButton = player.findViewById(R.id.ad_float_btn);
		floatButton.performClick();
		assertEquals(View.GONE, floatButton.getVisibility());
		popup().findViewById(R.id.hy_share_wx_layout).performClick();
		assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, floatButton.getVisibility());

		// the page's Alipay link: the order goes to the pay channel, which leaves it unpaid
		Matcher link = Pattern.compile("href=\"([^\"]*payChannel=ALI_PAY)\"").matcher(fetch(gameUrl, null));
		assertTrue(link.find());
		WebView web = (WebView) player.findViewById(R.id.ad_webview);
		// true means the client took the link instead of letting the WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConfig.apiServer + link.group(1)));
		// Asks for the first page of this session's payment records, as the app would.
		String records = "{\"header\":{\"faceCode\":\"paymentRecord\"},\"body\":{\"token\":\"" + AppConfig.token + "\",\"startPage\":\"0\"}}";
		// Polls the server until the order is recorded as paying, which shows the app sent it to
		// the channel.
		idleUntil(() -> fetch(AppConfig.apiServer + "/paymentRecord", "param=" + records).contains("支付中"));
		idleFor(100);
		assertFalse(ShadowToast.showedToast("支付成功！"));
		// The WebView is still on the game, so the pay link was never loaded.
		assertEquals(gameUrl, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aGameThatDoesNotLoadPlaysNothingAndAPlayerWithoutAGameOpens() throws Exception {
		GameInfo unknown = new GameInfo();
		// The server has no game of this id, so the detail fails to load.
		unknown.gameId = "g99";
		GameDetailActivity detail = start(GameDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("itemInfo", unknown));
		// the loading mask offers a retry
		idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.mask_autoClose)).getChildAt(1).isShown());
		detail.findViewById(R.id.et_add_account).performClick();
		// Retrying starts no other screen.
		assertNull(nextStarted());
		// launchWithBackground with a null id sends an intent without extras: the player asks for a login.
		start(H5Activity.class, new Intent(RuntimeEnvironment.getApplication(), H5Activity.class));
		idleFor(200);
		assertNotNull(popup().findViewById(R.id.login_phone_edit));
	}

	@Test
	public void payLinksGoToTheirChannelAndOthersAreOnlyConsumed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("gameId", "g02");
		H5Activity player = start(H5Activity.class, intent);
		String gameUrl = loginAndLoad(player, "13800000022");
		Matcher order = Pattern.compile("id=(\\w+)").matcher(fetch(gameUrl, null));
		assertTrue(order.find());
		String pay = AppConfig.apiServer + "/payment/pay4Wap?id=" + order.group(1) + "&payChannel=";
		WebView web = (WebView) player.findViewById(R.id.ad_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Counts from zero, so the total at the end covers only these links.
		ShadowToast.reset();
		// Both SDKs answer paid at first, so any link paid by mistake would show a success toast
		// and raise the count.
		PayTask.setPaid(true);
		IWXAPI.setPaid(true);
		try {
			// The game url itself is left to the WebView.
			assertFalse(client.shouldOverrideUrlLoading(web, gameUrl));
			// an unknown channel, or no id: the link is taken and nothing is paid
			assertTrue(client.shouldOverrideUrlLoading(web, pay + "UNION_PAY"));
			assertTrue(client.shouldOverrideUrlLoading(web, AppConfig.apiServer + "/payment/pay4Wap?payChannel=ALI_PAY"));
			// ALI_PAY goes to Alipay, VBAO_PAY to WeChat: only the paying one answers paid
			IWXAPI.setPaid(false);
			client.shouldOverrideUrlLoading(web, pay + "ALI_PAY");
			idleUntil(() -> ShadowToast.shownToastCount() > 0);
			assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
			PayTask.setPaid(false);
			IWXAPI.setPaid(true);
			client.shouldOverrideUrlLoading(web, pay + "VBAO_PAY");
			idleUntil(() -> ShadowToast.shownToastCount() > 1);
			assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
			idleFor(100);
			// Two toasts in all: the UNION_PAY link and the link without an id paid nothing.
			assertEquals(2, ShadowToast.shownToastCount());
		} finally {
			// The flags are static, so they are reset here and later tests start unpaid.
			PayTask.setPaid(false);
			IWXAPI.setPaid(false);
		}
	}
}
