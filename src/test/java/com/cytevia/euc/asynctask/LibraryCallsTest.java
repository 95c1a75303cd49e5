/*
 * Each test starts an HttpServer on a free local port. Its handler stores the request's method,
 * path, headers and body and answers with the status and text the test set. task() builds an
 * HttpBaseTask that sends the sui_key header and params {"a":1}, with a listener that fills loaded
 * or failed. run() executes the task and idles the main looper until it finishes. The test then
 * checks the recorded request, the listener fields and Robolectric's toast and dialog shadows.
 */
package com.cytevia.euc.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;
import com.cytevia.euc.beans.ServiceMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The library calls against a local server that records the last request and answers as set.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	/**
	 * Expected toast text; transport codes are appended as (Code:#n), codes from the body as
	 * (Code:S#n).
	 */
	private static final String UNAVAILABLE = "Temporarily Unavailable.Please try again later.";

	private HttpServer server;
	private Activity activity;
	private String url;
	private int status = 200;
	private String answer = "";
	/**
	 * Volatile because the server's handler thread writes these and the test thread reads them.
	 */
	private volatile String method;
	private volatile String path;
	private volatile String body;
	private volatile com.sun.net.httpserver.Headers headers;

	/** What the task handed its listener. */
	private ResponseResult loaded;
	private MPError failed;

	@Before
	public void startServer() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Port 0 lets the system choose a free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/call";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postSendsParamsAndHeadersAndHandsOverResult() throws Exception {
		answer = "{\"result\": {\"status\": \"ok\"}}";
		run(task(ServiceMethod.HTTPS_POST, url));
		assertEquals("POST /ws/call", method + " " + path);
		// The POST body is one form field, params, holding the URL-encoded JSON.
		assertEquals("{\"a\":1}", URLDecoder.decode(body.replaceFirst("^params=", ""), "UTF-8"));
		assertEquals("tok", headers.getFirst("sui_key"));
		assertTrue(headers.get("Content-Type").contains("application/json"));
		// The listener receives the "result" object of the answer.
		assertEquals("ok", loaded.getResponseResult().getString("status"));
	}

	@Test
	public void webViewLoadsUrlOn200() {
		answer = "<html/>";
		WebView webView = new WebView(activity);
		run(new WebViewTask(activity, url, webView));
		assertEquals("GET", method);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}

	/** The other methods: only POSTs carry the form field, only HTTPS_* the caller's headers. */
	@Test
	public void eachMethodSendsItsRequest() {
		answer = "{\"result\": {}}";
		for (ServiceMethod m : new ServiceMethod[] { ServiceMethod.HTTP_GET, ServiceMethod.HTTP_POST,
				ServiceMethod.HTTPS_GET }) {
			// Cleared each round, so the final check proves that this method's call reached the
			// listener.
			loaded = null;
			run(task(m, url));
			String name = m.name();
			assertEquals(name, name.endsWith("POST") ? "POST" : "GET", method);
			// POSTs send the URL-encoded params field; GETs send an empty body.
			assertEquals(name, name.endsWith("POST") ? "params=%7B%22a%22%3A1%7D" : "", body);
			boolean https = name.startsWith("HTTPS");
			assertEquals(name, https ? "tok" : null, headers.getFirst("sui_key"));
			List<String> types = headers.get("Content-Type");
			// An absent header gives a null list, so the JSON content type counts only for HTTPS
			// methods.
			assertEquals(name, https, types != null && types.contains("application/json"));
			assertTrue(name, loaded != null);
		}
	}

	/** A non-200 status fails with that code; an unreachable server with 1002; without a listener only the toast. */
	@Test
	public void transportErrorsReachListener() throws Exception {
		status = 500;
		run(task(ServiceMethod.HTTPS_POST, url));
		assertEquals(500, failed.getErrorCode());
		assertEquals(UNAVAILABLE + "(Code:#500)", ShadowToast.getTextOfLatestToast());
		HttpBaseTask unheard = task(ServiceMethod.HTTPS_POST, url);
		// Without a listener the task must still finish, or run() times out.
		unheard.SetTaskListener(null);
		run(unheard);

		failed = null;
		int closed;
		// Binding port 0 and closing the socket yields a port nothing listens on, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		run(task(ServiceMethod.HTTPS_POST, "http://127.0.0.1:" + closed + "/ws/call"));
		assertEquals(1002, failed.getErrorCode());
		assertEquals(UNAVAILABLE, ShadowToast.getTextOfLatestToast());
		unheard = task(ServiceMethod.HTTPS_POST, "http://127.0.0.1:" + closed + "/ws/call");
		unheard.SetTaskListener(null);
		run(unheard);
	}

	/** Body codes: the special list reaches the listener, others only toast; no "result" gives 1003. */
	@Test
	public void bodyErrorsFollowConstantList() {
		answer = "{\"errorCode\": 1102, \"errorDescription\": \"Invalid password\"}";
		run(task(ServiceMethod.HTTPS_POST, url));
		assertEquals(1102, failed.getErrorCode());
		assertEquals("Invalid password", failed.getErrorDescription());
		// A listed code goes to the listener and shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		failed = null;
		answer = "{\"errorCode\": 1500, \"errorDescription\": \"Other\"}";
		run(task(ServiceMethod.HTTPS_POST, url));
		assertEquals(UNAVAILABLE + "(Code:S#1500)", ShadowToast.getTextOfLatestToast());

		answer = "{\"status\": \"ok\"}";
		run(task(ServiceMethod.HTTPS_POST, url));
		// A 200 answer without "result" toasts code 1003 and calls neither listener method.
		assertEquals(UNAVAILABLE + "(Code:#1003)", ShadowToast.getTextOfLatestToast());
		assertNull(failed);
		assertNull(loaded);
	}

	/** Without a network nothing is sent: the toasts show and the listener gets 1002. */
	@Test
	public void withoutNetworkToastAndNothingSent() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the task stops before sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		run(task(ServiceMethod.HTTPS_POST, url));
		assertTrue(ShadowToast.showedToast("Network Unavailable"));
		assertTrue(ShadowToast.showedToast("Connection Error.Please check your network connection."));
		assertEquals(1002, failed.getErrorCode());
		WebView webView = new WebView(activity);
		run(new WebViewTask(activity, url, webView));
		// Neither task reached the server, so the recorded method is still null.
		assertNull(method);
		assertNull(loaded);
		assertNull(shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void webViewNon200ToastsAndLoadsNothing() {
		status = 404;
		WebView webView = new WebView(activity);
		run(new WebViewTask(activity, url, webView));
		assertEquals("Network is currently unavailable, pleasy try again later.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(webView).getLastLoadedUrl());
		// The progress dialog is dismissed even when the page fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private HttpBaseTask task(ServiceMethod serviceMethod, String target) {
		HttpBaseTask task = new HttpBaseTask(activity, target);
		task.setServiceMethod(serviceMethod);
		task.setHeaders(new Header[] { new BasicHeader("sui_key", "tok") });
		task.setRequestParamValue("{\"a\":1}");
		task.SetTaskListener(new TaskListener() {
			public void didLoadDataSuccessfully(ResponseResult responseResult) {
				loaded = responseResult;
			}

			public void didLoadDataFailed(MPError error) {
				failed = error;
			}
		});
		return task;
	}

	/** Runs the task and idles the main looper until it has finished. */
	private void run(AsyncTask<Void, ?, ?> task) {
		// The task's main-thread callbacks run only when the test idles the main looper, so the
		// task finishes only through the loop below.
		task.execute();
		long end = System.currentTimeMillis() + 10000;
		while (task.getStatus() != AsyncTask.Status.FINISHED) {
			// Fails the test after ten seconds instead of hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Gives the background thread time to progress between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		headers = exchange.getRequestHeaders();
		// The body is read in full before the reply, so it is recorded for every request.
		body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		// Length -1 sends no body; 0 would mean a chunked body of unknown length.
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			// Closing the stream ends the exchange.
			stream.write(out);
		}
	}
}
