package com.cmcm.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that reach private and package members and give null where a member is
 * absent or a call fails.
 */
public class ReflectUtils {

    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static Field getField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Calls the first method of that name whose parameter count matches args (null means none).
     */
    public static Object invokeMethod(Object target, String name, Object[] args) {
        if (target == null) {
            return null;
        }
        int count = args == null ? 0 : args.length;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = getMethod(Class.forName(className), name, parameterTypes);
            return method == null ? null : method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }
}
