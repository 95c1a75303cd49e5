// Stand-in for the push server that can't be had here: the app's push listener (PushService) long-polls it.
package stub.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET /poll?device=ID waits up to 2 s for pushes queued for that device and answers them, one per
 * line (empty body when none). GET or POST /send?device=ID&message=TEXT queues a push for the device.
 */
public class PushServerStub {

	private static final long POLL_WAIT_MS = 2000;

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, List<String>> queues = new HashMap<>();

	private PushServerStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/poll", this::poll);
		server.createContext("/send", this::sendRequest);
	}

	public static PushServerStub start(int port) throws IOException {
		PushServerStub stub = new PushServerStub(port);
		stub.server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** Queues a push for the device; its listener gets it with its next poll. */
	public void send(String device, String message) {
		synchronized (queues) {
			queues.computeIfAbsent(device, k -> new ArrayList<>()).add(message);
			queues.notifyAll();
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void poll(HttpExchange ex) throws IOException {
		String device = params(ex).getOrDefault("device", "");
		List<String> messages = new ArrayList<>();
		long end = System.currentTimeMillis() + POLL_WAIT_MS;
		synchronized (queues) {
			try {
				long left;
				while (!queues.containsKey(device) && (left = end - System.currentTimeMillis()) > 0) {
					queues.wait(left);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			List<String> queued = queues.remove(device);
			if (queued != null) {
				messages.addAll(queued);
			}
		}
		StringBuilder body = new StringBuilder();
		for (String m : messages) {
			body.append(m).append('\n');
		}
		answer(ex, 200, body.toString());
	}

	private void sendRequest(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		if (!p.containsKey("device") || !p.containsKey("message")) {
			answer(ex, 400, "device and message are required\n");
			return;
		}
		send(p.get("device"), p.get("message"));
		answer(ex, 200, "queued\n");
	}

	/** Query parameters, plus form fields of a POST body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equals(ex.getRequestMethod())) {
			try (InputStream in = ex.getRequestBody()) {
				parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
			}
		}
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void answer(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Runs the stand-in alone: java stub.push.PushServerStub [port] (default 18081). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
		PushServerStub stub = start(port);
		System.out.println("push server stand-in at " + stub.baseUrl());
	}
}
