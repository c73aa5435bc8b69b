package unnamed;

import android.app.Activity;

import com.androidquery.util.AQUtility;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order with WeChat: sends the signed order the server gave to WeChat and reports
 * WeChat's answer on the UI thread: 0 is paid, -1 when WeChat could not be reached.
 */
public class WxPayHelper implements IWXAPIEventHandler {

	private final Activity activity;
	private final PayResultListener listener;

	private WxPayHelper(Activity activity, PayResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public static WxPayHelper getInstance(Activity activity, PayResultListener listener) {
		// Every call makes a new helper, so no state is shared between payments.
		return new WxPayHelper(activity, listener);
	}

	public void pay(String appId, String partnerId, String packageValue, String prepayId, String nonceStr, String timestamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
		// Registers the app id before sendReq so WeChat accepts requests from it.
		api.registerApp(appId);
		// WeChat's answer comes back through the activity's intent, to onResp
		api.handleIntent(activity.getIntent(), this);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.packageValue = packageValue;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timestamp;
		req.sign = sign;
		// Otherwise the answer comes later, through onResp.
		if (!api.sendReq(req)) {
			report(-1);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode is passed on unchanged.
		report(resp.errCode);
	}

	private void report(final int code) {
		// Always posted, so the listener runs on the UI thread and only after pay has returned,
		// even for -1.
		AQUtility.post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(code);
			}
		});
	}
}
