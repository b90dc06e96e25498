package com.miui.mihome;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * Reads a field declared on clazz itself, not inherited, ignoring access. Returns null on any
     * failure, which looks the same as a null value.
     */
    public static Object getField(Class clazz, String fieldName, Object target) {
        Object object;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            object = field.get(target);
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    /**
     * Returns false and prints the stack trace on any failure, such as a missing field or a wrong
     * type.
     */
    public static boolean setField(Class clazz, String fieldName, Object target, Object value) {
        boolean result;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
