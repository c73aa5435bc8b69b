package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social SDK's log switch.
 */
public class Log {
	public static boolean LOG;
}
