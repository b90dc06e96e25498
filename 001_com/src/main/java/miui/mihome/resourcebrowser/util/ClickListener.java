/*
 * Forwards each click on the views it is set on to BatchResourceHandler.handleClick.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final BatchResourceHandler owner;

    ClickListener(BatchResourceHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(View v) {
        this.owner.handleClick(v);
    }
}
