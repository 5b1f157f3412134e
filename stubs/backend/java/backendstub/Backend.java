/*
 * Stand-in for the app's backend, which can't be had here: the REST API that network/RoarApi.java
 * calls and the socket.io chat server that modules/messaging/thread/SocketHelper.java talks to.
 * Everything is kept in memory (Store), seeded from stubs/backend/seed.json (read from the working
 * directory). REST listens on 127.0.0.1:<port>, socket.io (Engine.IO 3) on 127.0.0.1:<port>+1.
 * Start: java backendstub.Backend <port>; in tests: Backend.start(0), Backend.port(), Backend.stop().
 */
package backendstub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class Backend {
	static final Gson GSON = new Gson();
	static final String SEED = "stubs/backend/seed.json";
	private static HttpServer http;
	private static SocketIOServer chat;
	private static ExecutorService executor;
	private static volatile Store store;
	private static int port;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
		System.out.println("backend stand-in: REST " + baseUrl() + "  chat http://127.0.0.1:" + chatPort());
		Thread.currentThread().join();
	}

	/**
	 * Starts REST on the given port (0: a free one) and the chat on the next port, with fresh seeded data.
	 * Already running on that port (or any, for 0): only the data is reseeded and chat clients dropped,
	 * since stopping the chat server takes seconds.
	 */
	public static synchronized void start(int wanted) throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
		if (http != null && (wanted == 0 || wanted == port)) {
			store = new Store(seed, baseUrl() + "/");
			chat.getAllClients().forEach(client -> client.disconnect());
			return;
		}
		stop();
		for (int attempt = 0; ; attempt++) {
			HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
			int p = h.getAddress().getPort();
			store = new Store(seed, "http://127.0.0.1:" + p + "/");
			SocketIOServer c;
			try {
				c = chatServer(p + 1);
			} catch (Exception e) {
				h.stop(0);
				if (wanted != 0 || attempt > 20) throw new IOException("chat port " + (p + 1) + " not free", e);
				continue;
			}
			h.createContext("/", Backend::handle);
			executor = Executors.newCachedThreadPool();
			h.setExecutor(executor);
			h.start();
			http = h; chat = c; port = p;
			return;
		}
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		if (chat != null) chat.stop();
		if (executor != null) executor.shutdownNow();
		http = null; chat = null; executor = null;
	}

	public static int port() { return port; }

	public static int chatPort() { return port + 1; }

	/** e.g. http://127.0.0.1:8480 — the value for the app's backend setting. */
	public static String baseUrl() { return "http://127.0.0.1:" + port; }

	private static void handle(HttpExchange ex) throws IOException {
		Store s = store;
		int code = 200;
		byte[] out;
		String type = "application/json";
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (ex.getRequestMethod().equals("GET") && path.startsWith("/photos/")) {
				out = photo(s, path.substring(8));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				Store.Req r = new Store.Req(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
						body, ex.getRequestHeaders().getFirst("Authorization"));
				synchronized (s) {
					out = GSON.toJson(s.dispatch(r)).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Store.Fail f) {
			code = f.code;
			out = GSON.toJson(Store.map("error", Store.map("message", f.getMessage()))).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 400;
			out = GSON.toJson(Store.map("error", Store.map("message", String.valueOf(e)))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	/** Uploaded photos are served as stored; seed photos "seed-RRGGBB.png" are drawn in that colour. */
	private static byte[] photo(Store s, String name) throws IOException {
		synchronized (s) {
			if (s.photos.containsKey(name)) return s.photos.get(name);
		}
		if (!name.matches("seed-[0-9a-fA-F]{6}\\.png")) throw new Store.Fail(404, "No such photo");
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(Integer.parseInt(name.substring(5, 11), 16)));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** socket.io: authenticate (chat token), join (thread id), message ({message, channel}); each acked {"success": bool}. */
	private static SocketIOServer chatServer(int chatPort) {
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(chatPort);
		config.getSocketConfig().setReuseAddress(true); // a run right after another binds despite its closed connections
		SocketIOServer server = new SocketIOServer(config);
		server.addEventListener("authenticate", Object.class, (client, data, ack) -> {
			Store s = store;
			Integer user;
			synchronized (s) {
				user = s.chatTokens.get(String.valueOf(data));
			}
			if (user != null) client.set("user", user);
			ack.sendAckData(success(user != null));
		});
		server.addEventListener("join", Object.class, (client, data, ack) -> {
			Store s = store;
			long thread = Long.parseLong(String.valueOf(data));
			boolean ok;
			synchronized (s) {
				ok = s.isMember(client.get("user"), thread);
			}
			if (ok) client.joinRoom("thread-" + thread);
			ack.sendAckData(success(ok));
		});
		server.addEventListener("message", Map.class, (client, data, ack) -> {
			Store s = store;
			Object channel = data.get("channel"), text = data.get("message");
			long thread = channel instanceof Number ? ((Number) channel).longValue() : -1;
			String json = null;
			synchronized (s) {
				Integer user = client.get("user");
				if (s.isMember(user, thread) && text instanceof String && !((String) text).trim().isEmpty())
					json = GSON.toJson(s.addMessage(thread, user, ((String) text).trim()));
			}
			ack.sendAckData(success(json != null));
			if (json != null) server.getRoomOperations("thread-" + thread).sendEvent("message", json);
		});
		try {
			server.start();
		} catch (Exception e) {
			server.stop();
			throw e;
		}
		return server;
	}

	private static Map<String, Object> success(boolean ok) {
		return Collections.singletonMap("success", ok);
	}
}
