/*
 * Stand-in for TapTap's module API client (what Skynet.getTdsApiClient returns). It does real HTTP
 * when an Observable it returns is subscribed: params go in the query, a JSON body is sent as form
 * fields, and the reply {"success":..,"data":{..}} is read into a ResponseBean whose data is built
 * through its class's JSONObject constructor. The system property soldavio.server (e.g.
 * http://127.0.0.1:8080), when set, replaces the scheme, host and port of every URL.
 */
package com.tds.common.net;

import android.text.TextUtils;

import com.tds.common.net.json.TypeRef;
import com.tds.common.reactor.Observable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TdsApiClient {

    private final String baseUrl;

    TdsApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public <T> Observable<T> getAsync(TypeRef<T> type, String path, Map<String, String> params) {
        return request(type, "GET", path, params, null);
    }

    public <T> Observable<T> postAsync(TypeRef<T> type, String path, JSONObject body) {
        return request(type, "POST", path, null, body);
    }

    /** The headers argument is always null in the callers, and is not sent. */
    public <T> Observable<T> postAsync(TypeRef<T> type, String path, Map<String, String> params,
                                       Map<String, String> headers, JSONObject body) {
        return request(type, "POST", path, params, body);
    }

    private <T> Observable<T> request(final TypeRef<T> type, final String method, final String path,
                                      final Map<String, String> params, final JSONObject body) {
        return new Observable<>(new Observable.OnSubscribe<T>() {
            @Override
            public T call() throws Exception {
                URL url = new URL(baseUrl + path + (params == null ? "" : "?" + form(params)));
                String server = System.getProperty("soldavio.server");
                if (!TextUtils.isEmpty(server)) {
                    url = new URL(server + url.getFile());
                }
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod(method);
                if (body != null) {
                    Map<String, String> fields = new LinkedHashMap<>();
                    for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        fields.put(key, body.optString(key));
                    }
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form(fields).getBytes(StandardCharsets.UTF_8));
                    }
                }
                try {
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status + " " + url.getPath());
                    }
                    return read(type.getType(), readAll(connection.getInputStream()));
                } finally {
                    connection.disconnect();
                }
            }
        });
    }

    /** Reads a reply into ResponseBean&lt;X&gt;, building X from "data" through X(JSONObject). */
    @SuppressWarnings("unchecked")
    private static <T> T read(Type type, String text) throws Exception {
        Class<?> dataClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        JSONObject json = new JSONObject(text);
        ResponseBean<Object> bean = new ResponseBean<>();
        bean.success = json.optBoolean("success");
        JSONObject data = json.optJSONObject("data");
        bean.data = data == null ? null : dataClass.getConstructor(JSONObject.class).newInstance(data);
        return (T) bean;
    }

    /** Form-encodes the fields; a null value is left out. */
    private static String form(Map<String, String> fields) throws UnsupportedEncodingException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return text.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
