/*
 * Immutable pair of strings, built only by parsing a comma-separated value. Equality is by value,
 * and a null field equals only another null.
 */
package miui.mihome.net;

import android.text.TextUtils;

public final class StringPair {
    public final String first;
    public final String second;

    private StringPair(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    // Parses "first,second"; returns null unless there are exactly two parts.
    public static StringPair parse(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Split drops trailing empty parts. "a," gives one part and returns null. ",b" gives
            // an empty first and "b". "a,b,c" gives three parts and returns null.
            String[] split = str.split(",");
            if (split.length == 2) {
                return new StringPair(split[0], split[1]);
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StringPair stringPair = (StringPair) obj;
        // Compares both fields null-safely: two nulls match, but null against a value does not.
        if (this.first != null ? this.first.equals(stringPair.first) : stringPair.first == null) {
            if (this.second != null) {
                if (!this.second.equals(stringPair.second)) {
                    return false;
                }
            } else if (stringPair.second != null) {
                return false;
            }
            return z;
        }
        z = false;
        return z;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal pairs hash alike. A pair with both fields null
        // hashes to 0.
        return ((this.first != null ? this.first.hashCode() : 0) * 31) + (this.second != null ? this.second.hashCode() : 0);
    }
}
