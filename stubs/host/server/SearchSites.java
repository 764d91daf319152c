// Stand-in for the five torrent search sources that the home config's Search.url names
// (AppConfig.searchUrl): sou1.stand-in ... sou5.stand-in. Data: stubs/site/search-hits.txt.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

/** {@code /s?q=KEY}: the source's torrents whose names hold KEY, as {@code <li>} rows with magnet links. */
public final class SearchSites implements HttpHandler {
    static final String[] HOSTS = {"sou1.stand-in", "sou2.stand-in", "sou3.stand-in", "sou4.stand-in", "sou5.stand-in"};
    /** The value for the home config's Search.url: the five sources' search addresses in page order. */
    public static final String SEARCH_URL = "http://" + String.join("/s?q=,http://", HOSTS) + "/s?q=";

    private final String source;
    private final List<String[]> hits;

    SearchSites(String host) throws IOException {
        source = host.substring(3, 4);
        hits = StandInServer.rows("search-hits.txt", "\t");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (!exchange.getRequestURI().getPath().endsWith("/s") || query == null || !query.startsWith("q=")) {
            StandInServer.send(exchange, 404, "text/plain", "no page");
            return;
        }
        String key = URLDecoder.decode(query.substring(2), "UTF-8").toLowerCase(Locale.ROOT);
        StringBuilder page = new StringBuilder("<ul>\n");
        for (String[] f : hits) {
            if (f.length == 3 && f[0].contains(source)
                    && f[1].toLowerCase(Locale.ROOT).contains(key)) {
                page.append("<li><a href=\"magnet:?xt=urn:btih:").append(MovieSite.sha1(f[1])).append("\">")
                        .append(f[1]).append("</a><span>").append(f[2]).append("</span></li>\n");
            }
        }
        StandInServer.page(exchange, page.append("</ul>").toString());
    }
}
