// Stand-in for the back ends and web sites that the app talks to: one HTTP server on 127.0.0.1,
// started in the same JVM as the app under Robolectric (the start and the tests). It is also the
// HTTP proxy (http.proxyHost/http.proxyPort) through which the fixed hosts that the code names
// reach it; each site answers the requests for its host.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final Map<String, HttpHandler> SITES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once with every site and points the platform's HTTP proxy at it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            // sites: one line each, e.g. site("api.example.com", new ExampleSite());
            site(BackendSite.HOST, new BackendSite());
            site(MovieSite.HOST, new MovieSite());
            site("plugin.stand-in", MovieSite::servePlugin);
            site(HomeSite.HOST, new HomeSite());
            site(PaySite.HOST, new PaySite());
            site("list.youku.com", new ListSite());
            site("v.youku.com", new ListSite());
            site("www.soku.com", new ListSite());
            site(BubulaiSite.MOBILE, new BubulaiSite(BubulaiSite.MOBILE));
            site(BubulaiSite.DESKTOP, new BubulaiSite(BubulaiSite.DESKTOP));
            for (String host : SearchSites.HOSTS) site(host, new SearchSites(host));
            site(YunSite.HOST, new YunSite());
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port()));
        }
        return port();
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    /** The base URL under which a site of this name answers directly (without the proxy). */
    public static String baseUrl(String host) {
        return "http://127.0.0.1:" + port() + "/" + host + "/";
    }

    /** Registers the handler that answers for a host. */
    public static void site(String host, HttpHandler handler) {
        SITES.put(host, handler);
    }

    /**
     * A proxied request names its host in the request line or the Host header; a direct one
     * names it as the first path segment (see baseUrl).
     */
    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            String path = exchange.getRequestURI().getPath();
            host = path.split("/").length > 1 ? path.split("/")[1] : "";
        }
        HttpHandler handler = SITES.get(host);
        if (handler == null) {
            send(exchange, 404, "text/plain", "no stand-in for " + host);
        } else {
            handler.handle(exchange);
        }
    }

    /** The rows of a data file under stubs/site: its lines that are neither comments (#) nor blank, split at the separator. */
    static List<String[]> rows(String file, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/site", file), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split(separator, -1));
            }
        }
        return rows;
    }

    /** Sends a 200 HTML page: the body in a page that declares UTF-8. */
    static void page(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "text/html", "<html><head><meta charset=\"utf-8\"></head><body>\n" + body + "</body></html>");
    }

    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
