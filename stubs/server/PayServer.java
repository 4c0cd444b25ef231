// Stand-in for the FenteNix pay server (a billing service that is not rebuilt): a small HTTP
// server on 127.0.0.1:18602 that answers the pay SDK's JSON requests from what it is sent. It
// keeps clients, users and their accounts, orders and balances in memory. Orders stay unpaid
// unless a test calls markPaid; it holds no signing key, so no sign value of its passes
// PayUtil.isLegalSign.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
	public static final int PORT = 18602;

	/** Answers one request; the handler of command X is the class server.XHandler. */
	public interface Handler {
		JSONObject answer(PayServer server, JSONObject request) throws Exception;
	}

	/** clientId -> {clientSecret, key}. */
	public final Map<Integer, JSONObject> clients = new ConcurrentHashMap<Integer, JSONObject>();
	/** identity -> {userId, token, account, password}. */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	/** account name -> {password, userId}. */
	public final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
	/** order id -> {userId, amount, paid}. */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	/** userId -> balance in fen. */
	public final Map<String, Integer> balances = new ConcurrentHashMap<String, Integer>();
	/** The download page of a newer SDK: while set, init answers with an update notice. */
	public volatile String updateUrl;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private HttpServer http;

	public static PayServer start() throws Exception {
		PayServer server = new PayServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.http.createContext("/pay/", server::serve);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** A test's own call: the order is paid. */
	public void markPaid(String orderId) throws Exception {
		orders.computeIfAbsent(orderId, k -> new JSONObject()).put("paid", true);
	}

	private void serve(HttpExchange exchange) {
		int status = 200;
		byte[] out;
		try {
			String command = exchange.getRequestURI().getPath().substring("/pay/".length());
			Handler handler = handlers.get(command);
			if (handler == null) {
				handler = (Handler) Class.forName("server." + command + "Handler").getDeclaredConstructor().newInstance();
				handlers.put(command, handler);
			}
			out = handler.answer(this, new JSONObject(read(exchange.getRequestBody()))).toString().getBytes(StandardCharsets.UTF_8);
		} catch (ClassNotFoundException e) {
			status = 404;
			out = new byte[0];
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		try {
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream body = exchange.getResponseBody();
			body.write(out);
			body.close();
		} catch (Exception ignored) {
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		return body.toString("UTF-8");
	}

	/** An answer with this result code and message. */
	public static JSONObject answer(int resultCode, String message) throws Exception {
		return new JSONObject().put("resultCode", resultCode).put("resultMessage", message);
	}

	/** The request's client, or null when the server does not know it. */
	public JSONObject client(JSONObject request) {
		return clients.get(request.optInt("clientId"));
	}

	/** The user whose dc ("identity|[extra|]token") the request carries, or null, as when its client is unknown. */
	public JSONObject user(JSONObject request) {
		if (client(request) == null) {
			return null;
		}
		String dc = request.optString("dc");
		String token = dc.substring(dc.lastIndexOf('|') + 1);
		for (JSONObject user : users.values()) {
			if (token.length() > 0 && token.equals(user.optString("token"))) {
				return user;
			}
		}
		return null;
	}

	/** The session key of the request's client, for DesProxy as the SDK uses it. */
	public String key(JSONObject request) throws Exception {
		return client(request).getString("key");
	}
}
