/*
 * Runs the app's HTML pages from src/main/assets/communit in HtmlUnit, serving file URLs from disk
 * and sending every other request through HttpURLConnection so the JVM proxy settings route it.
 * open() builds a client that uses this class as its connection, bridge() injects a JavaScript
 * object that only records calls, and calls() reads that record back once background scripts
 * finish.
 */
package com.zenratro.school;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;

/**
 * 测试辅助：在 HtmlUnit 里打开 assets/communit 的页面；页面的请求经 HttpURLConnection 发出，
 * 由 JVM 的代理设置送到后端替身。
 */
public class Pages implements WebConnection {

	/** 打开页面（如 "act.html"，查询串如 "user_id=1"），等它的脚本跑完 */
	public static HtmlPage open(String page, String query) throws Exception {
		// A new client per call means pages opened separately share no cookies or window state.
		WebClient client = new WebClient();
		client.setWebConnection(new Pages());
		// The query is appended after "?" even when empty; the asset path is relative to the
		// working directory.
		HtmlPage html = client.getPage(new File("src/main/assets/communit/" + page).toURI() + "?" + query);
		client.waitForBackgroundJavaScript(5000);
		return html;
	}

	/** 在页面里放一个记录调用的桥对象 name，methods 是它的方法名；调用记在 window.calls 里 */
	public static void bridge(HtmlPage page, String name, String... methods) {
		// Each method becomes a function that pushes its name and its arguments joined by commas,
		// so funDetails called with 2 records "funDetails(2)"; window.calls is reset each time
		// bridge() runs.
		StringBuilder js = new StringBuilder("window.calls = []; window." + name + " = {");
		for (String method : methods)
			js.append(method).append(": function () { calls.push('").append(method)
					.append("(' + Array.prototype.join.call(arguments, ',') + ')'); },");
		page.executeJavaScript(js.append("};").toString());
	}

	/** 页面里桥对象被调用的记录，如 "funDetails(1)" */
	public static String calls(HtmlPage page) {
		// Waits for background scripts first so clicks handled asynchronously are recorded;
		// entries are joined with ";".
		page.getWebClient().waitForBackgroundJavaScript(5000);
		return page.executeJavaScript("calls.join(';')").getJavaScriptResult().toString();
	}

	@Override
	public WebResponse getResponse(WebRequest request) throws IOException {
		URL url = request.getUrl();
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		byte[] body;
		int status = 200;
		// Files get Content-Type by extension: .js as JavaScript, anything else as HTML, both
		// UTF-8.
		if (url.getProtocol().equals("file")) {
			body = Files.readAllBytes(new File(url.getPath()).toPath());
			headers.add(new NameValuePair("Content-Type",
					url.getPath().endsWith(".js") ? "application/javascript; charset=UTF-8" : "text/html; charset=UTF-8"));
		} else {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(request.getHttpMethod().name());
			for (Map.Entry<String, String> header : request.getAdditionalHeaders().entrySet())
				connection.setRequestProperty(header.getKey(), header.getValue());
			if (request.getRequestBody() != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(request.getRequestBody().getBytes(request.getCharset()));
				}
			}
			// getResponseCode() sends the request; the status is passed on to the page unchanged.
			status = connection.getResponseCode();
			// The entry with a null key holds the status line and is skipped.
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
				if (header.getKey() != null)
					for (String value : header.getValue())
						headers.add(new NameValuePair(header.getKey(), value));
			// Statuses of 400 and up are read from the error stream so error bodies still reach
			// the page.
			try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				body = in.readAllBytes();
			}
		}
		// The status message is empty and the load time 0.
		return new WebResponse(new WebResponseData(body, status, "", headers), request, 0);
	}

	@Override
	public void close() {
	}
}
