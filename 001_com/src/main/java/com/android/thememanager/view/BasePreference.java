/*
 * Base for preferences that store a single string in the shared config, keyed by mId.
 */
package com.android.thememanager.view;

abstract class BasePreference extends ConfigPreference {
    final LockscreenConfigSettings settings;

    BasePreference(LockscreenConfigSettings settings) {
        super(settings);
        this.settings = settings;
    }

    protected abstract void setValue(String value);

    @Override
    public void loadValue() {
        // When the config holds no value, the default is shown and also written back through
        // persistValue, so later loads find it stored.
        String cachedValue = settings.config.getStringValue(mId);
        if (cachedValue != null) {
            setValue(cachedValue);
            return;
        }
        setValue(defaultValue);
        persistValue(defaultValue);
    }
}
