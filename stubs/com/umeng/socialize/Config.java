package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK's Config: its global switches (share editor, error toasts).
 */
public class Config {
	public static boolean OpenEditor;
	public static boolean IsToastTip;
}
