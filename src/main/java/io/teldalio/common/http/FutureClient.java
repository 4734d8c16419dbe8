package io.teldalio.common.http;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Calls whose reply arrives through a Future.
 */
public interface FutureClient {
    <T> Future<T> get(String url, Map<String, String> headers, Type responseType);

    <T> Future<T> post(String url, Map<String, String> headers, Object requestBody, Type responseType);

    <T> Future<T> delete(String url, Map<String, String> headers, Type responseType);

    <T> Future<T> head(String url, Map<String, String> headers, Type responseType);

    <T> Future<T> put(String url, Map<String, String> headers, Object requestBody, Type responseType);

    <T> Future<T> patch(String url, Map<String, String> headers, Object requestBody, Type responseType);

    <T> Future<T> get(String url, Type responseType);

    <T> Future<T> post(String url, Object requestBody, Type responseType);

    <T> Future<T> delete(String url, Type responseType);

    <T> Future<T> head(String url, Type responseType);

    <T> Future<T> put(String url, Object requestBody, Type responseType);

    <T> Future<T> patch(String url, Object requestBody, Type responseType);
}
