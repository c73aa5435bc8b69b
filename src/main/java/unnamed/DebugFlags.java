/*
 * Holds a single compile-time DEBUG constant, currently false.
 */
package unnamed;

public final class DebugFlags {
	public static final boolean DEBUG = false;
}
