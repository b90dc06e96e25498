package miui.mihome.resourcebrowser.view;

import android.view.View;

import miui.mihome.resourcebrowser.view.ResourceOperationView.State;

class StateClickListener implements View.OnClickListener {
    final ResourceOperationView operationView;

    StateClickListener(ResourceOperationView resourceOperationView) {
        this.operationView = resourceOperationView;
    }

    @Override
    public void onClick(View view) {
        State state = (State) view.getTag();
        if (state == State.DOWNLOAD) {
            this.operationView.onDownloadClick();
        } else if (state == State.BUY) {
            this.operationView.onBuyClick();
        } else if (state == State.UPDATE) {
            this.operationView.onDownloadClick();
        }
    }
}
