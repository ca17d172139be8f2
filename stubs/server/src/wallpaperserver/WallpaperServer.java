/*
 * Stand-in for the wallpaper server that the app names (wallpapers.example, www.wallpapers.example,
 * feeds.example): serves the files of a data folder by request path, whatever the host. The app
 * reaches it as its HTTP proxy: runs and tests set http.proxyHost/http.proxyPort to 127.0.0.1 and
 * the port it listens on.
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WallpaperServer {
	private final HttpServer server;

	/** Listens on 127.0.0.1 at port (0 picks a free one) and serves the files under dataDir. */
	public WallpaperServer(final File dataDir, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> serve(dataDir, exchange));
		server.start();
	}

	private static void serve(File dataDir, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(dataDir, path);
		boolean inside = file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
		if (!inside || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type",
					path.endsWith(".xml") ? "text/xml" : "image/jpeg");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** Points this JVM's HTTP connections at the server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
