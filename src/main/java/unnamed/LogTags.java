package unnamed;

/**
 * The log tag of a class: its simple name.
 */
public class LogTags {

	public static String tag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static String forClass(Class<?> cls) { return tag(cls); }

	public static String of(Class<?> cls) { return tag(cls); }

	public static String tagOf(Class<?> cls) { return tag(cls); }

	public static String tagFor(Class<?> cls) { return tag(cls); }

	public static String getTag(Class<?> cls) { return tag(cls); }

	public static String createTag(Class<?> cls) { return tag(cls); }
}
