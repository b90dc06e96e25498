package com.miui.mihome.common;

/**
 * The salt that the app's signed API requests add to the time before hashing it.
 */
public class ApiConstants {
    public static final String KEY_SALT = "#API_KEY_SALT";
}
