/*
 * Runnable that closes the given activity when run.
 */
package unnamed;

import android.app.Activity;

/**
 * 不活动计时器到时的任务：关闭界面。
 */
final class InactivityTask implements Runnable
{

	private final Activity activity;

	InactivityTask(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.finish();
	}

}
