package miui.mihome.resourcebrowser.view;

import android.os.AsyncTask;

/**
 * Deletes the operation bar's local resource off the UI thread, then tells the bar, whose listener
 * leaves the screen.
 */
class DeleteResourceTask extends AsyncTask<Void, Void, Void> {
    final ResourceOperationView operationView;

    DeleteResourceTask(ResourceOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ResourceOperationHandler handler = this.operationView.handler;
        handler.resourceController.getLocalController().deleteResource(handler.resource);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.operationView.onDeleteClick();
    }
}
