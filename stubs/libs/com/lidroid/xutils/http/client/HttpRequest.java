/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils, not served by any registry):
 * only the method enum that the app names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
