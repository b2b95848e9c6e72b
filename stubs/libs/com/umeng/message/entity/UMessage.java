/*
 * Stand-in for Umeng push's UMessage (not served by any registry): a pushed message made from its
 * raw JSON, with the body's custom field.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

	public String custom;

	private JSONObject mRaw;

	public UMessage(JSONObject raw) {
		mRaw = raw;
		JSONObject body = raw.optJSONObject("body");
		custom = body == null ? "" : body.optString("custom");
	}

	public JSONObject getRaw() {
		return mRaw;
	}
}
