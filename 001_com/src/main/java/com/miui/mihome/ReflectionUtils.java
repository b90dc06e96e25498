/*
 * Reads and writes fields by name through reflection, private ones included, looking only at
 * fields declared on cls itself.
 */
package com.miui.mihome;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * Returns false, after printing the stack trace, when the lookup or the assignment throws.
     */
    public static boolean setField(Class cls, String filedName, Object object, Object value) {
        boolean result = true;
        try {
            Field field = cls.getDeclaredField(filedName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Any failure returns null, which can't be told apart from a field that holds null.
     */
    public static Object getField(Class cls, String filedName, Object object) {
        Object value = null;
        try {
            Field field = cls.getDeclaredField(filedName);
            field.setAccessible(true);
            value = field.get(object);
        } catch (Exception e) {
        }
        return value;
    }
}
