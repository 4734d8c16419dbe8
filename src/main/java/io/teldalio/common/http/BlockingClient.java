package io.teldalio.common.http;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Calls that wait for the reply on the calling thread.
 */
public interface BlockingClient {
    <T> T get(String url, Map<String, String> headers, Type responseType) throws InvocationError;

    <T> T post(String url, Map<String, String> headers, Object requestBody, Type responseType) throws InvocationError;

    <T> T delete(String url, Map<String, String> headers, Type responseType) throws InvocationError;

    <T> T head(String url, Map<String, String> headers, Type responseType) throws InvocationError;

    <T> T put(String url, Map<String, String> headers, Object requestBody, Type responseType) throws InvocationError;

    <T> T patch(String url, Map<String, String> headers, Object requestBody, Type responseType) throws InvocationError;

    <T> T get(String url, Type responseType) throws InvocationError;

    <T> T post(String url, Object requestBody, Type responseType) throws InvocationError;

    <T> T delete(String url, Type responseType) throws InvocationError;

    <T> T head(String url, Type responseType) throws InvocationError;

    <T> T put(String url, Object requestBody, Type responseType) throws InvocationError;

    <T> T patch(String url, Object requestBody, Type responseType) throws InvocationError;
}
