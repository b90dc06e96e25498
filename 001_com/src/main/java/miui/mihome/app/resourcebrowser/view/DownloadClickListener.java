/*
 * Forwards a click on the download button straight to the bound OperationHandler's onDownload,
 * with no confirmation.
 */
package miui.mihome.app.resourcebrowser.view;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final ResourceOperationView resourceView;

    DownloadClickListener(ResourceOperationView view) {
        this.resourceView = view;
    }

    @Override
    public void onClick(View v) {
        this.resourceView.handler.onDownload();
    }
}
