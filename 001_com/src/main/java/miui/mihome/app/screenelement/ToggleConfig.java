package miui.mihome.app.screenelement;

/**
 * The value of a switch command: "toggle", or on ("on", "true", "1") or off (anything else).
 */
class ToggleConfig {
    final boolean isToggle;
    final boolean isOn;

    ToggleConfig(String value) {
        isToggle = "toggle".equalsIgnoreCase(value);
        isOn = "on".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
