package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts the number in a TextView up from 0 to a target, shown with two decimals.
 */
public class NumberCounter {

	public static void animateNumber(final TextView textView, float target, int durationMs) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
		animator.setDuration(durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Formatted in the default locale, so the decimal mark may be a comma; a target of
				// 12.5 ends as "12.50".
				textView.setText(String.format("%.2f", (Float) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
