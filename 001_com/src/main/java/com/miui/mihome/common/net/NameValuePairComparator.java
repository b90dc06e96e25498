/*
 * Compares two pairs with String.compareTo on their names, so the order is case-sensitive by
 * UTF-16 code. Equal names give 0, and a null name on either side throws.
 */
package com.miui.mihome.common.net;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/* Orders name/value pairs by name, ascending. */
public final class NameValuePairComparator implements Comparator {

	public int compare (Object o1, Object o2) {
		return compareByName ((NameValuePair)o1, (NameValuePair)o2);
	}

	public int compareByName (NameValuePair pairA,
			NameValuePair pairB) {
		String a = pairA.getName();
		String b = pairB.getName();
		return a.compareTo(b);
	}
}
