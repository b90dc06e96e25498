/*
 * Immutable pair of two strings parsed from one comma-separated value, compared by value.
 */
package miui.mihome.net;

import android.text.TextUtils;

public final class NamePair {
	public final String first;
	public final String second;

	private NamePair(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
	public static NamePair parse(String s) {
		String names[];
		NamePair namePair;
		
		// Gives null for null, empty or any text that does not split into exactly two parts: "a,b"
		// gives "a" and "b", "a,b,c" gives null, and "a," also gives null because split drops the
		// trailing empty part.
		if(!TextUtils.isEmpty(s) && (names = s.split(",")).length == 2)
			namePair = new NamePair(names[0], names[1]);
		else
			namePair = null;
		return namePair;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj)
			result = true;
		else if (obj != null && getClass() == obj.getClass()) {
			NamePair np = (NamePair)obj;
			if(first != null ? first.equals(np.first) : np.first == null) {
				if(second != null ? second.equals(np.second) : np.second == null)
					result = true;
			}
		}
		return result;
	}

	public int hashCode() {
		// Combines 31 times the first part's hash with the second part's hash, counting null parts
		// as 0 to match equals.
		return 31 * (31 * 0 + (first != null ? first.hashCode() : 0)) + (second == null ? 0 : second.hashCode());
	}

}
