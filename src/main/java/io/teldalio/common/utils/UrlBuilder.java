package io.teldalio.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds an address from a base and query parameters. A null value is left out; an empty one is
 * sent as "key=".
 */
public class UrlBuilder {
    private final StringBuilder url;
    private boolean hasQuery;

    public UrlBuilder(String baseUrl) {
        url = new StringBuilder(baseUrl);
        hasQuery = baseUrl.indexOf('?') >= 0;
    }

    public UrlBuilder addQueryParameter(String key, String value) {
        if (value == null) {
            return this;
        }
        url.append(hasQuery ? '&' : '?').append(encode(key)).append('=').append(encode(value));
        hasQuery = true;
        return this;
    }

    public String build() {
        return url.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
