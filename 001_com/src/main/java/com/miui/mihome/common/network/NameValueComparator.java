/*
 * Orders request parameters by name alone, case-sensitively, so signatures follow one fixed order.
 */
package com.miui.mihome.common.network;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class NameValueComparator implements Comparator<NameValuePair> {

    @Override
    public int compare(NameValuePair nv1, NameValuePair nv2) {
        return nv1.getName().compareTo(nv2.getName());
    }
}
