/*
 * Forwards long clicks to BatchResourceHandler.handleLongClick, whose result tells Android whether
 * the long click was consumed.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final BatchResourceHandler owner;

    LongClickListener(BatchResourceHandler handler) {
        this.owner = handler;
    }

    @Override
    public boolean onLongClick(View v) {
        return this.owner.handleLongClick(v);
    }
}
