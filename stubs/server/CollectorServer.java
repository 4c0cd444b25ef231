// Stand-in for the analytics collector that TCAgent posts its reports to (see the class comment).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics collector that TCAgent (com.renvanex.tenddata) sends its reports to:
 * an HTTP server on 127.0.0.1:18601 that accepts every POSTed report with 200 and keeps its body
 * to be read. The app finds it through the TD_COLLECTOR_URL meta-data of the manifest.
 */
public final class CollectorServer {

	public static final int PORT = 18601;

	/** The bodies received, oldest first. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	private final HttpServer server;

	private CollectorServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public static CollectorServer start() throws IOException {
		return new CollectorServer();
	}

	public void stop() {
		server.stop(0);
	}
}
