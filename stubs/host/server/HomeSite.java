// Stand-in for the older generation's home server (203.0.113.10): the banner list (/t/banner.php,
// com.api.ApiService) and its pictures, the home config (/ykyun/tx.php, stubs/site/home/tx.json,
// encrypted as the app's crypto.CipherUtils decrypts it) and the update APK (/ykyun/app.apk).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HomeSite implements HttpHandler {
    static final String HOST = "203.0.113.10";
    // Banner id 888888 opens the VIP page; any other id is a cloud-play ("dy") record.
    private static final String[] IDS = {"888888", "5b1f0c2d7e"};
    private static final String[] TIPS = {"开通会员 免广告看大片", "本周热播"};
    private static final int[] COLORS = {0x2CAA3F, 0x1E88E5};

    /**
     * The version the config offers (the app's own, 1.0, offers no update); down: the config answers "-1",
     * the banner list 500 and the APK 404; chunked: the APK comes chunked, without a length.
     */
    public static volatile String version = "1.0";
    public static volatile boolean down, chunked;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (down && !path.endsWith("/ykyun/tx.php")) {
            StandInServer.send(exchange, path.endsWith(".apk") ? 404 : 500, "text/plain", "down");
        } else if (path.endsWith("/t/banner.php")) {
            StringBuilder imgs = new StringBuilder();
            StringBuilder tips = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < IDS.length; i++) {
                String sep = i == 0 ? "" : ",";
                imgs.append(sep).append("\"http://" + HOST + "/t/img/").append(i).append(".png\"");
                tips.append(sep).append('"').append(TIPS[i]).append('"');
                ids.append(sep).append('"').append(IDS[i]).append('"');
            }
            StandInServer.send(exchange, 200, "application/json",
                    "{\"imgs\":[" + imgs + "],\"tips\":[" + tips + "],\"id\":[" + ids + "]}");
        } else if (path.endsWith("/ykyun/tx.php")) {
            String config = new String(Files.readAllBytes(Paths.get("stubs/site/home/tx.json")), StandardCharsets.UTF_8);
            StandInServer.send(exchange, 200, "text/plain", down ? "-1" : encrypt(config.replace("@VERSION@", version)));
        } else if (path.endsWith("/ykyun/app.apk") && chunked) {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[50 * 1024]);
            exchange.close();
        } else if (path.endsWith("/ykyun/app.apk")) {
            StandInServer.send(exchange, 200, "application/vnd.android.package-archive", new byte[50 * 1024]);
        } else if (path.matches(".*/t/img/\\d+\\.png")) {
            int color = COLORS[Integer.parseInt(path.replaceAll(".*/(\\d+)\\.png", "$1")) % COLORS.length];
            StandInServer.send(exchange, 200, "image/png", MovieSite.png(36, 16, color));
        } else {
            StandInServer.send(exchange, 404, "text/plain", "no page " + path);
        }
    }

    private static String encrypt(String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("MD5").digest("YOUR_CIPHER_KEY".getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
