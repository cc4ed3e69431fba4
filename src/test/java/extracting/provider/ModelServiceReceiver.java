package extracting.provider;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.util.StreamUtils;

/**
 * Receives the posts meant for the model services on a port of the tests' own and answers each
 * with a reply built from the posted body.
 */
public class ModelServiceReceiver {
	/**
	 * This must match the port in the model service URLs set by ServiceTestSupport.
	 */
	public static final int PORT = 18868;
	private static ModelServiceReceiver instance;
	private final List<String[]> posts = new CopyOnWriteArrayList<String[]>();

	/**
	 * Synchronized, so that test classes sharing the JVM start only one server on this fixed port.
	 */
	public static synchronized ModelServiceReceiver get() {
		if (instance == null) {
			instance = new ModelServiceReceiver();
			try {
				// A backlog of 0 means the system default.
				HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
				server.createContext("/", exchange -> {
					String body = StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8);
					// The path is kept with each body so tests can tell the model services apart.
					instance.posts.add(new String[] { exchange.getRequestURI().getPath(), body });
					byte[] reply = reply(body).getBytes(StandardCharsets.UTF_8);
					// The length is in bytes, not characters, so Chinese text is measured
					// correctly.
					exchange.sendResponseHeaders(200, reply.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(reply);
					}
				});
				server.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public static String reply(String body) {
		// The posted body is embedded unquoted, so the reply is valid JSON only if the body is.
		return "{\"status\":\"200\",\"received\":" + body + "}";
	}

	/** Bodies posted to the path that contain the text, waiting up to ten seconds for the expected number. */
	public List<String> bodies(String path, String text, int expected) throws InterruptedException {
		List<String> found = new ArrayList<String>();
		// 100 rounds of 100 ms make up the ten seconds. The list is returned even if it holds
		// fewer than expected, so a caller's get(0) fails when nothing arrived.
		for (int i = 0; i < 100; i++) {
			// The list is rebuilt each round, because the posts are scanned again from the start.
			found.clear();
			for (String[] post : posts) {
				if (post[0].equals(path) && post[1].contains(text)) {
					found.add(post[1]);
				}
			}
			if (found.size() >= expected) {
				break;
			}
			Thread.sleep(100);
		}
		return found;
	}
}
