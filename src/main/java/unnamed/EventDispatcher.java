package unnamed;

/**
 * The default greenrobot EventBus, under another name.
 */
public class EventDispatcher {

	public static de.greenrobot.event.EventBus getInstance() {
		return EventBus.getDefault();
	}
}
