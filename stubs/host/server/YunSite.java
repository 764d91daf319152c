// Stand-in for the cloud-play file host (yun.stand-in) that the dy records' decrypted links name:
// /v/<name>.mp4 is a small file of bytes made from its name, sent in slow steps, with ranges for resume.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

public class YunSite implements HttpHandler {
    static final String HOST = "yun.stand-in";
    static final int SIZE = 96 * 1024;
    static final String TYPE = "video/mp4";
    private static final int STEP = 4096;

    /** The bytes of a file: its name repeated. */
    public static byte[] file(String name) {
        byte[] bytes = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) bytes[i] = (byte) name.charAt(i % name.length());
        return bytes;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.matches(".*/v/[\\w-]+\\.mp4")) {
            StandInServer.send(exchange, 404, "text/plain", "no file " + path);
            return;
        }
        byte[] bytes = file(path.substring(path.lastIndexOf('/') + 1));
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        int end = range == null || range.endsWith("-") ? SIZE : Integer.parseInt(range.replaceAll(".*-", "")) + 1;
        exchange.getResponseHeaders().set("Content-Type", TYPE);
        exchange.getResponseHeaders().set("ETag", "\"" + bytes.length + "\"");
        if (range != null) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (end - 1) + "/" + SIZE);
        exchange.sendResponseHeaders(range == null ? 200 : 206, end - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at < end; at += STEP) {
                out.write(bytes, at, Math.min(STEP, end - at));
                out.flush();
                Thread.sleep(300);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
