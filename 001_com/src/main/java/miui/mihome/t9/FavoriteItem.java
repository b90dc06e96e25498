/*
 * Holds one searchable entry for T9 search, identified by favoritesId, with its T9 key, display
 * strings, usage count and modification time. Equality and hashing use only favoritesId, so
 * entries that differ in other fields still compare equal, and index code can look an item up by
 * id. getUpperCasePositions gives MatchResult.getScore the offsets of capital letters in
 * displayString.
 */
package miui.mihome.t9;

import java.util.HashSet;

public class FavoriteItem {
    public static int TYPE_ZERO = 0;
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public long chooseTime;
    public String displayName;
    public String displayString;
    public String extraName;
    public int extraInt;
    public long extraLong;
    public String extraValue;
    public long favoritesId;
    public int kind;
    public long modifyTime;
    public String t9Key;
    private HashSet upperCasePositions = null;

    /**
     * The mUsage argument is stored as chooseTime; the extra fields keep their default values.
     */
    public FavoriteItem(long mFavoritesId, String mDisplayName, int mKind, String mT9Key, String mDisplayString, long mUsage, long mModifyTime) {
        this.favoritesId = mFavoritesId;
        this.displayName = mDisplayName;
        this.kind = mKind;
        this.chooseTime = mUsage;
        this.t9Key = mT9Key;
        this.displayString = mDisplayString;
        this.modifyTime = mModifyTime;
    }

    public FavoriteItem() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("favoritesId = ").append(this.favoritesId).append(",    ");
        sb.append("chooseTime = ").append(this.chooseTime).append(',');
        sb.append("  mDisplayName = ").append(this.displayName).append(',');
        sb.append("    mDisplayString = ").append(this.displayString).append(',');
        sb.append("  mT9Key = ").append(this.t9Key);
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Truncates the long id to int. Ids that differ only in their upper bits share a hash
        // bucket, but equals still tells them apart.
        return (int) this.favoritesId;
    }

    @Override
    public boolean equals(Object info) {
        boolean equal = true;
        if (this != info) {
            if (info instanceof FavoriteItem) {
                equal = this.favoritesId == ((FavoriteItem) info).favoritesId;
            } else {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Computed on the first call and cached, so later changes to displayString are not reflected;
     * a null displayString gives an empty set. Example: "New York" gives {0, 4}.
     */
    public HashSet getUpperCasePositions() {
        if (this.upperCasePositions == null) {
            this.upperCasePositions = new HashSet();
            if (this.displayString != null) {
                int len = this.displayString.length();
                for (int i = 0; i < len; i++) {
                    char c = this.displayString.charAt(i);
                    if (c >= 'A' && c <= 'Z') {
                        this.upperCasePositions.add(Integer.valueOf(i));
                    }
                }
            }
        }
        return this.upperCasePositions;
    }
}
