/*
 * Empty event with no data; HomeFragment reloads its home info on receiving it.
 */
package com.quamerex.backflow.event;

public class UrlNoneEvent {
}
