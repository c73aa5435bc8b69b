/*
 * Runs a delayed InactivityTask for the activity after five minutes with no call to onActivity().
 * Each onActivity() cancels any pending task and schedules a fresh one, and the constructor starts
 * the first countdown. Tasks run on a single daemon thread, so the timer never keeps the process
 * alive. shutdown() cancels the pending task and stops the executor, after which scheduling is
 * rejected.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 不活动计时器：在后台守护线程上安排一个5分钟的延时任务（InactivityTask），
 * 每次调用 onActivity() 都会取消旧任务并重新计时。
 */
public final class InactivityTimer
{

	private static final int INACTIVITY_SECONDS = 5 * 60;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture = null;

	public InactivityTimer(Activity activity)
	{
		this.activity = activity;
		onActivity();
	}

	public void onActivity()
	{
		cancelTask();
		inactivityFuture = executor.schedule(new InactivityTask(activity), INACTIVITY_SECONDS, TimeUnit.SECONDS);
	}

	private void cancelTask()
	{
		if (inactivityFuture != null)
		{
			// cancel(true) also interrupts the task if it has already started running.
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void shutdown()
	{
		cancelTask();
		executor.shutdown();
	}

	static final class DaemonThreadFactory implements ThreadFactory
	{
		private DaemonThreadFactory()
		{
		}

		@Override
		public Thread newThread(Runnable runnable)
		{
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}
	}

}
