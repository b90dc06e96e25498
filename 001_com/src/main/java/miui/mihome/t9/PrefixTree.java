/*
 * Caches one ResultSet per prefix length along the most recently inserted string, so a search can
 * resume from the longest cached prefix of a new query. Slot i of mNodes holds the set for the
 * first i+1 characters of mPrefix; insert drops the slots past the shared part, findLongestPrefix
 * picks a slot and getNode fetches it.
 */
package miui.mihome.t9;

import java.util.Arrays;

public class PrefixTree {
  private String mPrefix;
  private ResultSet[] mNodes;

  public PrefixTree() {
    mPrefix = "";
    mNodes = new ResultSet[256];
  }

  public void clear() {
    if (mPrefix.length() != 0) {
      mPrefix = "";
      // Slots are only nulled here, not recycled back to the ResultSet pool.
      Arrays.fill(mNodes, 0, mNodes.length, null);
    }
  }

  public void insert(String prefix, ResultSet nodeResult) {
    int lengthCheck = Math.min(prefix.length(), mPrefix.length());
    int sameIdx = 0;
    if (lengthCheck > 0) {
      while (sameIdx < lengthCheck && prefix.charAt(sameIdx) == mPrefix.charAt(sameIdx)) {
        sameIdx++;
      }
      // The new prefix is already covered by the stored one, e.g. "23" after "234", so the stored
      // sets are kept.
      if (prefix.length() == sameIdx) {
        return;
      }
      // Slots from the first differing position on belong to the abandoned branch; with "234"
      // stored and "25" inserted, slots 1 and 2 are recycled.
      for (; sameIdx < mPrefix.length(); ++sameIdx) {
        if (mNodes[sameIdx] != null) {
          mNodes[sameIdx].recycle();
          mNodes[sameIdx] = null;
        }
      }
    }
    mPrefix = prefix;
    // Needs a non-empty prefix of at most 256 chars to index a slot.
    mNodes[prefix.length() - 1] = nodeResult;
  }

  public int findLongestPrefix(String str) {
    int prefixLength = Math.min(str.length(), this.mPrefix.length());
    int prefixIdx = -1;
    for (int charIdx = 0; charIdx < prefixLength; ++charIdx) {
      if (str.charAt(charIdx) == this.mPrefix.charAt(charIdx)) {
        ++prefixIdx;
      } else {
        break;
      }
    }
    // E.g. stored "234" with slots 0 and 2 filled and query "239": chars match up to index 1, slot
    // 1 is empty, so the scan falls back to 0; -1 means nothing usable.
    if (prefixIdx >= 0) {
      if (this.mNodes[prefixIdx] == null) {
        --prefixIdx;
        for (; prefixIdx >= 0; --prefixIdx) {
          if (this.mNodes[prefixIdx] != null) {
            break;
          }
        }
      }
    }
    return prefixIdx;
  }

  public ResultSet getNode(int nodeIdx) {
    return this.mNodes[nodeIdx];
  }

  public void sort() {
    for (int i = 0; i < mNodes.length; ++i) {
      if (mNodes[i] != null) {
        ResultSet node = mNodes[i];
        node.markUnsorted();
        node.sort();
      }
    }
  }
}
