/*
 * Handles the magic button: it disables the clicked view through disableTemporarily, then calls
 * the handler's onMagic.
 */
package miui.mihome.app.resourcebrowser.view;

import android.view.View;

class MagicClickListener implements View.OnClickListener {

    final ResourceOperationView resourceView;

    MagicClickListener(ResourceOperationView view) {
        this.resourceView = view;
    }

    @Override
    public void onClick(View v) {
        this.resourceView.disableTemporarily(v);
        this.resourceView.handler.onMagic();
    }
}
