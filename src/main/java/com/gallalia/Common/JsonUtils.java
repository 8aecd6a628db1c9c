/*
 * Wraps three JSON libraries in static helpers: Gson, Jackson 1.x through the shared mapper from
 * ObjectMapperHolder, and fastjson. Each method handles errors its own way: some print or log and
 * return null, while others let the exception reach the caller. Empty text gives null from the
 * Jackson parsers and parseGsonList, and null input gives null from both serializers.
 */
package com.gallalia.Common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.almenex.utils.AppLogger;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.JavaType;

public class JsonUtils {

    /**
     * volatile makes the double-checked lock in getGson publish a fully built instance.
     */
    private static volatile Gson gson = null;

    public static Gson getGson() {
        if (gson == null)
            synchronized (Gson.class) {
                if (gson == null)
                    gson = new Gson();
            }
        return gson;
    }

    /**
     * Returns null for null input, or when serialization fails after the stack trace is printed.
     */
    public static <T> String toJackson(final T source) {
        String result = null;
        if (source != null) {
            StringWriter sw = new StringWriter();
            try {
                JsonGenerator generator = new JsonFactory().createJsonGenerator(sw);
                ObjectMapperHolder.getMapper().writeValue(generator, source);
                // Closing flushes the generator into sw, so the string is read only after it.
                generator.close();

                result = sw.toString();
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Null or empty text gives null; parse and mapping errors are printed and give null, while
     * other IO errors propagate.
     */
    public static <T> T parseJackson(final String jacksonJson, final Class<T> type) throws Exception {
        T obj = null;
        if (!TextUtils.isEmpty(jacksonJson)) {
            try {
                obj = ObjectMapperHolder.getMapper().readValue(jacksonJson, type);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * No catch here: any parse error reaches the caller, and the result is an ArrayList of the
     * given type.
     */
    public static <T> List<T> parseJacksonList(final String jacksonJson, final Class<T> type) throws Exception {
        List<T> obj = null;

        if (!TextUtils.isEmpty(jacksonJson)) {
            JavaType javaType = jacksonListType(ArrayList.class, type);
            obj = (List<T>) ObjectMapperHolder.getMapper().readValue(jacksonJson, javaType);
        }
        return obj;
    }

    /**
     * 构造 jackson 解析用的泛型类型
     * 
     * @param from
     * @param valueType
     * @return
     */
    public static JavaType jacksonListType(final Class<?> from, final Class<?>... valueType) {
        // For example, (ArrayList.class, Foo.class) builds the type ArrayList<Foo>, which
        // parseJacksonList reads into.
        return ObjectMapperHolder.getMapper().getTypeFactory().constructParametricType(from, valueType);
    }

    /**
     * type must describe the whole list, not the element class; syntax errors are logged as
     * warnings and give null.
     */
    public static <T> List<T> parseGsonList(final String gsonJson, final Type type) throws Exception {
        List<T> obj = null;
        if (!TextUtils.isEmpty(gsonJson)) {
            try {
                Gson gson = getGson();
                obj = (List<T>) gson.fromJson(gsonJson, type);
            } catch (JsonSyntaxException e) {
                AppLogger.logWarn("JackJsonUtils", e.getMessage());
            }
        }
        return obj;
    }

    public static JSONObject parseJsonObject(final String json) {
        JSONObject jsObj  = JSON.parseObject(json);
        return jsObj;
    }

    /**
     * Any exception is logged as a warning and becomes null.
     */
    public static <T> T parseFastJson(final String json, Class<T> type) {
        T obj = null;
        try {
            obj  = JSON.parseObject(json, type);
        } catch (Exception e) {
            AppLogger.logWarn("JackJsonUtils", e.getMessage());
        }
        return obj;
    }

    public static <T> String toGson(final T data) {
        String jsonString = null;
        if (data == null) {
            jsonString = null;
        } else {
            Gson gson = new Gson();
            jsonString = gson.toJson(data);
        }
        return jsonString;
    }

    /**
     * Null when type is null or json is exactly ''; malformed text throws Gson's unchecked
     * JsonSyntaxException.
     */
    public static <T> T parseGson(final String json, final Class<T> type) {
        T t = null;
        if (type != null) {
            if (!"".equals(json)) {
                Gson gson = new Gson();
                t = gson.fromJson(json, type);
            }
        }
        return t;
    }

}
