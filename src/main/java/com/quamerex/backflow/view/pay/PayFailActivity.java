package com.quamerex.backflow.view.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quamerex.backflow.R;
import com.quamerex.backflow.view.FormActivity;
import com.quamerex.backflow.view.MainActivity;

/**
 * 支付失败, opened by SelectPayActivity when the payment did not go through: back to the choice of
 * payment (SelectPayActivity, still below), or to the main screen.
 */
public class PayFailActivity extends FormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.pay_fail, "支付失败", R.id.btn_pay_retry, R.id.btn_pay_home);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pay_home) {
			// CLEAR_TOP with SINGLE_TOP brings back the MainActivity already in the stack and
			// closes the screens above it, instead of starting another.
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
		// The retry button only closes this screen, which shows SelectPayActivity again.
		finish();
	}
}
