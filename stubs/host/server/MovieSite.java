// Stand-in for the movie site that the movie-source jar reads (movie.stand-in) and for the host that
// serves that jar (plugin.stand-in). Its data: stubs/site/movies.txt; the jar: built from stubs/plugin.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Pages: {@code /search?wd=KEY&page=N} (names containing KEY, {@value #PAGE_SIZE} a page from 1),
 * {@code /top} (the ten best scores), {@code /new} (all, newest first), {@code /detail/ID.html}
 * (404 when the movie is off) and {@code /poster/ID.png} (a plain colour per movie).
 */
public final class MovieSite implements HttpHandler {
    static final String HOST = "movie.stand-in";
    static final int PAGE_SIZE = 5;
    private static final String SITE = "http://" + HOST + "/";

    private final List<String[]> movies;

    MovieSite() throws IOException {
        movies = StandInServer.rows("movies.txt", "\t");
    }

    /** Serves the movie-source jar that the build made from stubs/plugin. */
    static void servePlugin(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/movie-source.jar")) {
            StandInServer.send(exchange, 404, "text/plain", "no such file");
            return;
        }
        StandInServer.send(exchange, 200, "application/java-archive", Files.readAllBytes(Paths.get("target/plugin/movie-source.jar")));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String[]> list = new ArrayList<>(movies);
        if (path.equals("/search")) {
            String key = query(exchange, "wd", "").toLowerCase(Locale.ROOT);
            list.removeIf(m -> !m[2].toLowerCase(Locale.ROOT).contains(key));
            int from = (Integer.parseInt(query(exchange, "page", "1")) - 1) * PAGE_SIZE;
            page(exchange, list.subList(Math.min(Math.max(from, 0), list.size()), Math.min(Math.max(from, 0) + PAGE_SIZE, list.size())));
        } else if (path.equals("/top")) {
            list.sort(Comparator.comparing((String[] m) -> Double.parseDouble(m[4])).reversed());
            page(exchange, list.subList(0, Math.min(10, list.size())));
        } else if (path.equals("/new")) {
            list.sort(Comparator.comparing((String[] m) -> Integer.parseInt(m[3])).reversed());
            page(exchange, list);
        } else if (path.startsWith("/detail/") && find(path, ".html") != null && !"off".equals(find(path, ".html")[1])) {
            detail(exchange, find(path, ".html"));
        } else if (path.startsWith("/poster/") && find(path, ".png") != null) {
            StandInServer.send(exchange, 200, "image/png", png(2, 3, 0x404040 + (Integer.parseInt(find(path, ".png")[0]) * 0x2b1d37 & 0xbfbfbf)));
        } else {
            StandInServer.send(exchange, 404, "text/html", "<html><body>404</body></html>");
        }
    }

    private String[] find(String path, String suffix) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (String[] m : movies) {
            if (id.equals(m[0] + suffix)) {
                return m;
            }
        }
        return null;
    }

    private static void page(HttpExchange exchange, List<String[]> list) throws IOException {
        StringBuilder html = new StringBuilder("<ul>\n");
        for (String[] m : list) {
            html.append("<li><a href=\"").append(SITE).append("detail/").append(m[0]).append(".html\"><img src=\"")
                    .append(SITE).append("poster/").append(m[0]).append(".png\">").append(escape(m[2])).append("</a></li>\n");
        }
        StandInServer.page(exchange, html.append("</ul>").toString());
    }

    private static void detail(HttpExchange exchange, String[] m) throws IOException {
        StringBuilder html = new StringBuilder("<h1>")
                .append(escape(m[2])).append("</h1>\n");
        if (!"-".equals(m[5])) {
            info(html, "导演：" + m[5]);
        }
        info(html, "主演：" + m[6].replace("/", " / "));
        info(html, "类型：" + m[7]);
        info(html, "年份：" + m[3]);
        info(html, "评分：" + m[4]);
        info(html, "简介：" + m[8]);
        for (String download : "-".equals(m[9]) ? new String[0] : m[9].split("\\|")) {
            String label = download.substring(0, download.lastIndexOf('='));
            String name = m[2] + " " + label;
            // The btih value is the SHA-1 of the movie id and label, not of any torrent's info
            // dictionary, so the magnet link has the shape of a real one but names no real
            // torrent.
            String magnet = "magnet:?xt=urn:btih:" + sha1(m[0] + "/" + label) + "&dn=" + URLEncoder.encode(name, "UTF-8")
                    + "&xl=" + Long.parseLong(download.substring(label.length() + 1)) * 1024 * 1024;
            html.append("<a class=\"down\" href=\"").append(escape(magnet)).append("\">").append(escape(name)).append("</a>\n");
        }
        StandInServer.page(exchange, html.toString());
    }

    /** The text escaped, its line breaks kept as tags. */
    private static void info(StringBuilder html, String text) {
        html.append("<p class=\"info\">").append(escape(text).replace("&lt;br&gt;", "<br>")).append("</p>\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String query(HttpExchange exchange, String name, String missing) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return missing;
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of w x h pixels, all of colour rgb. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(w);
        ihdr.writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream chunk = new DataOutputStream(out);
        chunk.writeInt(data.length);
        byte[] typed = (type + new String(data, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        chunk.write(typed);
        CRC32 crc = new CRC32();
        crc.update(typed);
        chunk.writeInt((int) crc.getValue());
    }
}
