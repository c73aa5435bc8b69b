/*
 * Edits one text value of the user's profile in a single field and saves it to the server.
 * startEditor puts the title, the optional current content and the edit type into the intent. The
 * type picks the length limit, which is used both by the input filter and by the check on save.
 * Saving rejects empty input, closes without a request when the text equals the content it started
 * with, and otherwise calls submitValue. A successful save returns the new text as the "data"
 * extra with RESULT_OK and posts UserInfoChangeEvent.
 */
package com.quamerex.backflow.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.event.UserInfoChangeEvent;
import com.quamerex.backflow.view.MainActivity;

import de.greenrobot.event.EventBus;

import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.LoginPopup;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

public class MyUserInfoEditActivity extends Activity {

	private static final String logTag = LogTags.forClass(MyUserInfoEditActivity.class);
	
	public static final int TYPE_NICKNAME = 1;
	public static final int TYPE_SIGNATURE = 2;
	public static final int TYPE_INTRO = 3;

	private AQuery viewFinder;
	
	private LoginPopup resultHandler;

	private String originalContent;

	private int editType;

	/**
	 * Only the first reqCode is used. With none, the editor starts without a result, so the caller
	 * gets no "data" back.
	 */
	public static void startEditor(Activity context, String title, String content, int type, int... reqCode) {
		Intent intent = new Intent(context, MyUserInfoEditActivity.class);
		intent.putExtra("title", title);
		if (content != null) {
			intent.putExtra("content", content);
		}
		intent.putExtra("type", type);
		if (reqCode != null && reqCode.length > 0) {
			context.startActivityForResult(intent, reqCode[0]);
		} else {
			context.startActivity(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_edit);
		
		viewFinder = new AQuery(this);
		initViews(savedInstanceState);
	}
	
	private void initViews(Bundle savedInstanceState) {
		String title = getIntent().getStringExtra("title");
		// A missing "type" extra counts as a nickname, which has a limit of 12.
		editType = getIntent().getIntExtra("type", TYPE_NICKNAME);
		new TitleBar(viewFinder, title).setLeftButton(R.drawable.header_back,
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
		}).setRightText("保存", new OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence content = viewFinder.id(R.id.single_edit).getText();
				if (content.length() == 0) {
					CommonUtil.toast(Toast.LENGTH_SHORT, "输入为空！");
				} else {
					int maxLength = getMaxLength();
					if (maxLength > 0 && content.length() > maxLength) {
						CommonUtil.toast(Toast.LENGTH_SHORT, "输入太长，超过" + maxLength + "位！");
					} else if (originalContent != null && originalContent.equals(content.toString())) {
						finish();
					} else {
						submitValue(content.toString());
					}
				}
			}
		});
		// The filter cuts typed text at the same limit the save check uses, for example 40
		// characters for a signature.
		InputFilter[] filters = { new InputFilter.LengthFilter(getMaxLength()) };
		viewFinder.id(R.id.single_edit).getEditText().setFilters(filters);
		originalContent = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(originalContent)) {
			viewFinder.id(R.id.single_edit).text(originalContent);
		} else if (editType == TYPE_SIGNATURE) {
			viewFinder.id(R.id.single_edit).getTextView().setHint("请输入签名");
		}
	}

	private int getMaxLength() {
		switch (editType) {
		case TYPE_NICKNAME:
			return 12;
		case TYPE_SIGNATURE:
			return 40;
		case TYPE_INTRO:
			return 63;
		default:
			// Types other than the three constants fall back to this limit.
			return 127;
		}
	}




	private void submitValue(final String val) {
		// The dialog cannot be cancelled, so the user waits for the response. The response
		// callback closes it before doing anything else.
		final WaitingDialog loadingDialog = WaitingDialog.show(this, "正在提交", false);
		QuamerexApi.updateNickname(val).setCallback(new ResponseCallback<BaseResp>() {
			@Override
			public void onResponse(String url, BaseResp t, AjaxStatus status) {
				loadingDialog.cancel();
				if (MainActivity.hasResponseError(MyUserInfoEditActivity.this, t)) {
					// On error, the login popup from MainActivity is kept so that later activity
					// results, such as returning from login, are passed on to it.
					resultHandler = MainActivity.getLoginPopup();
				} else {
					CommonUtil.toast("用户信息修改成功");
					// The caller receives the text that was submitted, not a value read back from
					// the server.
					setResult(RESULT_OK, new Intent().putExtra("data", val));
					EventBus.getDefault().post(new UserInfoChangeEvent());
					finish();
				}
			}
		}).execute(viewFinder, new long[] {});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultHandler is set only after a failed submit, so results that arrive before that are
		// not passed on.
		if (resultHandler != null) {
			resultHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
