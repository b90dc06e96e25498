/*
 * Read-only list view over a ResultSet's items that reads them live on each call instead of
 * copying them.
 */
package miui.mihome.t9;

import java.util.AbstractList;

class MatchList extends AbstractList {
    final ResultSet owner;

    MatchList(ResultSet owner) {
        this.owner = owner;
    }

    @Override
    public MatchResult get(int location) {
        return (MatchResult) this.owner.items.get(location);
    }

    @Override
    public int size() {
        return this.owner.items.size();
    }
}
