// Stand-in for the older generation's billing site (the home config's zfurl_* addresses): a pay
// page per plan and the order state, which is unpaid unless a test sets paid.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class PaySite implements HttpHandler {
    public static final String HOST = "pay.stand-in";
    /** Only tests set this. */
    public static volatile boolean paid;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches(".*/pay/\\d")) {
            StandInServer.send(exchange, 200, "text/html", "<html><body>扫码支付</body></html>");
        } else if (path.matches(".*/order/\\d")) {
            StandInServer.send(exchange, 200, "text/plain", paid ? "paid" : "unpaid");
        } else {
            StandInServer.send(exchange, 404, "text/plain", "no page " + path);
        }
    }
}
