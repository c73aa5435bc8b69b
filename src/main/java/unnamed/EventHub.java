package unnamed;

/**
 * Posts to the default greenrobot EventBus.
 */
public class EventHub {

	private static final EventHub instance = new EventHub();

	public static EventHub getInstance() {
		return instance;
	}

	public void dispatch(Object event) {
		EventBus.getDefault().post(event);
	}
}
