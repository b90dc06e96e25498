package com.miui.mihome;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * Reads a field declared on class1 itself, not inherited, ignoring access. Returns null on any
     * failure, which looks the same as a null value.
     */
    public static Object getField(Class class1, String fieldName, Object obj) {
        Object object;
        try {
            Field field = class1.getDeclaredField(fieldName);
            field.setAccessible(true);
            object = field.get(obj);
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    /**
     * Returns false and prints the stack trace on any failure, such as a missing field or a wrong
     * type.
     */
    public static boolean setField(Class class1, String fieldName, Object obj, Object obj1) {
        boolean result;
        try {
            Field field = class1.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, obj1);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
