/*
 * Holds a single compile-time DEBUG constant, currently false.
 */
package unnamed;

public final class ReleaseFlags {
	public static final boolean DEBUG = false;
}
