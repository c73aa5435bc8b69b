package unnamed;

/**
 * greenrobot's EventBus under the name the screens import: getInstance is its default bus.
 */
public class EventBus extends de.greenrobot.event.EventBus {

	public static de.greenrobot.event.EventBus getInstance() {
		return getDefault();
	}
}
