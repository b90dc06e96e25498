package miui.mihome.resourcebrowser.view;

import android.os.AsyncTask;

class OnlineSyncTask extends AsyncTask<Void, Void, Void> {
    final MiHomePurchaseListener listener;

    OnlineSyncTask(MiHomePurchaseListener miHomePurchaseListener) {
        this.listener = miHomePurchaseListener;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        this.listener.task.handler.resourceController.getOnlineController().fetchResource(this.listener.task.handler.resource.getOnlineId(), true);
        return null;
    }
}
