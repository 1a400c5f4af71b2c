package com.ixtefen.network;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the network library's request: a method, an address and its parameters.
 */
public class AsyncNetworkRequest {
    String method = "GET";
    URL uri;
    final Map<String, String> params = new LinkedHashMap<String, String>();

    public static class RequestBuilder {
        private final AsyncNetworkRequest request = new AsyncNetworkRequest();

        public RequestBuilder setRequestMethod(String method) {
            request.method = method;
            return this;
        }

        public RequestBuilder setUri(URL uri) {
            request.uri = uri;
            return this;
        }

        public RequestBuilder addHttpParam(String name, String value) {
            request.params.put(name, value);
            return this;
        }

        public AsyncNetworkRequest build() {
            return request;
        }
    }
}
