// Stand-in for the shop's API server (Define.BASE_URL), on this machine, JDK only:
//   java stubs/server/ShopApiServer.java PORT [STORE_ANDROID_VERSION]
// Answers CalvivanNet's four POSTs under /Api/, keeps each device's push token, and serves the two pages
// it names (the main page and the exit dialog's page). Any other path: 404.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopApiServer {
    /**
     * Group 1 is the text between the quotes after a "token" key, which cannot itself contain a
     * quote; a body with no such key leaves the stored token empty.
     */
    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * Push token per device uuid: settoken writes an entry and logout removes it.
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final String pages;
    private final String androidVersion;

    ShopApiServer(int port, String androidVersion) {
        this.pages = "http://127.0.0.1:" + port + "/shop/";
        this.androidVersion = androidVersion;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        // Without a second argument the reported Android version is "2.4"; a missing or
        // non-numeric port throws before anything binds.
        ShopApiServer shop = new ShopApiServer(port, args.length > 1 ? args[1] : "2.4");
        // Binding to loopback makes the server reachable only from this machine; backlog 0 leaves
        // the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", shop::handle);
        server.start();
        System.out.println("shop API on " + "http://127.0.0.1:" + port + "/Api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String device = exchange.getRequestHeaders().getFirst("uuid");
        System.out.println(exchange.getRequestMethod() + " " + path + " uuid=" + device + " " + body);

        String answer = null;
        String type = "application/json";
        // The four API paths answer only POST, but the two pages answer any method.
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (post && path.equals("/Api/checkService")) {
            answer = "{\"result\":\"ok\",\"data\":{\"returl\":\"" + pages + "main\",\"android_v\":\"" + androidVersion + "\"}}";
        } else if (post && path.equals("/Api/maininfo")) {
            answer = "{\"result\":\"ok\",\"data\":{\"navigation\":{},\"drawerInfo\":{},\"appendurl\":\"" + pages + "exit\"}}";
        } else if (post && path.equals("/Api/settoken")) {
            Matcher token = TOKEN.matcher(body);
            String kept = token.find() ? token.group(1) : "";
            // String.valueOf turns a missing uuid header into the key "null", so all such requests
            // share one entry; a repeat settoken overwrites the device's earlier token.
            tokens.put(String.valueOf(device), kept);
            System.out.println("token of " + device + ": " + kept);
            answer = "{\"result\":\"ok\"}";
        } else if (post && path.equals("/Api/logout")) {
            // remove returns the forgotten token, or null if the device never set one.
            System.out.println("logged out " + device + ", token forgotten: " + tokens.remove(String.valueOf(device)));
            answer = "{\"result\":\"ok\"}";
        } else if (path.equals("/shop/main") || path.equals("/shop/exit")) {
            // The page body is the part after /shop/; for example, /shop/exit gives
            // <html><body>exit</body></html>.
            answer = "<html><body>" + path.substring("/shop/".length()) + "</body></html>";
            type = "text/html; charset=utf-8";
        }

        byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // A null answer means no branch matched, giving a 404 with the body "not found"; the
        // length is the UTF-8 byte count, not the character count.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
