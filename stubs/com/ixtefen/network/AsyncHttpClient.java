package com.ixtefen.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Replacement for the network library's client: sends the request over HTTP on its own thread
 * and hands the parsed JSON body to the callback. GET parameters go in the query, others in a
 * form body.
 */
public class AsyncHttpClient {
    public interface JSONObjectCallback {
        void onCompleted(Exception e, AsyncHttpResponse source, JSONObject result);
    }

    private static final AsyncHttpClient instance = new AsyncHttpClient();

    public static AsyncHttpClient getInstance() {
        return instance;
    }

    public void getJSONObject(final AsyncNetworkRequest request, final JSONObjectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AsyncHttpResponse response = null;
                try {
                    response = send(request);
                    callback.onCompleted(null, response, new JSONObject(response.body));
                } catch (Exception e) {
                    callback.onCompleted(e, response, null);
                }
            }
        }).start();
    }

    private static AsyncHttpResponse send(AsyncNetworkRequest request) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean get = "GET".equalsIgnoreCase(request.method);
        URL url = get && query.length() > 0 ? new URL(request.uri + (request.uri.getQuery() == null ? "?" : "&") + query) : request.uri;
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(request.method.toUpperCase());
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new AsyncHttpResponse(code, body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
