/*
 * Orders search matches best first. It puts the higher match type first, then the higher score
 * when both have match strings, then the larger chooseTime, then collator order of display names,
 * and finally ascending favoritesId.
 */
package miui.mihome.t9;

import java.util.Comparator;

final class SearchResultComparator implements Comparator {
    SearchResultComparator() {
    }

    @Override
    public int compare(Object a, Object b) {
        return compareResults((MatchResult) a, (MatchResult) b);
    }

    public int compareResults(MatchResult ma, MatchResult mb) {
        int matchTypeComparison = 0;
        if (ma == mb) {
            return 0;
        }
        matchTypeComparison = ma.getMatchType() - mb.getMatchType();
        int comparison;
        if (matchTypeComparison != 0) {
            // Negated so the larger value sorts first. For example, types 3 and 1 give 2, which
            // becomes -2 and puts a before b.
            return -matchTypeComparison;
        }
        int scoreComparision ;
        // Scores are compared only when both results carry a match string. Otherwise the order
        // falls through to choose time.
        if (!(ma.getMatchString() == null || mb.getMatchString() == null)) {
            scoreComparision = ma.getScore() - mb.getScore();
            if (scoreComparision != 0) {
                return -scoreComparision;
            }
        }
        comparison = (int) (ma.favorite.chooseTime - mb.favorite.chooseTime);
        if (comparison != 0) {
            return -comparison;
        } else {
            comparison = MatchResult.collator.compare(ma.favorite.displayName, mb.favorite.displayName);
            if (comparison == 0) {
                return (int) (ma.favorite.favoritesId - mb.favorite.favoritesId);
            }
            return comparison;
        }
    }
}
