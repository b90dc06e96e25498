/*
 * An AsyncDataLoader bound to a ThemeResourceLoader. The loader is passed to the superclass and
 * kept as owner, and loadItems returns null for every index.
 */
package com.android.thememanager;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;

public class ThemeGridAdapter extends miui.mihome.widget.AsyncDataLoader {
    final ThemeResourceLoader owner;

    public ThemeGridAdapter(ThemeResourceLoader themeResourceLoader) {
        super(themeResourceLoader);
        owner = themeResourceLoader;
    }

    @Override
    protected ResourceItem[] loadItems(int index) {
        return null;
    }
}
