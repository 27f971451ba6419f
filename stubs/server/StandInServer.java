// Stand-in for the app's server, on the JDK's HttpServer, in memory, on a
// free port of this machine: favourites, lucky draw, token, price update, reports, order records,
// push messages and item pictures.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.milavo.taobao.AppConfig;
import com.milavo.taobao.crypto.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class StandInServer {
	/** Draws each auth may make. */
	public static final int CHANCES = 3;

	private final HttpServer http;
	public final String base;
	private final Gson gson = new Gson();
	private final Map<String, Set<String>> favourites = new HashMap<>();
	private final Map<String, Integer> draws = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, List<String>> pushes = new HashMap<>();
	private final String[][] items = {
			{ "1001", "蓝色帆布包", "59.00", "返利 5%", "0xff3366cc" },
			{ "1002", "红色保温杯", "35.50", "返利 8%", "0xffcc3333" } };
	/** The decrypted data of every report, after the path it came to. */
	public final List<String> reports = new CopyOnWriteArrayList<>();
	/** Order records as "nick ts data". */
	public final List<String> records = new CopyOnWriteArrayList<>();
	/** Item prices as changed by /updateprice and /itemprice. */
	public final Map<String, String> prices = new ConcurrentHashMap<>();

	private StandInServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Starts on a free port and points AppConfig's server address at it. */
	public static StandInServer start() throws Exception {
		StandInServer server = new StandInServer();
		AppConfig.setServer(server.base);
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/pic/")) {
				send(exchange, "image/png", picture(path.substring(5)));
				return;
			}
			String body = read(exchange.getRequestBody());
			Object answer;
			if (path.equals("/report") || path.equals("/editerror")) {
				String sealed = JsonParser.parseString(body).getAsJsonObject().get("body").getAsString();
				String message = CryptoUtils.decrypt(sealed, AppConfig.appKey);
				reports.add(path + " " + JsonParser.parseString(message).getAsJsonObject().get("data").getAsString());
				answer = "ok";
			} else {
				Map<String, String> params = form(body);
				// the page's price URL names the item and its new price in its query
				params.putAll(form(String.valueOf(exchange.getRequestURI().getRawQuery())));
				answer = answer(path, params);
			}
			send(exchange, "text/plain; charset=utf-8",
					(answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private Object answer(String path, Map<String, String> p) {
		Map<String, Object> json = new LinkedHashMap<>();
		switch (path) {
		case "/collect":
			return favourites.computeIfAbsent(p.get("auth"), k -> new HashSet<>()).add(p.get("id")) ? "1" : "2";
		case "/luckydraw":
			int drawn = draws.merge(p.get("auth"), 1, Integer::sum);
			if (drawn > CHANCES) {
				json.put("dj", "notimes");
				json.put("mz", "您的抽奖机会已用完");
				drawn = CHANCES;
			} else if (drawn % 2 == 1) {
				String[] item = items[(drawn / 2) % items.length];
				json.put("dj", "noprize");
				json.put("id", item[0]);
				json.put("itemurl", base + "/item/" + item[0]);
				json.put("title", item[1]);
				json.put("price", item[2]);
				json.put("mark", item[3]);
				json.put("pic", base + "/pic/" + item[0]);
			} else {
				json.put("dj", "prize");
				json.put("ubis", "恭喜您获得" + drawn * 5 + "个U币");
			}
			json.put("zs", String.valueOf(CHANCES - drawn));
			return json;
		case "/token":
			if (p.get("sign") == null || p.get("sign").isEmpty()) {
				json.put("code", 0);
				json.put("message", "签名无效");
			} else {
				String token = UUID.randomUUID().toString();
				tokens.put(p.get("nick") + " " + p.get("touid"), token);
				json.put("code", 1);
				json.put("data", Map.of("token", token));
			}
			return json;
		case "/updateprice":
			// a temporary token: good for one change of its pair
			if (p.get("token") != null && tokens.remove(p.get("nick") + " " + p.get("touid"), p.get("token"))) {
				json.put("result", "success");
				if (p.containsKey("id")) {
					prices.put(p.get("id"), p.get("price"));
				}
			} else {
				json.put("result", "fail");
				json.put("message", "TOKEN无效或已过期");
			}
			return json;
		case "/itemprice":
			try {
				if (new BigDecimal(p.get("price")).signum() > 0) {
					prices.put(p.get("id"), p.get("price"));
					return "价格已更新";
				}
			} catch (Exception e) {
				// not a number
			}
			return "价格无效";
		case "/record":
			records.add(p.get("nick") + " " + p.get("ts") + " " + p.get("data"));
			pushes.computeIfAbsent(p.get("nick"), k -> new ArrayList<>()).add("新订单：" + p.get("data"));
			return "ok";
		case "/push":
			List<String> waiting = pushes.remove(p.get("nick"));
			return waiting == null ? new ArrayList<String>() : waiting;
		default:
			return "unknown: " + path;
		}
	}

	private byte[] picture(String id) throws Exception {
		int color = 0xff999999;
		for (String[] item : items) {
			if (item[0].equals(id)) {
				color = (int) Long.parseLong(item[4].substring(2), 16);
			}
		}
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, color);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String read(InputStream in) throws Exception {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, String type, byte[] bytes) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
