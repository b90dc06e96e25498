package miui.mihome.resourcebrowser.controller.online;

public interface LoginListener {
    void onCancel();

    void onResult(boolean loggedIn);
}
