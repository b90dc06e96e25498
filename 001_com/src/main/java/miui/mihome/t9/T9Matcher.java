/*
 * Matches typed T9 digits against an item's t9Key, a ';'-separated list of segments written in key
 * characters, where isPinyinInitial marks the first character of each word. getMatch tries every
 * segment through matchText. matchText tries each occurrence of the first key, and matchRecursive
 * walks the words from there, flagging matched offsets in a BitSet relative to the segment start.
 * getMatchForChar builds the one-character matches that T9Index keeps per key. All results come
 * from the PooledMatchResult pool.
 */
package miui.mihome.t9;

import java.util.BitSet;

public class T9Matcher {
    // Tries to match numString from t9KeyOffset against the word starting at numStart,
    // either continuing into the next word's initial or consuming letters of the current word.
    private static int matchRecursive(String t9Key, int matchStart, int matchEnd, int numStart, String numString, int t9KeyOffset, BitSet matchBits) {
        // numStop is the next word initial after numStart, or matchEnd when the current word is
        // the last one in the segment. The return value counts the words touched, starting at 1
        // for the word at numStart.
        int numStop = numStart + 1;
        while (numStop < matchEnd && !T9Utils.isPinyinInitial(t9Key.charAt(numStop))) {
            numStop++;
        }
        int matches;
        if (numStop == matchEnd) {
            matches = 0;
            if (t9Key.regionMatches(numStart + 1, numString, t9KeyOffset + 1, (numString.length() - t9KeyOffset) - 1)) {
                matches = 1;
                matchBits.set(numStart - matchStart, (numStart - matchStart) + (numString.length() - t9KeyOffset));
            }
            return matches;
        }
        // First choice: the next digit is taken as the initial of the next word.
        if (T9Utils.toIndexChar(numString.charAt(t9KeyOffset + 1)) == t9Key.charAt(numStop)) {
            if (numString.length() == t9KeyOffset + 2) {
                matchBits.set(numStart - matchStart);
                matchBits.set(numStop - matchStart);
                return 2;
            }
            int result = matchRecursive(t9Key, matchStart, matchEnd, numStop, numString, t9KeyOffset + 1, matchBits);
            if (result > 0) {
                matches = result + 1;
                matchBits.set(numStart - matchStart);
                return matches;
            }
        }
        // Second choice: stay in the current word; numDiff is how many of its letters from
        // numStart can still be consumed.
        int numDiff = numStop - numStart;
        int wordEnd = numStop - 1;
        // Trailing spaces of the current word do not count as letters.
        while (t9Key.charAt(wordEnd) == ' ') {
            wordEnd--;
            numDiff--;
        }
        // If all remaining digits fit in this word, they must match consecutively. Otherwise they
        // must use up this word and land on the next initial. Example: 3 digits at offset 0 with
        // numDiff 2 compare digit 1 with t9Key[numStart+1] and digit 2 with t9Key[numStop], then
        // flag numStart..numStop and return 2.
        if (numString.length() - t9KeyOffset <= numDiff) {
            matches = 0;
            if (t9Key.regionMatches(numStart + 1, numString, t9KeyOffset + 1, (numString.length() - t9KeyOffset) - 1)) {
                matches = 1;
                matchBits.set(numStart - matchStart, (numStart - matchStart) + (numString.length() - t9KeyOffset));
            }
            return matches;
        } else if (T9Utils.toIndexChar(numString.charAt(t9KeyOffset + numDiff)) != t9Key.charAt(numStop) || !t9Key.regionMatches(numStart + 1, numString, t9KeyOffset + 1, numDiff - 1)) {
            return 0;
        } else {
            if ((t9KeyOffset + numDiff) + 1 == numString.length()) {
                matchBits.set(numStart - matchStart, (numStop - matchStart) + 1);
                return 2;
            }
            matches = matchRecursive(t9Key, matchStart, matchEnd, numStop, numString, t9KeyOffset + numDiff, matchBits);
            if (matches > 0) {
                matches++;
                matchBits.set(numStart - matchStart, numStop - matchStart);
            }
            return matches;
        }
    }

    private static int matchText(String t9Key, int matchStart, int matchEnd, String t9Keycode, BitSet matchBits) {
        if (matchEnd - matchStart < t9Keycode.length()) {
            return 0;
        }
        int result;
        char c = T9Utils.toIndexChar(t9Keycode.charAt(0));
        // A start beyond maxStart leaves too few characters for the code. Example: a segment 0..10
        // and a 3-digit code allow starts 0 to 7.
        int maxStart = (matchEnd - t9Keycode.length()) + 1;
        int start = matchStart;
        do {
            // The first digit may match anywhere, not only at a word initial; each hit is tried
            // until one recursion succeeds.
            int idx = t9Key.indexOf(c, start);
            if (idx < 0 || idx >= maxStart) {
                return 0;
            }
            result = matchRecursive(t9Key, matchStart, matchEnd, idx, t9Keycode, 0, matchBits);
            if (result > 0) {
                return result;
            }
            start = idx + 1;
        } while (start < maxStart);
        return 0;
    }

    public static MatchResult getMatchForChar(FavoriteItem favData, char c) {
        c = T9Utils.toIndexChar(c);
        int index = favData.t9Key.indexOf(c);
        if (index < 0) {
            return null;
        }
        int newStart = index;
        // Walks back to the ';' before the hit to find the segment start; 59 below is the
        // character code of ';', so end is the end of the segment.
        while (newStart > 0 && favData.t9Key.charAt(newStart - 1) != ';') {
            newStart--;
        }
        int end = favData.t9Key.indexOf(59, index + 1);
        if (end < 0) {
            end = favData.t9Key.length();
        }
        BitSet bits = T9Utils.obtainBitSet();
        // Only the hit is flagged, and matchMaxLen 1 makes the type 3 only when the segment has at
        // most one key character above 'A'.
        bits.set(index - newStart);
        PooledMatchResult matchResult = PooledMatchResult.obtain(favData);
        matchResult.setMatch(1, newStart, end, bits);
        T9Utils.releaseBitSet(bits);
        return matchResult;
    }

    // Checks each ';'-separated segment of the key and keeps the best-typed match.
    public static MatchResult getMatch(FavoriteItem favData, String t9Keycode) {
        String t9Keycode2 = t9Keycode;
        PooledMatchResult newResult = null;
        PooledMatchResult bestMatchResult = null;
        BitSet matchBits = T9Utils.obtainBitSet();
        int newStart = 0;
        // Each segment is matched from a cleared BitSet. The first success becomes the best, and a
        // later one replaces it only if its match type is higher, with the loser kept in newResult
        // for reuse. A first result of type 3 ends the scan at once.
        while (newStart < favData.t9Key.length()) {
            int end = favData.t9Key.indexOf(59, newStart);
            if (end < 0) {
                end = favData.t9Key.length();
            }
            matchBits.clear();
            int len = matchText(favData.t9Key, newStart, end, t9Keycode2, matchBits);
            if (len > 0) {
                if (bestMatchResult == null) {
                    bestMatchResult = PooledMatchResult.obtain(favData);
                    bestMatchResult.setMatch(len, newStart, end, matchBits);
                    if (bestMatchResult.getMatchType() == 3) {
                        break;
                    }
                } else {
                    if (newResult == null) {
                        newResult = PooledMatchResult.obtain(favData);
                    } else {
                        newResult.setFavorite(favData);
                    }
                    newResult.setMatch(len, newStart, end, matchBits);
                    if (bestMatchResult.getMatchType() < newResult.getMatchType()) {
                        PooledMatchResult temp = bestMatchResult;
                        bestMatchResult = newResult;
                        newResult = temp;
                    }
                }
            }
            newStart = end + 1;
        }
        T9Utils.releaseBitSet(matchBits);
        // The spare result goes back to the pool; null is returned when no segment matches.
        if (newResult != null) {
            newResult.recycle();
        }
        return bestMatchResult;
    }
}
