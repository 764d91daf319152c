package com.solneto.xbqcore.net;

import java.lang.reflect.Proxy;

// Completed in the sign-in issue (#3).
/**
 * Back-end services. Until the back end is connected, every call of a service returns a failed
 * ApiResponse whose message is NOT_CONNECTED.
 */
public class HttpUtils {
    public static final String NOT_CONNECTED = "服务未连接";

    private HttpUtils() {
    }

    public static <T> T getService(Class<T> service) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (self, method, args) -> ApiResponse.failure(NOT_CONNECTED));
        return service.cast(proxy);
    }
}
