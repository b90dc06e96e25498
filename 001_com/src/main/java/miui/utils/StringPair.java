/*
 * Immutable pair of strings with a comma-joined text form, which serialize writes and parse reads
 * back.
 */
package miui.utils;

import android.text.TextUtils;

public final class StringPair {

    public final String first;

    public final String second;

    private StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public static StringPair of(String first, String second) {
        return new StringPair(first, second);
    }

    /**
     * Returns null for null or empty input and for anything that does not split into exactly two
     * parts. For example "a,b" gives ("a","b"), but "a,b,c" gives null, and so does "a," because
     * split drops the trailing empty part.
     */
    public static StringPair parse(String numbers) {
        StringPair mc = null;
        if (!TextUtils.isEmpty(numbers)) {
            String[] mcs = numbers.split(",");
            if (mcs.length == 2) {
                mc = new StringPair(mcs[0], mcs[1]);
            }
        }

        return mc;
    }

    public String serialize() {
        return first + "," + second;
    }
}
