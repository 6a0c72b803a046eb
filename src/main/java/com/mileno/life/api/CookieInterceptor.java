/*
 * Stores, per host, the cookies that responses set and sends them back on later requests to that
 * host. An outgoing request gets one Cookie header joined from the stored pairs. Each Set-Cookie
 * header of the response then adds or replaces a pair. The store is static, shared by every
 * instance and thread, kept only in memory and keyed by host name alone.
 */
package com.mileno.life.api;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the cookies each host sets (Set-Cookie) in memory and sends them back to that host.
 */
public class CookieInterceptor implements Interceptor {
    /**
     * Inner maps are LinkedHashMaps guarded by locking on the map itself, so the read block and
     * the write block must both stay synchronized on that same object.
     */
    private static final Map<String, Map<String, String>> COOKIES = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        Map<String, String> cookies = COOKIES.get(host);
        // A Cookie header the caller already set is left unchanged.
        if (cookies != null && !cookies.isEmpty() && request.header("Cookie") == null) {
            StringBuilder header = new StringBuilder();
            synchronized (cookies) {
                for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                    if (header.length() > 0) {
                        header.append("; ");
                    }
                    // Pairs go out in insertion order: stored {sid=1, lang=en} gives "sid=1;
                    // lang=en".
                    header.append(cookie.getKey()).append('=').append(cookie.getValue());
                }
            }
            request = request.newBuilder().header("Cookie", header.toString()).build();
        }
        Response response = chain.proceed(request);
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            Map<String, String> stored = COOKIES.get(host);
            if (stored == null) {
                // putIfAbsent followed by get makes threads that race here share one map.
                COOKIES.putIfAbsent(host, new LinkedHashMap<String, String>());
                stored = COOKIES.get(host);
            }
            synchronized (stored) {
                for (String setCookie : setCookies) {
                    // Only the text before the first ';' counts: "sid=abc; Path=/" yields
                    // "sid=abc", so attributes such as Path or Expires are dropped.
                    String pair = setCookie.split(";", 2)[0];
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        stored.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
        return response;
    }
}
