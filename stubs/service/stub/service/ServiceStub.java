// Stand-in for the portal's JSON web service, which can't be had here: it computes its answers
// from its data file (stubs/service/service-data.json) and the request, and keeps changes while it runs.
package stub.service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Every call is a POST to /app/ws/PATH with the form field "params" holding JSON. The answer is
 * {"result": {...}} or {"errorCode": n, "errorDescription": "..."}.
 *
 * It speaks HTTP over a plain ServerSocket: the JDK's HttpServer sends header names capitalised
 * ("Sui_key"), and the app looks up the login token header "sui_key" case-sensitively.
 */
public class ServiceStub {
	public static final String DEFAULT_DATA = "stubs/service/service-data.json";
	private static final String BASE = "/app/ws/";
	private static final Gson GSON = new Gson();

	interface Handler {
		JsonObject handle(Call call);
	}

	/** One request: its params, the signed-in user (null on pub/ paths) and headers to send back. */
	static class Call {
		JsonObject p;
		String token;
		String user;
		Map<String, String> replyHeaders = new LinkedHashMap<>();
	}

	/** An answer with errorCode / errorDescription. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String description) {
			super(description);
			this.code = code;
		}
	}

	private final StubData data;
	private final Map<String, Handler> routes = new HashMap<>();
	/** session token -> userID */
	private final Map<String, String> sessions = new HashMap<>();
	/** device token -> customerID, from returndevicetoken */
	private final Map<String, String> deviceTokens = new HashMap<>();
	private ServerSocket server;
	private Thread acceptor;

	public ServiceStub(String dataPath) throws IOException {
		data = StubData.load(dataPath);
		routes.put("pub/iploginservice/login", this::login);
		routes.put("pub/iploginservice/logout", this::logout);
		routes.put("pub/iploginservice/resetPassword", this::resetPassword);
		routes.put("ipuserservice/validateSessionToken", c -> obj("status", true));
		routes.put("ipuserservice/changePassword", this::changePassword);
		routes.put("ipcustomerservice/getcustomerlist", this::customerList);
		routes.put("ipcustomerservice/getcustomerdivisionlist", this::divisionList);
		routes.put("ipusernotificationservice/returndevicetoken", this::returnDeviceToken);
		new ExceptionCalls(data).register(routes);
		new OrderCalls(data).register(routes);
		new ContainerCalls(data).register(routes);
	}

	/** Starts on 127.0.0.1:port (0 = any free port) with the data file of system property "service_data". */
	public static ServiceStub start(int port) throws IOException {
		return start(port, System.getProperty("service_data", DEFAULT_DATA));
	}

	public static ServiceStub start(int port, String dataPath) throws IOException {
		ServiceStub stub = new ServiceStub(dataPath);
		stub.server = new ServerSocket();
		stub.server.setReuseAddress(true);
		stub.server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		stub.acceptor = new Thread(stub::acceptLoop, "service-stub");
		stub.acceptor.setDaemon(true);
		stub.acceptor.start();
		return stub;
	}

	public static void main(String[] args) throws Exception {
		ServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Service stand-in at " + stub.baseUrl());
		Thread.currentThread().join();
	}

	public int port() {
		return server.getLocalPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + BASE;
	}

	/** Closes the port and returns once the accept thread has ended, so that the port is free again. */
	public void stop() {
		try {
			server.close();
			acceptor.join();
		} catch (IOException e) {
			// already closed
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread worker = new Thread(() -> serve(socket), "service-stub-call");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Reads one HTTP request, answers it and closes the connection. */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.split(" ").length < 2) {
				return;
			}
			Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.putIfAbsent(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
			if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
			Call call = new Call();
			call.token = headers.getOrDefault("sui_key", "");
			String target = requestLine.split(" ")[1];
			int status = 200;
			String answer;
			try {
				answer = answer(target, call, new String(body, StandardCharsets.UTF_8));
			} catch (RuntimeException e) {
				status = 500;
				answer = "{}";
			}
			if (answer == null) {
				status = 404;
				answer = "{}";
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status)
					.append(status == 200 ? " OK" : status == 404 ? " Not Found" : " Internal Server Error").append("\r\n");
			head.append("Content-Type: application/json; charset=UTF-8\r\n");
			for (Map.Entry<String, String> h : call.replyHeaders.entrySet()) {
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			}
			head.append("Content-Length: ").append(bytes.length).append("\r\nConnection: close\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			// client went away
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	/** The JSON answer of one call, or null for an unknown path. One call at a time. */
	private synchronized String answer(String target, Call call, String form) {
		String path = target.split("\\?")[0];
		Handler handler = path.startsWith(BASE) ? routes.get(path.substring(BASE.length())) : null;
		if (handler == null) {
			return null;
		}
		call.p = params(form);
		try {
			if (!path.startsWith(BASE + "pub/")) {
				call.user = sessions.get(call.token);
				if (call.user == null) {
					throw new Fail(1001, "Session expired.");
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("result", handler.handle(call));
			// The app takes any body holding these words for an error: escape them inside texts.
			return GSON.toJson(answer).replace("errorCode", "\\u0065rrorCode")
					.replace("errorDescription", "\\u0065rrorDescription");
		} catch (Fail f) {
			call.replyHeaders.clear();
			return GSON.toJson(obj("errorCode", f.code, "errorDescription", f.getMessage()));
		}
	}

	/** The JSON of the form field "params"; {} when absent. */
	private static JsonObject params(String form) {
		for (String field : form.split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0 && URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8).equals("params")) {
				JsonElement json = JsonParser.parseString(URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
				return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
			}
		}
		return new JsonObject();
	}

	// ---- sign-in, users and customers

	private JsonObject login(Call c) {
		StubData.User u = data.user(str(c.p, "userID"));
		if (u == null) {
			throw new Fail(1101, "Invalid user ID or password.");
		}
		if (!u.password.equals(str(c.p, "password"))) {
			throw new Fail(1102, "Incorrect password. Please try again.");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u.userID);
		c.replyHeaders.put("sui_key", token);
		return obj("status", true, "permission", u.permission, "changePassword", u.changePassword);
	}

	private JsonObject logout(Call c) {
		sessions.remove(c.token);
		deviceTokens.remove(str(c.p, "deviceToken"));
		return obj("status", true);
	}

	private JsonObject resetPassword(Call c) {
		StubData.User u = data.user(str(c.p, "userID"));
		return obj("status", u != null && u.email.equalsIgnoreCase(str(c.p, "email")));
	}

	private JsonObject changePassword(Call c) {
		StubData.User u = data.user(c.user);
		if (!u.password.equals(str(c.p, "oldPassword"))) {
			throw new Fail(1021, "The old password is incorrect.");
		}
		u.password = str(c.p, "newPassword");
		u.changePassword = false;
		return obj("status", true);
	}

	private JsonObject customerList(Call c) {
		JsonArray list = new JsonArray();
		for (String id : data.user(c.user).customers) {
			StubData.Customer customer = data.customer(id);
			list.add(obj("customerID", customer.customerID, "customerName", customer.customerName,
					"divisionCount", customer.divisions.size()));
		}
		return obj("customerList", list);
	}

	private JsonObject divisionList(Call c) {
		JsonArray list = new JsonArray();
		StubData.Customer customer = data.customer(str(c.p, "customerID"));
		if (customer != null && data.user(c.user).customers.contains(customer.customerID)) {
			for (StubData.Division d : customer.divisions) {
				list.add(obj("customerDivisionID", d.customerDivisionID, "customerDivisionName", d.customerDivisionName));
			}
		}
		return obj("customerDivisionList", list);
	}

	private JsonObject returnDeviceToken(Call c) {
		deviceTokens.put(str(c.p, "deviceToken"), str(c.p, "customerID"));
		return obj("status", true);
	}

	// ---- helpers for the handlers

	/** A JSON object from name, value, name, value...; values: JsonElement, Boolean, Number, else text. */
	static JsonObject obj(Object... nameValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < nameValues.length; i += 2) {
			Object v = nameValues[i + 1];
			o.add((String) nameValues[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v)
					: v instanceof Number ? new JsonPrimitive((Number) v)
					: new JsonPrimitive(v == null ? "" : v.toString()));
		}
		return o;
	}

	/** [{itemName, itemValue}...] from name, value, name, value... */
	static JsonArray rows(String... nameValues) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < nameValues.length; i += 2) {
			a.add(obj("itemName", nameValues[i], "itemValue", nameValues[i + 1]));
		}
		return a;
	}

	static String str(JsonObject p, String name) {
		JsonElement e = p.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The thing looked up, or the "no record" answer when there is none. */
	static <T> T found(T thing) {
		if (thing == null) {
			throw new Fail(1200, "No record found.");
		}
		return thing;
	}

	/** A number the app sent as a number or as text. */
	static int num(JsonObject p, String name, int otherwise) {
		String s = str(p, name);
		return s.isEmpty() ? otherwise : Integer.parseInt(s);
	}

	/** The customerDivisionID values of the customerDivisionList parameter. */
	static Set<String> divisions(JsonObject p) {
		Set<String> ids = new HashSet<>();
		JsonElement list = p.get("customerDivisionList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement d : list.getAsJsonArray()) {
				ids.add(str(d.getAsJsonObject(), "customerDivisionID"));
			}
		}
		return ids;
	}

	/** True when the keyword is empty or found in the value, ignoring case. */
	static boolean has(String value, String keyword) {
		return keyword.isEmpty() || (value != null && value.toLowerCase().contains(keyword.toLowerCase()));
	}

	/** The page of a list that the request asks for: offset from offsetName, size from "count". */
	static <T> List<T> page(List<T> list, JsonObject p, String offsetName) {
		int from = Math.min(Math.max(num(p, offsetName, 0), 0), list.size());
		return list.subList(from, Math.min(list.size(), from + Math.max(num(p, "count", 20), 0)));
	}
}
