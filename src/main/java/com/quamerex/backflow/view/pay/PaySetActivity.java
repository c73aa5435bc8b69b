/*
 * Withdrawal settings screen that shows the linked withdrawal account and whether a withdrawal
 * password exists, and allows withdrawing only when both are set. Initial values come from the
 * launching Intent's extras name, withdrawAccount, hasPassword and totalAmount, and refreshViews
 * renders them. The add-account and set-password screens are opened with request codes 4 and 5. On
 * a RESULT_OK return, loadAccountInfo queries the account again, overwrites the three account
 * fields, posts UserInfoChangeEvent and re-renders.
 */
package com.quamerex.backflow.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.QueryAccountResp;
import com.quamerex.backflow.event.UserInfoChangeEvent;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.other.GetMoneySetPswActivity;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * 提现设置
 */
public class PaySetActivity extends Activity {

	private final static String logTag = LogTags.forClass(PaySetActivity.class);

	private AQuery viewHolder;
	/**
	 * Passed on unchanged to GetMoneyActivity as the totalAmount extra.
	 */
	private String totalAmount;

	/**
	 * withdrawAccount being null means no account is linked; this drives both click checks and
	 * refreshViews.
	 */
	private String accountName;
	private String withdrawAccount;
	private boolean hasPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_set);
		viewHolder = new AQuery(this);
		initViews(savedInstanceState);
		refreshViews();
	}

	private void initViews(Bundle savedInstanceState) {
		new TitleBar(viewHolder, "我要设置").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		accountName = getIntent().getStringExtra("name");
		withdrawAccount = getIntent().getStringExtra("withdrawAccount");
		// A missing hasPassword extra defaults to false, so the password row starts enabled.
		hasPassword = getIntent().getBooleanExtra("hasPassword", false);
		totalAmount=getIntent().getStringExtra("totalAmount");

		viewHolder.id(R.id.btn_add_pay).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 4 marks a return from AddAccountActivity; onActivityResult reloads
				// the account on RESULT_OK.
				startActivityForResult(new Intent(PaySetActivity.this, AddAccountActivity.class), 4);
			}
		});

		viewHolder.id(R.id.rl_pay_psw).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password can only be set once an account exists.
				if (withdrawAccount == null) {
					CommonUtil.toast("请先设置支付宝账户");
				} else {
					startActivityForResult(new Intent(PaySetActivity.this, GetMoneySetPswActivity.class), 5);
				}
			}
		});

		viewHolder.id(R.id.rl_set_account).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the existing account row opens the same add-account screen under the
				// same request code.
				startActivityForResult(new Intent(PaySetActivity.this, AddAccountActivity.class), 4);
			}
		});

		viewHolder.id(R.id.btn_money).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Withdrawing needs an account first and then a password, and this order decides
				// which toast the user sees.
				if (withdrawAccount == null) {
					CommonUtil.toast("请设置支付宝账户");
				} else {
					if (!hasPassword) {
						CommonUtil.toast("请设置提现密码");
					} else {
						// Finishing after the launch keeps back navigation from returning to this
						// screen.
						startActivity(new Intent(PaySetActivity.this,GetMoneyActivity.class).putExtra("totalAmount", totalAmount));
						finish();
					}
				}
			}
		});

	}

	private void refreshViews() {

		if(withdrawAccount != null){
			viewHolder.id(R.id.rl_set_account).visible();
			viewHolder.id(R.id.rl_set_no).gone();
		}else{
			viewHolder.id(R.id.rl_set_no).visible();
			viewHolder.id(R.id.rl_set_account).gone();
		}
		// Once a password exists, the row is disabled and its arrow hidden, so it no longer opens
		// the password screen.
		if (hasPassword) {
			viewHolder.id(R.id.rl_pay_psw).enabled(false);
			viewHolder.id(R.id.iv_pay_arrow).gone();
			viewHolder.id(R.id.tv_pay_psw).text("已设置提现密码");
		} else {
			viewHolder.id(R.id.rl_pay_psw).enabled(true);
			viewHolder.id(R.id.iv_pay_arrow).visible();
			viewHolder.id(R.id.tv_pay_psw).text("设置提现密码");
		}
		

		// Name and account are set even when null; in that case their row is hidden.
		viewHolder.id(R.id.tv_pay_set_name).text(accountName);
		viewHolder.id(R.id.tv_pay_set_account).text(withdrawAccount);
	}

	/**
	 * 账户查询(支付宝)
	 */
	private void loadAccountInfo() {
		QuamerexApi.getQueryAccount().setCallback(new ResponseCallback<QueryAccountResp>() {
			@Override
			public void onResponse(String url, final QueryAccountResp result, AjaxStatus status) {
				if (MainActivity.hasResponseError(PaySetActivity.this, result)) {
					// On an error whose header code is "503", the AppConfig token is reset to an
					// empty string.
					if (result != null && result.header != null && result.header.errorCode != null
							&& result.header.errorCode.equals("503")) {
						AppConfig.setToken("");
					}
				} else {
					if (result.body == null) {
						CommonUtil.toast("服务器返回数据为空！");
					} else {
						// All three fields are replaced together before re-rendering, and other
						// screens are notified through EventBus.
						accountName = result.body.name;
						withdrawAccount = result.body.withdrawAccount;
						hasPassword = result.body.hasPassword;
						EventBus.getDefault().post(new UserInfoChangeEvent());
						refreshViews();
					}
				}
			}
		}).execute(viewHolder);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from account setup (4) or password setup (5) triggers a reload;
		// cancelled returns leave the view unchanged.
		if ((requestCode == 4 || requestCode == 5 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
			loadAccountInfo();
		}
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this activity.
		finish();
	}

}
