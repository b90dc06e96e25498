package miui.mihome.app.screenelement.util;

/**
 * A variable name split at its first dot: "clock.visibility" gives object "clock" and property
 * "visibility"; a name without a dot has no object.
 */
public class PropertyName {
    private final String mObjectName;
    private final String mPropertyName;

    public PropertyName(String name) {
        int dot = name.indexOf('.');
        mObjectName = dot < 0 ? null : name.substring(0, dot);
        mPropertyName = dot < 0 ? name : name.substring(dot + 1);
    }

    public String getObjectName() {
        return mObjectName;
    }

    public String getPropertyName() {
        return mPropertyName;
    }
}
