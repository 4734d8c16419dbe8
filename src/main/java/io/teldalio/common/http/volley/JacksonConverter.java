/*
 * Implements the Converter interface used by the request classes of this package, with the same
 * method signatures as GsonConverter.
 */
package io.teldalio.common.http.volley;

import io.teldalio.common.http.Converter;

import java.lang.reflect.Type;

/**
 * Placeholder converter; both conversions return null.
 */
public class JacksonConverter implements Converter {
    @Override
    public String convertToString(Object object) {
        return null;
    }

    @Override
    public <T> T convertToObject(String string, Type type) {
        return null;
    }
}
