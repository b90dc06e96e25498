package miui.mihome.resourcebrowser.view;

import miui.mihome.resourcebrowser.controller.online.LoginListener;

/**
 * Continues a purchase once the user is signed in: the product's state is queried and, when it is
 * not bought yet, an order is made. The sign-in tells its success through onCancel (as
 * AccountCallbackAdapter does) and its failure through onResult(false), which ends the purchase.
 */
class LoginCallback implements LoginListener {
    final ResourceOperationHandler handler;

    LoginCallback(ResourceOperationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        onResult(true);
    }

    @Override
    public void onResult(boolean loggedIn) {
        if (loggedIn) {
            new ProductStateTask(this.handler).execute(new Void[0]);
        }
    }
}
