package com.quamerex.backflow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamerex.backflow.R;

/**
 * A mask placed over a page in its layout: a spinner while the page loads, a retry prompt when
 * the load failed, and gone once the page is there.
 */
public class LoadingDialog extends FrameLayout {

	private final ProgressBar progress;
	private final TextView retry;

	public LoadingDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		progress = new ProgressBar(context);
		retry = new TextView(context);
		retry.setText(R.string.widget_retry);
		retry.setTextColor(getResources().getColor(R.color.widget_text));
		// The spinner and the prompt sit at the same centre; only one of them is visible at a
		// time.
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setBackgroundColor(getResources().getColor(R.color.widget_mask));
		// the mask keeps touches from the page below it
		setClickable(true);
		// The mask starts hidden, and the page shows it with showLoading.
		hideLoading();
	}

	public void showLoading() {
		setVisibility(VISIBLE);
		progress.setVisibility(VISIBLE);
		retry.setVisibility(GONE);
	}

	public void hideLoading() {
		setVisibility(GONE);
	}

	/**
	 * Tapping the prompt shows the spinner again and calls the listener.
	 */
	public void showRetry(final OnRetryListener listener) {
		setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		retry.setVisibility(VISIBLE);
		// Each call replaces the previous listener, so only the latest one is called.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner shows before onRetry, so a failure the listener reports at once can
				// switch back to the prompt.
				showLoading();
				listener.onRetry();
			}
		});
	}

	public interface OnRetryListener {
		void onRetry();
	}
}
