package miui.mihome.resourcebrowser.view;

import android.view.View;

class OperationClickListener implements View.OnClickListener {
    final ResourceOperationView operationView;

    OperationClickListener(ResourceOperationView resourceOperationView) {
        this.operationView = resourceOperationView;
    }

    @Override
    public void onClick(View view) {
        this.operationView.disableThenEnable(view);
        this.operationView.onApplyClick();
    }
}
