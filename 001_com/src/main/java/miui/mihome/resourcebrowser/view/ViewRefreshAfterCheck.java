/*
 * Runnable that rebuilds the buttons by calling refreshState on the operation view held by the
 * given handler.
 */
package miui.mihome.resourcebrowser.view;

class ViewRefreshAfterCheck implements Runnable {
    final ResourceOperationHandler handler;

    ViewRefreshAfterCheck(ResourceOperationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.operationView.refreshState();
    }
}
