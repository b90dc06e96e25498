/*
 * MatchResult reused through a one-slot pool. obtain takes the pooled instance or creates a new
 * one, and recycle clears the favorite and puts the instance back, replacing any instance already
 * there. setMatch works out the match type, the flag string, the cached positions and the matched
 * slice of displayString from a key segment and a BitSet. Callers must stop using a result after
 * recycle, because the next obtain may hand it to another favorite.
 */
package miui.mihome.t9;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

class PooledMatchResult extends MatchResult {
    // Single-slot pool holding the last recycled instance.
    private static PooledMatchResult pool = null;
    private String matchDisplay;
    private int matchType;
    List matchPositions = new ArrayList();
    private String matchString;

    private PooledMatchResult(FavoriteItem favorite) {
        super(favorite);
    }

    public void setMatch(int matchMaxLen, int matchStart, int matchEnd, BitSet matchBits) {
        // Counts key characters above 'A' in the segment and stops once the count passes
        // matchMaxLen. Type 1 means the segment has more such characters than matchMaxLen, and
        // type 3 means it does not. Example: matchMaxLen 2 with three such characters gives type
        // 1.
        int lenCount = 0;
        int i = matchStart;
        while (i < matchEnd) {
            char key = this.favorite.t9Key.charAt(i);
            if (key > 'A') {
                lenCount++;
                if (lenCount > matchMaxLen) {
                    break;
                }
            }
            i++;
        }
        this.matchType = lenCount > matchMaxLen ? 1 : 3;
        if (matchBits != null) {
            StringBuilder sb = T9Utils.obtainStringBuilder();
            // Bit i stands for segment offset i, so the flag string has one character for each key
            // position from matchStart to matchEnd.
            for (i = matchStart; i < matchEnd; i++) {
                sb.append(matchBits.get(i - matchStart) ? '1' : '0');
            }
            this.matchString = sb.toString();
            updatePositions();
            T9Utils.releaseStringBuilder(sb);
            // If displayString is shorter than the key range, the whole displayString is used
            // instead.
            try {
                this.matchDisplay = this.favorite.displayString.substring(matchStart, matchEnd);
                return;
            } catch (StringIndexOutOfBoundsException e) {
                this.matchDisplay = this.favorite.displayString;
                return;
            }
        }
        this.matchPositions.clear();
        this.matchString = null;
        this.matchDisplay = null;
    }

    private void updatePositions() {
        this.matchPositions.clear();
        int i = this.matchString.indexOf("1", 0);
        while (i > -1) {
            this.matchPositions.add(Integer.valueOf(i));
            i = this.matchString.indexOf("1", i + 1);
        }
    }

    @Override
    List getPositions() {
        return this.matchPositions;
    }

    @Override
    public int getMatchType() {
        return this.matchType;
    }

    @Override
    public String getMatchString() {
        return this.matchString;
    }

    @Override
    public void recycle() {
        synchronized (PooledMatchResult.class) {
            setFavorite(null);
            pool = this;
        }
    }

    public static PooledMatchResult obtain(FavoriteItem favData) {
        PooledMatchResult result;
        synchronized (PooledMatchResult.class) {
            result = pool;
            pool = null;
        }
        if (result == null) {
            return new PooledMatchResult(favData);
        }
        result.setFavorite(favData);
        return result;
    }
}
