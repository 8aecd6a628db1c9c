package com.netease.nim.uikit.common.util.sys;

import java.lang.reflect.Method;

public class ReflectionUtil {

    /**
     * Calls obj's method (or a superclass's) of that name and argument count; null when there is
     * none or it fails.
     */
    public static Object invokeMethod(Object obj, String methodName, Object[] args) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == (args == null ? 0 : args.length)) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(obj, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
