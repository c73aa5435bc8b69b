package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng social SDK's share-board entry.
 */
public class SnsPlatform {
}
