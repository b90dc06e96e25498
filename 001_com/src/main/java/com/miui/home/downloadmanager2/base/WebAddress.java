package com.miui.home.downloadmanager2.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web address split into its parts, with the scheme, port and path filled in where the text
 * leaves them out: "example.com/a" gives http, example.com, 80 and "/a".
 */
public class WebAddress {
    private static final Pattern ADDRESS = Pattern.compile(
            "(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?(?:([^/?#@]*)@)?([^/?#:]*)(?::(\\d+))?(.*)", Pattern.DOTALL);

    public String mScheme;
    public String mHost;
    public int mPort;
    public String mPath;
    public String mAuthInfo;

    public WebAddress(String address) {
        Matcher m = ADDRESS.matcher(address.trim());
        if (!m.matches() || m.group(3).length() == 0) {
            throw new IllegalArgumentException("not a web address: " + address);
        }
        mScheme = m.group(1) == null ? "http" : m.group(1).toLowerCase();
        mAuthInfo = m.group(2) == null ? "" : m.group(2);
        mHost = m.group(3);
        mPort = m.group(4) != null ? Integer.parseInt(m.group(4)) : "https".equals(mScheme) ? 443 : 80;
        mPath = m.group(5).length() == 0 ? "/" : m.group(5).charAt(0) == '/' ? m.group(5) : "/" + m.group(5);
    }
}
