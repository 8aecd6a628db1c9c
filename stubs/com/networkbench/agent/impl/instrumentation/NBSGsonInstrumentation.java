// Stand-in for the Tingyun (networkbench) APM agent instrumentation: hands on to Gson.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {

    public static <T> T fromJson(Gson gson, String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
