/*
 * Stand-in for Umeng push's UMessage (not served by any registry): a pushed message, its raw JSON
 * and its custom field.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

	public String custom;

	private JSONObject mRaw;

	public JSONObject getRaw() {
		return mRaw;
	}
}
