package com.alipay.sdk.protocol;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Alipay SDK: the actions of a gateway form ("name" lists them, split by ';',
 * and "params" is their parameter string).
 */
public enum a {
	WapPay;

	private String params;

	/** The actions that the form's onload names; unknown names are skipped. */
	public static a[] a(JSONObject onload) {
		List<a> actions = new ArrayList<a>();
		if (onload != null) {
			for (String name : onload.optString("name").split(";")) {
				for (a action : values()) {
					if (action.name().equals(name)) {
						action.params = onload.optString("params");
						actions.add(action);
					}
				}
			}
		}
		return actions.toArray(new a[0]);
	}

	/** The action's parameter string. */
	public String e() {
		return params;
	}
}
