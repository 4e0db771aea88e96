/*
 * Stand-in for the guide's sign-in service, which is not rebuilt here: a small HTTP server on
 * 127.0.0.1 port 80 that answers the app's POST to .../index.php/auth/remote_login_check with
 * "true" when the form fields login and password match the one account it was started with, and
 * "false" otherwise.
 *
 * Start: java stubs/server/signin/SignInServer.java USER PASSWORD
 */
package signin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SignInServer {

	public static final String PATH = "/en-US/index.php/auth/remote_login_check";

	private final HttpServer server;

	public SignInServer(String user, String password) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext(PATH, exchange -> {
			Map<String, String> form = new HashMap<>();
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : body.split("&")) {
					String[] kv = pair.split("=", 2);
					if (kv.length == 2) {
						form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
								URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
					}
				}
			}
			boolean match = user.equals(form.get("login")) && password.equals(form.get("password"));
			byte[] answer = String.valueOf(match).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new SignInServer(args[0], args[1]);
		System.out.println("Sign-in stand-in on http://127.0.0.1:80" + PATH + " for " + args[0]);
	}
}
