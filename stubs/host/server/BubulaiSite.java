// Stand-in for the resource site of the older generation's resource tab: m.bubulai.com (home,
// category, search and detail pages, posters) and www.bubulai.com (the cloud-drive link pages).
// Its data: stubs/site/bubulai.txt.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * m.bubulai.com: {@code /} (最新推荐 the six newest, then 电视剧, 电影, 综艺, 动漫), {@code /KIND/}
 * (a category), {@code /search.php?q=KEY} (titles containing KEY), {@code /KIND/ID.html} (a title),
 * {@code /img/ID.png}. www.bubulai.com: {@code /down/ID-N.html} (episode N's cloud links).
 */
public final class BubulaiSite implements HttpHandler {
    static final String MOBILE = "m.bubulai.com";
    static final String DESKTOP = "www.bubulai.com";
    private static final String[] SECTIONS = {"ds", "电视剧", "dy", "电影", "zy", "综艺", "dm", "动漫"};

    private final String host;
    private final List<String[]> titles;

    public BubulaiSite(String host) throws IOException {
        this.host = host;
        titles = StandInServer.rows("bubulai.txt", "\t");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] title = find(path.replaceAll("^/(\\w+/)?(\\d+)[-.].*", "$2"));
        if (host.equals(DESKTOP)) {
            int n = path.matches("/down/\\d+-\\d+\\.html") ? Integer.parseInt(path.replaceAll(".*-(\\d+)\\..*", "$1")) : 0;
            if (title != null && n >= 1 && n <= Integer.parseInt(title[6])) {
                StandInServer.page(exchange, cloudLinks(title[0] + "-" + n));
                return;
            }
        } else if (path.equals("/")) {
            StringBuilder html = new StringBuilder("<h2>最新推荐</h2>");
            list(html, titles.subList(Math.max(0, titles.size() - 6), titles.size()));
            for (int i = 0; i < SECTIONS.length; i += 2) {
                list(html.append("<h2>").append(SECTIONS[i + 1]).append("</h2>"), ofKind(SECTIONS[i]));
            }
            StandInServer.page(exchange, html.toString());
            return;
        } else if (path.matches("/\\w\\w/")) {
            StandInServer.page(exchange, list(new StringBuilder(), ofKind(path.substring(1, 3))).toString());
            return;
        } else if (path.equals("/search.php")) {
            String query = exchange.getRequestURI().getRawQuery();
            String key = URLDecoder.decode(query == null ? "" : query.replaceAll("^(.*&)?q=([^&]*).*$", "$2"), "UTF-8");
            List<String[]> found = new ArrayList<>();
            for (String[] t : titles) {
                if (!key.isEmpty() && t[2].contains(key)) {
                    found.add(t);
                }
            }
            StandInServer.page(exchange, list(new StringBuilder(), found).toString());
            return;
        } else if (title != null && path.equals("/" + title[1] + "/" + title[0] + ".html")) {
            StandInServer.page(exchange, detail(title));
            return;
        } else if (title != null && path.equals("/img/" + title[0] + ".png")) {
            StandInServer.send(exchange, 200, "image/png", MovieSite.png(3, 4, 0x305030 + Integer.parseInt(title[0]) * 0x1a2b3c & 0xcfcfcf));
            return;
        }
        StandInServer.send(exchange, 404, "text/html", "<html><body>404 Not Found</body></html>");
    }

    private String[] find(String id) {
        for (String[] t : titles) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    private List<String[]> ofKind(String kind) {
        List<String[]> list = new ArrayList<>();
        for (String[] t : titles) {
            if (t[1].equals(kind)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Poster items whose links are relative to the site's root. */
    private static StringBuilder list(StringBuilder html, List<String[]> list) {
        html.append("<ul class=\"list\">\n");
        for (String[] t : list) {
            html.append("<li><a href=\"").append(t[1]).append('/').append(t[0]).append(".html\"><span><img src=\"http://")
                    .append(MOBILE).append("/img/").append(t[0]).append(".png\" alt=\"").append(t[2]).append("\"><em>")
                    .append(t[3]).append("</em></span></a></li>\n");
        }
        return html.append("</ul>\n");
    }

    /** Title and hidden notice, then the cloud-drive episodes and the thunder links, each in a list_second block. */
    private static String detail(String[] t) {
        StringBuilder html = new StringBuilder("<div class=\"info\"><ul><li>片名：<b>").append(t[2])
                .append("</b></li><li class=\"story\" style=\"display:none\">").append("-".equals(t[4]) ? "" : t[4])
                .append("</li></ul></div>\n<h3>网盘下载</h3><div class=\"list_second\"><ul>\n");
        for (int n = 1; n <= Integer.parseInt(t[6]); n++) {
            html.append("<li><a href=\"/down/").append(t[0]).append('-').append(n).append(".html\"><span>第").append(n)
                    .append("集</span></a></li>\n");
        }
        html.append("</ul></div>\n<h3>迅雷下载</h3><div class=\"list_second\"><ul>\n");
        for (String label : "-".equals(t[5]) ? new String[0] : t[5].split("\\|")) {
            String source = "ftp://dl.stand-in/" + t[0] + "/" + label + ".mkv";
            html.append("<li><a href=\"thunder://").append(Base64.getEncoder().encodeToString(("AA" + source + "ZZ")
                    .getBytes(StandardCharsets.UTF_8))).append("\"><span>").append(t[2]).append(' ').append(label)
                    .append("</span></a></li>\n");
        }
        return html.append("</ul></div>\n").toString();
    }

    /** Two drives per episode; each share's code and password follow from the episode and the drive. */
    private static String cloudLinks(String episode) {
        StringBuilder html = new StringBuilder("<ul class=\"pan\">\n");
        for (String drive : new String[]{"pan", "disk"}) {
            String code = Integer.toString((episode + drive).hashCode() & 0xffffff, 36);
            String share = "http://" + drive + ".stand-in/s/" + code;
            html.append("<li>链接：<a target=\"_blank\" rel=\"nofollow\" href=\"").append(share).append("\">").append(share)
                    .append("</a></li><li>密码：").append(Integer.toString((code + "pw").hashCode() & 0xfffff, 36)).append("</li>\n");
        }
        return html.append("</ul>\n").toString();
    }
}
