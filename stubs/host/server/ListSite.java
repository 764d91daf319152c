// Stand-in for the list site (list.youku.com: category pages of four, with a next-page link), its
// show, intro and episode pages and the episodes' media (v.youku.com) and its search (www.soku.com), from stubs/site/list.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListSite implements HttpHandler {
    private static final int PAGE = 4;
    private final List<String[]> shows;

    ListSite() throws IOException {
        shows = StandInServer.rows("list/shows.txt", "\\|");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        String path = exchange.getRequestURI().getPath();
        StringBuilder html = new StringBuilder();
        Matcher m;
        if ((m = Pattern.compile("/category/\\w+/c_(\\d+)[\\w]*?(?:_p_(\\d+))?\\.html").matcher(path)).find()) {
            List<String[]> list = new ArrayList<>();
            for (String[] s : shows) if (s[0].equals(m.group(1))) list.add(s);
            int page = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
            for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
                String[] s = list.get(i);
                String[] actors = s[3].split(",");
                html.append("<li class=\"yk-col4 mr1\"><div class=\"p-thumb\"><a href=\"//v.youku.com/show/").append(s[1])
                        .append(".html\" title=\"").append(s[2]).append("\" target=\"_blank\"></a><img _src=\"").append(image(i))
                        .append("\" src=\"").append(image(i)).append("\" alt=\"").append(s[2]).append("\"/></div><ul class=\"p-info\"><li><span class=\"p-time \"><i class=\"ibg\"></i><span>")
                        .append(s[4]).append("</span></span></li></ul><ul class=\"info-list\"><li class=\"title\"><a href=\"//v.youku.com/show/").append(s[1])
                        .append(".html\" title=\"").append(s[2]).append("\">").append(s[2]).append("</a></li><li>").append(s[3].replace(',', '、'))
                        .append("</li><li class=\"actor\"><em>主演：</em><a title=\"").append(actors[0]).append("\">").append(actors[0])
                        .append("</a>、<a title=\"").append(actors[1]).append("\">").append(actors[1]).append("</a></li><li>")
                        .append(1000 * (i + 1)).append("次播放</li></ul></li>\n");
            }
            if (page * PAGE < list.size()) {
                html.append("<li class=\"next\" title=\"下一页\"><a href=\"//list.youku.com").append(path.replaceAll("(_p_\\d+)?\\.html$", "_p_" + (page + 1) + ".html")).append("\">下一页</a></li>\n");
            }
        } else if (host.equals("www.soku.com") && path.startsWith("/search_video/q_")) {
            String keyword = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(16), "UTF-8");
            for (int i = 0; i < shows.size(); i++) {
                String[] s = shows.get(i);
                if (!s[2].contains(keyword) && !s[3].contains(keyword)) continue;
                html.append(" <div class=\"s_poster\"><div class=\"s_target\"><img src=\"").append(image(i)).append("\"></div></div><div class=\"s_taglt\">")
                        .append(s[4]).append("</div><a _log_title='").append(s[2]).append("' _iku_showid=\"").append(s[1])
                        .append("\" href=\"http://v.youku.com/show/").append(s[1]).append(".html\"><i class=\"btn_play\"></i></a>\n");
            }
        } else if ((m = Pattern.compile("/(show|intro|play)/(\\w+?)(?:_(\\d+))?\\.html").matcher(path)).find() && find(shows, m.group(2)) != null) {
            String[] s = find(shows, m.group(2));
            if (m.group(1).equals("show")) {
                html.append("<h1>").append(s[2]).append("</h1><a class=\"desc-link\" href=\"//v.youku.com/intro/").append(s[1]).append(".html\" target=\"_blank\">简介</a>\n");
                for (int n = 1; n <= Integer.parseInt(s[6]); n++) {
                    html.append("<li class=\"ep\"><a href=\"//v.youku.com/play/").append(s[1]).append('_').append(n).append(".html\" title=\"第").append(n).append("集\">").append(n).append("</a></li>\n");
                }
            } else if (m.group(1).equals("intro")) {
                html.append(s[5].isEmpty() ? "<p>暂无</p>" : "<span class=\"text\">简介：" + s[5] + "</span>");
            } else {
                html.append("<video src=\"http://v.youku.com/media/").append(s[1]).append('_').append(m.group(3)).append(".mp4\"></video>");
            }
        } else if ((m = Pattern.compile("/media/(\\w+?)_(\\d{1,4})\\.mp4").matcher(path)).matches() && find(shows, m.group(1)) != null
                && Integer.parseInt(m.group(2)) >= 1 && Integer.parseInt(m.group(2)) <= Integer.parseInt(find(shows, m.group(1))[6])) {
            // The episode body is the bytes of the file name repeated, served as video/mp4, so it
            // is not a playable MP4 as a real episode's media would be.
            StandInServer.send(exchange, 200, YunSite.TYPE, YunSite.file(path.substring(7)));
            return;
        } else {
            StandInServer.send(exchange, 404, "text/plain", "no page " + path);
            return;
        }
        StandInServer.page(exchange, html.toString());
    }

    private static String image(int i) {
        return "http://" + HomeSite.HOST + "/t/img/" + i + ".png";
    }

    private static String[] find(List<String[]> shows, String id) {
        for (String[] s : shows) if (s[1].equals(id)) return s;
        return null;
    }
}
