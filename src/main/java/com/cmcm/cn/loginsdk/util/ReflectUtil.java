package com.cmcm.cn.loginsdk.util;

import java.lang.reflect.Method;

/**
 * Calls a public method by name; gives null when the method is absent or fails.
 */
public class ReflectUtil {

    public static <T> T invoke(String name, Object target, Class<T> returnType, Class<?>[] types,
                               Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            // getMethod finds public methods only, inherited ones included. types must match the
            // declared parameters exactly, so an int parameter needs int.class, not Integer.class.
            Method method = target.getClass().getMethod(name, types);
            // A void method, a null result or a result not of returnType all give null.
            return returnType.cast(method.invoke(target, args));
        } catch (Exception e) {
            return null;
        }
    }
}
