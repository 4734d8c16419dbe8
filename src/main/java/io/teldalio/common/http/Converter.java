package io.teldalio.common.http;

import java.lang.reflect.Type;

/**
 * Turns request bodies into text and response text into objects.
 */
public interface Converter {
    String convertToString(Object object);

    <T> T convertToObject(String string, Type type) throws Exception;
}
