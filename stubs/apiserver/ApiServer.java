/* Stand-in for the app's API server, which this program does not hold: a small HTTP server on this
 * machine's loopback, on a port the system picks, answering ApiService's calls from what each
 * request holds. Login issues a fresh employToken for a non-empty account and password (an account
 * keeps the password it first logged in with); a location update is recorded only with a token it
 * issued. */
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
	private final HttpServer server;
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	/** The employTokens issued. */
	public final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** Every request received. */
	public final AtomicInteger requests = new AtomicInteger();
	/** The accepted location updates, each as its form fields. */
	public final List<Map<String, String>> locations = new CopyOnWriteArrayList<Map<String, String>>();

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/driver/login", exchange -> reply(exchange, login(form(exchange))));
		server.createContext("/driver/updateEmployLocation", exchange -> reply(exchange, location(form(exchange))));
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private Map<String, Object> login(Map<String, String> form) {
		String account = form.getOrDefault("account", "");
		String password = form.getOrDefault("password", "");
		if (account.isEmpty() || password.isEmpty()) {
			return body(1, "账号和密码不能为空");
		}
		String known = passwords.putIfAbsent(account, password);
		if (known != null && !known.equals(password)) {
			return body(2, "密码错误");
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		Map<String, Object> body = body(0, null);
		body.put("data", Map.of("employToken", token));
		return body;
	}

	private Map<String, Object> location(Map<String, String> form) {
		if (!tokens.contains(form.get("employToken"))) {
			return body(3, "登录已过期");
		}
		locations.add(form);
		return body(0, null);
	}

	private static Map<String, Object> body(int code, String msg) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("code", code);
		body.put("msg", msg);
		return body;
	}

	private Map<String, String> form(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, Map<String, Object> body) throws IOException {
		byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
