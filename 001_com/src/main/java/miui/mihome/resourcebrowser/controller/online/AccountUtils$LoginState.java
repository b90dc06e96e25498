package miui.mihome.resourcebrowser.controller.online;

public enum AccountUtils$LoginState {
    LOGIN,
    LOGIN_NOT_TOKEN,
    LOGOUT,
    UNACTIVE
}
