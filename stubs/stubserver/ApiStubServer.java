// Stand-in for the shopping-guide API server: answers the app's routes from a JSON data file (JDK HttpServer + Gson),
// and every picture path (*.png) with one placeholder picture.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ApiStubServer {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final JsonElement NOT_FOUND = new JsonObject();

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final long startNanos = System.nanoTime();
    private final long nowMillis;
    private HttpServer server;
    private byte[] placeholder;

    public ApiStubServer(String dataJson) {
        data = gson.fromJson(dataJson, JsonObject.class);
        nowMillis = data.has("now") ? parseSeconds(data.get("now").getAsString()) * 1000 : -1;
    }

    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        placeholder = readPlaceholder();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        ApiStubServer stub = new ApiStubServer(json);
        stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("API stand-in at " + stub.baseUrl());
    }

    private long clock() {
        if (nowMillis < 0) {
            return System.currentTimeMillis() / 1000;
        }
        return (nowMillis + (System.nanoTime() - startNanos) / 1000000) / 1000;
    }

    private static long parseSeconds(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time: " + time, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (path.endsWith(".png")) {
            send(exchange, 200, "image/png", placeholder);
            return;
        }
        JsonElement answer;
        int code = 200;
        try {
            answer = route(path, parseQuery(exchange.getRequestURI().getRawQuery()));
        } catch (IllegalArgumentException e) {
            answer = null;
        }
        JsonObject body = new JsonObject();
        if (answer == NOT_FOUND) {
            code = 404;
            body.addProperty("status", 1);
        } else if (answer == null) {
            body.addProperty("status", 1);
        } else {
            body.addProperty("status", 0);
            body.add("data", answer);
        }
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The placeholder picture beside this class (stubs/stubserver/placeholder.png). */
    private static byte[] readPlaceholder() throws IOException {
        try (InputStream in = ApiStubServer.class.getResourceAsStream("placeholder.png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A picture path of the data file as a URL on this server; a full URL stays as it is. */
    private JsonElement picture(JsonElement path) {
        String value = path.isJsonPrimitive() ? path.getAsString() : "";
        return value.isEmpty() || value.contains("://") ? path : new JsonPrimitive(baseUrl() + value);
    }

    /** Answers a route's data; null for a bad request, NOT_FOUND for an unknown path. */
    private JsonElement route(String path, Map<String, String> query) {
        long now = clock();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            goods.add(e.getAsJsonObject());
        }
        switch (path) {
            case "every/goods": {
                String type = param(query, "type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return null;
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : goods) {
                    if ((startOf(g) <= now) == "1".equals(type)) {
                        list.add(g);
                    }
                }
                list.sort(Comparator.comparingLong(ApiStubServer::startOf)
                        .thenComparing(g -> g.get("id").getAsString()));
                return answer(list, now);
            }
            case "every/intent": {
                String id = param(query, "id");
                for (JsonObject g : goods) {
                    if (g.get("id").getAsString().equals(id)) {
                        JsonObject intent = new JsonObject();
                        intent.add("url", g.get("url"));
                        return intent;
                    }
                }
                return null;
            }
            case "ddq/rounds": {
                TreeSet<String> starts = new TreeSet<>(Comparator.comparingLong(ApiStubServer::parseSeconds));
                for (JsonObject g : goods) {
                    starts.add(g.get("start_time").getAsString());
                }
                JsonArray rounds = new JsonArray();
                for (String start : starts) {
                    JsonObject round = new JsonObject();
                    round.addProperty("title", hourMinute(start));
                    round.addProperty("name", parseSeconds(start) <= now ? "已开抢" : "即将开始");
                    rounds.add(round);
                }
                return rounds;
            }
            case "ddq/goods":
                return filter(goods, "start_time", param(query, "round"), null, now);
            case "today/classify":
                return data.get("classify");
            case "today/new":
                return filter(goods, "new", "true", param(query, "order"), now);
            case "category/goods":
                return filter(goods, "cid", param(query, "cid"), param(query, "order"), now);
            case "nine/goods":
                return filter(goods, "tag", param(query, "tag"), param(query, "order"), now);
            case "settings": {
                JsonObject settings = data.getAsJsonObject("settings").deepCopy();
                if (settings.has("float_ad_image")) {
                    settings.add("float_ad_image", picture(settings.get("float_ad_image")));
                }
                return settings;
            }
            default:
                return NOT_FOUND;
        }
    }

    /** Goods whose field equals the value (start_time compared by its HH:mm), in the given order. */
    private JsonElement filter(List<JsonObject> goods, String field, String value, String order, long now) {
        if (value == null) {
            return null;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            String v = g.has(field) && !g.get(field).isJsonNull() ? g.get(field).getAsString() : "";
            if (value.equals("start_time".equals(field) ? hourMinute(v) : v)) {
                list.add(g);
            }
        }
        if ("1".equals(order)) {
            list.sort(Comparator.comparingLong((JsonObject g) -> g.get("item_sold_num").getAsLong()).reversed());
        } else if ("2".equals(order)) {
            list.sort(Comparator.comparingDouble(g -> g.get("sale_price").getAsDouble()));
        } else if (order != null && !"0".equals(order)) {
            return null;
        }
        return answer(list, now);
    }

    private JsonArray answer(List<JsonObject> goods, long now) {
        JsonArray array = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : g.entrySet()) {
                copy.add(e.getKey(), "pic_url".equals(e.getKey()) ? picture(e.getValue()) : e.getValue());
            }
            copy.addProperty("server_time", now);
            array.add(copy);
        }
        return array;
    }

    private static long startOf(JsonObject goods) {
        return parseSeconds(goods.get("start_time").getAsString());
    }

    private static String hourMinute(String time) {
        return new SimpleDateFormat("HH:mm").format(new Date(parseSeconds(time) * 1000));
    }

    private static String param(Map<String, String> query, String name) {
        return query.containsKey(name) ? query.get(name) : query.get("");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }
}
