package miui.mihome.resourcebrowser.controller.online;

/**
 * Told the end of AccountUtils.login: onCancel once signed in (AccountCallbackAdapter's account
 * result), onResult(false) when the sign-in fails.
 */
public interface LoginListener {
    void onCancel();

    void onResult(boolean loggedIn);
}
