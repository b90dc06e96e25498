package miui.mihome.resourcebrowser.controller.online;

/**
 * Marks the screens and adapters that show resources of the online lists.
 */
public interface OnlineListListener {
}
