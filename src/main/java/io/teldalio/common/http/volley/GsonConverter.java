/*
 * Adapts a Gson instance to the Converter interface: objects become JSON text through toJson, and
 * JSON text comes back as the requested Type through fromJson.
 */
package io.teldalio.common.http.volley;

import com.google.gson.Gson;

import io.teldalio.common.http.Converter;

import java.lang.reflect.Type;

public class GsonConverter implements Converter {

    private Gson gson;

    public GsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String convertToString(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T convertToObject(String string, Type type) {
        return gson.fromJson(string, type);
    }
}
