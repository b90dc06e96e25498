/*
 * Base class for a T9 match of one FavoriteItem: subclasses supply the match type and a string of
 * '0'/'1' flags that marks matched positions. equals defers to the shared SearchResultComparator,
 * so two results are equal whenever it orders them the same. getScore turns the flagged positions
 * into a ranking number.
 */
package miui.mihome.t9;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public abstract class MatchResult {
    static final Collator collator = Collator.getInstance(Locale.CHINA);
    public static final Comparator comparator = new SearchResultComparator();
    FavoriteItem favorite;

    public abstract int getMatchType();

    public abstract String getMatchString();

    public abstract void recycle();

    public MatchResult(FavoriteItem favorite) {
        this.favorite = favorite;
    }

    public void setFavorite(FavoriteItem favorite) {
        this.favorite = favorite;
    }

    public FavoriteItem getFavorite() {
        return this.favorite;
    }

    @Override
    public boolean equals(Object result) {
        boolean equal = true;
        if (this != result) {
            if (result instanceof MatchResult) {
                if (comparator.compare(this, (MatchResult) result) != 0) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    // Earlier matches score higher; matches at the start or on an upper-case letter get a bonus.
    public int getScore() {
        List<Integer> positions = getPositions();
        HashSet upperCasePositions = getFavorite().getUpperCasePositions();
        // Example: positions [0, 3] with a capital letter at offset 3 score 10000 + 100 - 0 + 100
        // - 3 = 10197.
        int score = 10000;
        for (Integer pos : positions) {
            if (pos.intValue() == 0) {
                score += 100;
            }
            if (upperCasePositions.contains(pos)) {
                score += 100;
                score -= pos.intValue();
            } else {
                score -= pos.intValue();
            }
        }
        return score;
    }

    /**
     * Rebuilt on every call by scanning the match string for '1'. PooledMatchResult overrides this
     * with a list it caches in setMatch.
     */
    List getPositions() {
        List<Integer> list = new ArrayList<Integer>();
        String matchString = getMatchString();
        int position = matchString.indexOf("1", 0);
        while (position > -1) {
            list.add(Integer.valueOf(position));
            position = matchString.indexOf("1", position + 1);
        }
        return list;
    }
}
