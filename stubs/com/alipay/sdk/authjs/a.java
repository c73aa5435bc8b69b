package com.alipay.sdk.authjs;

import org.json.JSONObject;

/**
 * Stand-in for the Alipay SDK: one message of its page's JS bridge (a call or a callback).
 */
public class a {
	/** The bridge's error codes; a callback sends the ordinal. */
	public enum a_2 {
		NONE_ERROR, INVALID_PARAMETER, RUNTIME_ERROR
	}

	/** "call" or "callback". */
	public final String type;
	/** Client id of the page's call. */
	public String i;
	/** Bundle name. */
	public String j;
	/** Function name. */
	public String k;
	/** Parameters. */
	public JSONObject m;

	public a(String type) {
		this.type = type;
	}
}
