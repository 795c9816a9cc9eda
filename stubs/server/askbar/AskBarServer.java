/*
 * Stand-in for the app's own server, which can't be had here; on the JDK alone
 * (com.sun.net.httpserver). It serves the ask-bar list pages, follow and unfollow, login, the
 * detail page and a placeholder image, from the items, users and follows in items.txt beside it.
 * Run from the project root: java stubs/server/askbar/AskBarServer.java [port]
 */
package askbar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AskBarServer {
    /** Items on one list page. */
    public static final int PAGE_SIZE = 5;
    private static final String ITEM = "{\"aid\":%s,\"authorID\":%s,\"authorName\":\"%s\",\"authorDesc\":\"%s\",\"title\":\"%s\","
            + "\"tag\":\"%s\",\"beginTime\":\"%s\",\"endTime\":\"%s\",\"interestCount\":%s,\"askCount\":%s,"
            + "\"authorFace\":\"%s\",\"imgUrl\":\"%11$s\",\"isFollow\":%d}";

    private final long startMillis = System.currentTimeMillis();
    /** item|aid|authorID|authorName|authorDesc|title|tag|begin|end|interestCount|askCount */
    private final List<String[]> items = new ArrayList<>();
    /** account -> {password, uid} */
    private final Map<String, String[]> users = new HashMap<>();
    /** uid -> followed aids */
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final byte[] placeholder = Files.readAllBytes(Paths.get("src/main/res/drawable/new_list_nomal_item_image_ad.png"));

    private AskBarServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/askbar/items.txt"))) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("item")) {
                items.add(f);
            } else if (f[0].equals("user")) {
                users.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("follow")) {
                followed(f[1]).add(f[2]);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("ask-bar server stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Starts a server with the data file's state on this machine's loopback address. */
    public static HttpServer start(int port) throws IOException {
        AskBarServer askBar = new AskBarServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", askBar::handle);
        server.start();
        return server;
    }

    private Set<String> followed(String uid) {
        return follows.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private String[] item(String aid) {
        return items.stream().filter(item -> item[1].equals(aid)).findFirst().orElse(null);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        String[] item = item(query.get(path.equals("/askbar/detail") ? "id" : "aid"));
        String[] user = users.get(query.get("account"));
        if (path.equals("/askbar/list")) {
            send(exchange, 200, "application/json", list(query, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"));
        } else if (path.equals("/askbar/follow")) {
            send(exchange, 200, "application/json", item == null ? "{\"success\":false,\"msg\":\"问吧不存在\"}" : follow(query));
        } else if (path.equals("/login")) {
            send(exchange, 200, "application/json", user != null && user[0].equals(query.get("password"))
                    ? "{\"success\":true,\"uid\":" + user[1] + "}" : "{\"success\":false,\"msg\":\"账号或密码错误\"}");
        } else if (path.equals("/askbar/detail") && item != null) {
            send(exchange, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + item[5] + "</title></head><body><h1>"
                    + item[5] + "</h1><p>" + item[3] + " " + item[4] + "</p></body></html>");
        } else if (path.equals("/img/placeholder.png")) {
            send(exchange, 200, "image/png", placeholder);
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** One page from start, with hasMore, the next offset and the uid's follow flags. */
    private String list(Map<String, String> query, String host) {
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int end = Math.min(items.size(), start + PAGE_SIZE);
        Set<String> followed = followed(query.getOrDefault("uid", ""));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<String> page = new ArrayList<>();
        for (String[] f : items.subList(start, end)) {
            page.add(String.format(ITEM, f[1], f[2], f[3], f[4], f[5], f[6],
                    format.format(new Date(startMillis + Long.parseLong(f[7]) * 3600000)),
                    format.format(new Date(startMillis + Long.parseLong(f[8]) * 3600000)),
                    f[9], f[10], host + "img/placeholder.png", followed.contains(f[1]) ? 1 : 0));
        }
        return "{\"success\":true,\"hasMore\":" + (end < items.size()) + ",\"offset\":" + end + ",\"list\":[" + String.join(",", page) + "]}";
    }

    /** type 1 follows the item for uid, any other type unfollows it. */
    private String follow(Map<String, String> query) {
        String aid = query.get("aid");
        String type = query.get("type");
        if ("1".equals(type)) {
            followed(query.get("uid")).add(aid);
        } else {
            followed(query.get("uid")).remove(aid);
        }
        return "{\"success\":true,\"aid\":\"" + aid + "\",\"type\":\"" + type + "\"}";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
