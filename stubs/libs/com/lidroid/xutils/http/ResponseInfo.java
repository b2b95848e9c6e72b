/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by any registry):
 * a successful reply, its body in result.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
