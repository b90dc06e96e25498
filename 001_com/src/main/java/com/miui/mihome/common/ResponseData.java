/*
 * Pairs an integer status with a raw map of parameters.
 */
package com.miui.mihome.common;

import java.util.Map;

public class ResponseData {
    public int status;
    public Map params;
}
