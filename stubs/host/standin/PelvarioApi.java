// Stand-in for the Pelvario API server (the real one can't be had here): a small working server on
// com.sun.net.httpserver, on a loopback port, with its users, content apps, players and tutors read from a
// seed file (stubs/api-seed.json). It keeps the gameplays and raw data it is sent, and logs each request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelvarioApi {

	private static final String ROOT = "/api/v1/";

	private final JSONObject seed;
	private HttpServer server;
	private final Map<String, JSONObject> gameplays = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> rawdata = new ArrayList<JSONObject>();
	private final List<String> log = new ArrayList<String>();

	public PelvarioApi(String seedFile) throws IOException, JSONException {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
	}

	/** Starts listening on a free loopback port and returns it. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(ROOT, this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The gameplays stored, by their UUID; each as it was posted, with its "id" and "finished". */
	public synchronized Map<String, JSONObject> gameplays() {
		return new LinkedHashMap<String, JSONObject>(gameplays);
	}

	/** The raw data stored, as it was posted. */
	public synchronized List<JSONObject> rawdata() {
		return new ArrayList<JSONObject>(rawdata);
	}

	/** One line a request: method, path and status. */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status;
		JSONObject answer;
		String path = exchange.getRequestURI().getPath().substring(ROOT.length());
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		synchronized (this) {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				if (!authorized(query)) {
					status = 401;
					answer = new JSONObject().put("error", "Wrong api_username or api_key");
				} else {
					answer = route(exchange.getRequestMethod(), path.endsWith("/") ? path : path + "/", query, body);
					status = answer.optInt("status", 200);
					answer.remove("status");
				}
			} catch (JSONException e) {
				status = 400;
				answer = new JSONObject();
			}
			log.add(exchange.getRequestMethod() + " " + ROOT + path + " " + status);
			System.out.println("[Pelvario API stand-in] " + log.get(log.size() - 1));
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject route(String method, String path, Map<String, String> query, String body) throws JSONException {
		if ("GET".equals(method) && "contentapp/".equals(path)) {
			return objects("contentapps", "contentapp_uuid", query.get("contentapp_uuid"));
		} else if ("GET".equals(method) && "player/".equals(path)) {
			JSONObject players = objects("players", "player_uuid", query.get("player_uuid"));
			JSONArray list = players.getJSONArray("objects");
			for (int i = 0; i < list.length(); i++) {
				JSONObject player = list.getJSONObject(i);
				player.put("tutor", ROOT + "tutor/" + player.remove("tutor_id") + "/");
			}
			return players;
		} else if ("GET".equals(method) && path.matches("tutor/\\d+/")) {
			JSONObject tutor = find("tutors", "id", path.split("/")[1]);
			return tutor != null ? tutor : error(404, "Tutor not found");
		} else if ("POST".equals(method) && "gameplay/uuid/".equals(path)) {
			JSONObject gameplay = new JSONObject(body);
			gameplay.put("id", gameplays.size() + 1).put("finished", false);
			gameplays.put(gameplay.getString("gameplay_uuid"), gameplay);
			return new JSONObject().put("status", 201).put("id", gameplay.getInt("id"));
		} else if ("POST".equals(method) && "gameplay/uuid/finish/".equals(path)) {
			JSONObject gameplay = gameplays.get(new JSONObject(body).optString("gameplay_uuid"));
			if (gameplay == null) {
				return error(404, "Gameplay not found");
			}
			gameplay.put("finished", true).put("is_playing", false);
			return new JSONObject().put("id", gameplay.getInt("id"));
		} else if ("POST".equals(method) && "rawdata/".equals(path)) {
			JSONObject data = new JSONObject(body);
			if (data.has("gameplay_uuid") && !gameplays.containsKey(data.getString("gameplay_uuid"))) {
				return error(400, "Unknown gameplay_uuid");
			}
			if (data.has("contentapp_uuid") && find("contentapps", "contentapp_uuid", data.getString("contentapp_uuid")) == null) {
				return error(400, "Unknown contentapp_uuid");
			}
			rawdata.add(data);
			return new JSONObject().put("status", 201).put("id", rawdata.size());
		}
		return error(404, "Not found");
	}

	private boolean authorized(Map<String, String> query) throws JSONException {
		JSONObject user = find("api_users", "api_username", query.get("api_username"));
		return user != null && user.getString("api_key").equals(query.get("api_key"));
	}

	/** The seed's objects of a kind, as {"objects": [...]}, those whose key has the value when one is given. */
	private JSONObject objects(String kind, String key, String value) throws JSONException {
		JSONArray all = seed.getJSONArray(kind);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject object = all.getJSONObject(i);
			if (value == null || value.equals(object.optString(key))) {
				found.put(new JSONObject(object.toString()));
			}
		}
		return new JSONObject().put("objects", found);
	}

	private JSONObject find(String kind, String key, String value) throws JSONException {
		JSONArray found = objects(kind, key, value).getJSONArray("objects");
		return value != null && found.length() > 0 ? found.getJSONObject(0) : null;
	}

	private static JSONObject error(int status, String reason) throws JSONException {
		return new JSONObject().put("status", status).put("error", reason);
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}
}
