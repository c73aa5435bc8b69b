package com.quamerex.backflow.view;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;

import unnamed.CommonUtil;
import unnamed.HttpRequest;
import unnamed.WaitingDialog;
import unnamed.NetworkUtil;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * Base of the small screens under a title bar whose back button closes them (withdraw, account and
 * password forms, about, pay fail, my QR): their buttons' clicks, their requests behind a loading
 * dialog with the app's error handling, and the checks of the fields typed in.
 */
public abstract class FormActivity extends Activity implements View.OnClickListener {

	protected AQuery viewFinder;

	/**
	 * A click on one of buttonIds goes to onClick.
	 */
	protected void setContent(int layoutId, String title, int... buttonIds) {
		// viewFinder is made after the layout is set, so it finds the layout's views. setContent
		// must run before input or submit.
		setContentView(layoutId);
		viewFinder = new AQuery(this);
		new TitleBar(viewFinder, title).setLeftButton(R.drawable.header_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int buttonId : buttonIds) {
			viewFinder.id(buttonId).clicked(this);
		}
	}

	/**
	 * By default clicks do nothing. Subclasses that pass buttonIds override this.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Sends the request; onSuccess gets the reply only when it holds no error (hasResponseError
	 * has told of it, and on a 503 cleared the token and opened the login).
	 */
	protected <T extends BaseResp> void submit(HttpRequest<T> request, final ResponseCallback<T> onSuccess) {
		// Without a network no request is sent and onSuccess never runs.
		if (!NetworkUtil.isConnected(this)) {
			CommonUtil.toast("您的网络无连接，请连接网络~");
			return;
		}
		final WaitingDialog loadingDialog = WaitingDialog.show(this);
		request.setCallback(new ResponseCallback<T>() {
			@Override
			public void onResponse(String url, T result, AjaxStatus status) {
				// The dialog closes before the error check, so it also closes when the reply
				// fails.
				loadingDialog.cancel();
				if (!MainActivity.hasResponseError(FormActivity.this, result)) {
					onSuccess.onResponse(url, result, status);
				}
			}
		}).execute(viewFinder);
	}

	/**
	 * Sends the request; on success shows doneToast and closes the screen with RESULT_OK.
	 */
	protected <T extends BaseResp> void submit(HttpRequest<T> request, final String doneToast) {
		submit(request, new ResponseCallback<T>() {
			@Override
			public void onResponse(String url, T result, AjaxStatus status) {
				CommonUtil.toast(doneToast);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * The trimmed text of a field, or null after the toast of an empty one.
	 */
	protected String input(int fieldId) {
		// The text is trimmed, so a field holding only spaces counts as empty.
		String text = viewFinder.id(fieldId).getText().toString().trim();
		if (text.length() == 0) {
			CommonUtil.toast(Toast.LENGTH_SHORT, "输入为空！");
			return null;
		}
		return text;
	}

	/**
	 * A withdraw password (6 digits) typed in a field, or null after its toast.
	 */
	protected String password(int fieldId) {
		String text = input(fieldId);
		// matches needs the whole text to be six digits, so "12345" and "1234567" are both
		// rejected.
		if (text != null && !text.matches("\\d{6}")) {
			CommonUtil.toast(Toast.LENGTH_SHORT, "请输入6位数字密码");
			return null;
		}
		return text;
	}
}
