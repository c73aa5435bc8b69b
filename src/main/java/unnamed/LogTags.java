package unnamed;

/**
 * The log tag of a class: its simple name.
 */
public class LogTags {

	public static String forClass(Class<?> cls) {
		// getSimpleName is empty for an anonymous class, which gives an empty tag.
		return cls.getSimpleName();
	}
}
