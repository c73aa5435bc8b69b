/*
 * Lets the user pay an existing payment, identified by the "paymentId" intent extra, through
 * WeChat or Alipay. Tapping a channel row stores a channel string and calls requestPayment.
 * requestPayment asks QuamerexApi.executePayment for that channel's pay data while a waiting
 * dialog shows. pay hands the response body to AliPayHelper or WxPayHelper, together with a
 * PayResultListener that opens the success or failure screen. payChannel is shared by the click
 * handlers and the response callback, so it must be set before requestPayment runs.
 */
package com.quamerex.backflow.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.PayInfo;
import com.quamerex.backflow.bean.request.PayReq;
import com.quamerex.backflow.bean.response.ExecutePaymentResp;
import com.quamerex.backflow.view.MainActivity;

import unnamed.AliPayHelper;
import unnamed.CommonUtil;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.PayResultListener;
import unnamed.QuamerexApi;
import unnamed.ResponseCallback;
import unnamed.TitleBar;
import unnamed.WxPayHelper;

public class SelectPayActivity extends Activity{
	
	private static final String logTag=LogTags.forClass(SelectPayActivity.class);
	private AQuery viewFinder;
	private WaitingDialog loadingDialog;
	/**
	 * Channel string sent to the server, "WECHANT" or "ALI_PAY". It is set by a row click just
	 * before each request and read again in the response callback to choose the pay helper.
	 */
	private String payChannel;
	private String paymentId;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		//省略标题
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pay);
		viewFinder = new AQuery(this);
		
		initViews(savedInstanceState);
	}
	
	
	private void initViews(Bundle savedInstanceState) {
		new TitleBar(viewFinder, "支付").setLeftButton(R.drawable.header_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Read once at creation, so the same id is sent for every channel the user tries.
		paymentId=getIntent().getStringExtra("paymentId");
		
		viewFinder.id(R.id.rl_pay_weixin).clicked(new OnClickListener() {
			@Override
			public void onClick(View view) {
				payChannel="WECHANT";
				requestPayment();
			}
		});
		
		viewFinder.id(R.id.rl_pay_zfb).clicked(new OnClickListener() {
			@Override
			public void onClick(View view) {
				payChannel="ALI_PAY";
				requestPayment();
			}
		});
		
		
	}
	
	private void requestPayment(){
		// Kept in a field so the response callback can cancel it. The callback cancels it before
		// any error or body check, so the dialog closes on every response.
		loadingDialog = WaitingDialog.show(this);
		QuamerexApi.executePayment(
				paymentId, payChannel).setCallback(new ResponseCallback<ExecutePaymentResp>() {
			@Override
			public void onResponse(String url, ExecutePaymentResp t, AjaxStatus status) {
				loadingDialog.cancel();
				if (!MainActivity.hasResponseError(SelectPayActivity.this, t)) {
					// hasResponseError has already dealt with failed responses, so this toast is
					// only for a good response that has no body. In that case pay is not called.
					if (t.body == null) {
						CommonUtil.toast("服务器返回数据为空！");
					}else{
						
						// Any channel other than "WECHANT" ends up as PAY_CH_ALI, since that is
						// also the starting value.
						int type =PayReq.PAY_CH_ALI;
						if(payChannel.equals("ALI_PAY")){
							type=PayReq.PAY_CH_ALI;
						}else if(payChannel.equals("WECHANT")){
							type=PayReq.PAY_CH_WX;
						}

						pay(t.body,type);
					}
				}
			}
		}).execute(viewFinder, new long[] {});
	}
	
	/**
	 * PAY_CH_ALI pays through AliPayHelper and PAY_CH_WX through WxPayHelper; any other value does
	 * nothing. A result code of 0 opens the success screen, and every other code opens the failure
	 * screen.
	 */
	private void pay(PayInfo payInfo, int type) {

		PayResultListener callback = new PayResultListener() {
			@Override
			public void onPayResult(int code) {
				if (code == 0) {
					startActivity(new Intent(SelectPayActivity.this, PaySuccessActivity.class));
					
				}else{
					startActivity(new Intent(SelectPayActivity.this, PayFailActivity.class));
					
				}

			}
		};

		switch (type) {
		case PayReq.PAY_CH_ALI: {
			AliPayHelper aliPay = AliPayHelper.getInstance(this, callback);
			aliPay.pay(payInfo.alipayInfo);
			break;
		}
		case PayReq.PAY_CH_WX: {
			WxPayHelper wxPay = WxPayHelper.getInstance(this, callback);
			// All seven WeChat arguments come from weChatInfo. When it is null the user only gets
			// a toast and the listener is never called, so neither result screen opens.
			PayInfo.WxPayInfo wxInfo = payInfo.weChatInfo;
			if (wxInfo != null) {
				wxPay.pay(wxInfo.appId, wxInfo.partnerId, wxInfo.exPackage, wxInfo.prepayId, wxInfo.nonceStr, wxInfo.timestamp, wxInfo.sign);
			} else {
				CommonUtil.toast("支付失败！weChatInfo=null");
			}
			break;
		}
		default:
			break;
		}
		
	}
}
