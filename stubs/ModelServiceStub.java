/*
 * Stand-in for the outside model services that the extraction posts to: the context relation
 * service (parsing.relation.url), the financial model (parsing.relation.python.url) and the
 * person/NER model (parsing.relation.ner.python.url). It is not the real models: it accepts a POST
 * on any path, prints the path and the body, and answers {"status":"200","path":...,"received":...}
 * with the posted body handed back, so the caller's reply shows what it sent.
 *
 * Run: java stubs/ModelServiceStub.java [port]   (default port 8868)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ModelServiceStub {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8868;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = read(exchange.getRequestBody());
			System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
			String reply;
			int code;
			if ("POST".equals(exchange.getRequestMethod())) {
				code = 200;
				String trimmed = body.trim();
				boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
				reply = "{\"status\":\"200\",\"path\":\"" + path + "\",\"received\":" + (json ? trimmed : quote(trimmed)) + "}";
			} else {
				code = 405;
				reply = "{\"status\":\"405\"}";
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.out.println("model service stand-in listening on http://localhost:" + port);
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "") + "\"";
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
