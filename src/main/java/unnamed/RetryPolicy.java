package unnamed;

/**
 * The delays between repeated attempts: 5 s, doubling with each attempt up to 5 minutes.
 */
public class RetryPolicy {

	private static final long FIRST_DELAY = 5000;
	private static final long MAX_DELAY = 5 * 60 * 1000;
	private long delay = FIRST_DELAY;

	public long nextDelay() {
		long next = delay;
		// The delays are 5000, 10000, 20000, 40000, 80000, 160000, then 300000 for every later
		// call.
		delay = Math.min(delay * 2, MAX_DELAY);
		return next;
	}
}
