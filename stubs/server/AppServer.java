/*
 * Reads users.txt from stubs/server when constructed: blank and # lines are skipped, lines with |
 * become user rows split on |, and other lines become key=value settings. start() takes the port
 * from the server_url entry in strings.xml and begins serving on localhost. handle picks a reply
 * by request path. The nearby reply orders users by squared distance, with the longitude gap
 * scaled by the cosine of the asked latitude. The visitor list pages through rows whose tenth
 * field is "1". sayHello adds the id to greeted, a set shared by all requests, so later replies
 * mark that user as greeted. Image links are built from the request's Host header and point back
 * to /files/.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (not to be had): a small HTTP server on this machine that answers the
 * app's requests from its data file, users.txt beside it, and serves the files in files/. The pay page
 * is a billing stand-in that always answers unpaid.
 */
public class AppServer {
	private static final Path DIR = Paths.get("stubs", "server");
	private final Map<String, String> settings = new HashMap<String, String>();
	private final List<String[]> users = new ArrayList<String[]>();
	private final Set<String> greeted = new HashSet<String>();
	private final Gson gson = new Gson();
	private final HttpServer http;

	private AppServer(int port) throws IOException {
		for (String line : Files.readAllLines(DIR.resolve("users.txt"), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			if (line.contains("|")) {
				users.add(line.split("\\|"));
			} else {
				settings.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Listens on the port of the app's server_url setting. */
	public static AppServer start() throws IOException {
		String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
		Matcher port = Pattern.compile("name=\"server_url\">[^<]*:(\\d+)").matcher(strings);
		port.find();
		return new AppServer(Integer.parseInt(port.group(1)));
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		JsonObject body = null;
		if ("POST".equals(exchange.getRequestMethod())) {
			body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
		}
		Object reply;
		if (path.equals("/nearby/getNearbyUser")) {
			reply = nearby(body, base);
		} else if (path.equals("/space/getSeeMeList")) {
			reply = seeMeList(body, base);
		} else if (path.equals("/setting/getConfigInfo")) {
			reply = config(base);
		} else if (path.equals("/msg/sayHello")) {
			String userId = body.get("userId").getAsString();
			if (user(userId) == null) {
				send(exchange, 404, "text/plain", "没有这个用户");
				return;
			}
			greeted.add(userId);
			reply = new HashMap<String, Object>();
		} else if (path.equals("/pay")) {
			send(exchange, 200, "text/html", "<html><body><h3>包月服务</h3><p>未支付：购买服务暂不可用</p></body></html>");
			return;
		} else if (path.startsWith("/files/") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
			sendBytes(exchange, 200, "application/octet-stream", Files.readAllBytes(DIR.resolve(path.substring(1))));
			return;
		} else {
			send(exchange, 404, "text/plain", "没有这个接口");
			return;
		}
		send(exchange, 200, "application/json", gson.toJson(reply));
	}

	private String[] user(String id) {
		for (String[] user : users) {
			if (user[0].equals(id)) {
				return user;
			}
		}
		return null;
	}

	private Map<String, Object> userBase(String[] user, String base) {
		Map<String, Object> image = new HashMap<String, Object>();
		image.put("thumbnailUrl", base + "/files/" + user[10]);
		image.put("imageUrl", base + "/files/" + user[10]);
		Map<String, Object> userBase = new LinkedHashMap<String, Object>();
		userBase.put("id", user[0]);
		userBase.put("nickName", user[1]);
		userBase.put("age", Integer.parseInt(user[3]));
		userBase.put("image", image);
		userBase.put("labelList", user[6].split(","));
		userBase.put("isHot", Integer.parseInt(user[7]));
		userBase.put("isVideoUser", Integer.parseInt(user[8]));
		userBase.put("sayHello", greeted.contains(user[0]));
		return userBase;
	}

	/** All users, nearest the asked location first; in the data's order when no location is given. */
	private Map<String, Object> nearby(JsonObject body, String base) {
		List<String[]> sorted = new ArrayList<String[]>(users);
		if (body != null && body.has("locationInfo")) {
			final double lat = body.getAsJsonObject("locationInfo").get("latitude").getAsDouble();
			final double lng = body.getAsJsonObject("locationInfo").get("longitude").getAsDouble();
			sorted.sort(Comparator.comparingDouble(u -> {
				double dy = Double.parseDouble(u[4]) - lat;
				double dx = (Double.parseDouble(u[5]) - lng) * Math.cos(Math.toRadians(lat));
				return dx * dx + dy * dy;
			}));
		}
		List<Object> list = new ArrayList<Object>();
		for (String[] user : sorted) {
			list.add(Collections.singletonMap("userBase", userBase(user, base)));
		}
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("listUser", list);
		reply.put("invitation", settings.get("invitation"));
		reply.put("defaultMapFlag", Integer.parseInt(settings.get("defaultMapFlag")));
		return reply;
	}

	/** The visitors' page pageNum of pageSize rows. */
	private Map<String, Object> seeMeList(JsonObject body, String base) {
		int pageNum = body.get("pageNum").getAsInt();
		int pageSize = body.get("pageSize").getAsInt();
		List<String[]> visitors = new ArrayList<String[]>();
		for (String[] user : users) {
			if ("1".equals(user[9])) {
				visitors.add(user);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (int i = (pageNum - 1) * pageSize; i < Math.min(pageNum * pageSize, visitors.size()); i++) {
			Map<String, Object> seeMe = new HashMap<String, Object>();
			seeMe.put("userBase", userBase(visitors.get(i), base));
			seeMe.put("isSayHello", greeted.contains(visitors.get(i)[0]) ? 1 : 0);
			list.add(seeMe);
		}
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("pageNum", pageNum);
		reply.put("pageSize", pageSize);
		reply.put("totalCount", visitors.size());
		reply.put("listSeeMe", list);
		return reply;
	}

	private Map<String, Object> config(String base) {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("payUrlCfg", Collections.singletonMap("buyMonthlyUrl", base + "/pay"));
		reply.put("otherCfg", Collections.singletonMap("lbsFlag", settings.get("lbsFlag")));
		reply.put("onlineGirlInfo", Collections.singletonMap("totalFlag", Integer.parseInt(settings.get("totalFlag"))));
		return reply;
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		sendBytes(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
