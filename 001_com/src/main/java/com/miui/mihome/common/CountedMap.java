/*
 * Plain holder pairing a raw Map with a public int count.
 */
package com.miui.mihome.common;

import java.util.Map;

public class CountedMap {
    public int count;
    public Map values;
}
