/*
 * Blocking HTTP helper over HttpURLConnection. concatRequestParams builds a URL-encoded query or
 * form body, and request sends it with optional headers, writing a body only for POST and reading
 * the whole reply as text. Every IOException is logged and returned as null, so callers must check
 * the result.
 */
package com.xhtt.app.fzjh.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtil {

    public static class HttpResult {
        public String content;
    }

    /**
     * Keeps the map's iteration order: {a=1, b=x y} gives a=1&b=x+y, an empty map gives no pairs,
     * and a null value throws NullPointerException.
     */
    public static String concatRequestParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    public static HttpResult fzjhRequest(String url, String method, Map<String, String> headers, String charset, String body) {
        return request(url, method, headers, charset, body);
    }

    /**
     * charset encodes the POST body and decodes the reply. An unknown charset name, or either
     * 10-second timeout, ends in a logged null.
     */
    public static HttpResult request(String url, String method, Map<String, String> headers, String charset, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(charset));
                }
            }
            HttpResult result = new HttpResult();
            // A 4xx or 5xx status makes getInputStream throw, so error replies also give null.
            try (InputStream in = conn.getInputStream()) {
                result.content = new String(in.readAllBytes(), charset);
            }
            return result;
        } catch (IOException e) {
            Log.e("HttpUtil", url + ": " + e);
            return null;
        }
    }
}
