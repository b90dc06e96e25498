/*
 * Online resource list fragment driven by an apply-flags value read from its arguments. The value
 * chooses how categories load and is appended to the resource-set subpackage in the metadata. It
 * is also used to look up the currently applied path, which is pushed into the adapter on resume
 * and whenever loading starts.
 */
package com.android.thememanager;

import android.os.Bundle;

import miui.mihome.app.resourcebrowser.OnlineResourceListFragment;
import miui.mihome.app.resourcebrowser.ResourceListAdapter;

public class OnlineThemeResourceListFragment extends OnlineResourceListFragment {
    protected long applyFlags;

    public OnlineThemeResourceListFragment() {
    }

    private void refreshUsingPath() {
        String s = ComponentUtils.getCurrentUsingPath(mActivity, metaData, applyFlags);
        // The adapter reports whether the path changed, and the list is redrawn only in that case.
        if (adapter.setCurrentUsingPath(s)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ResourceListAdapter createAdapter() {
        return new OnlineThemeResourceAdapter(this, metaData);
    }

    @Override
    protected void loadCategories() {
        // Only 65536 and 131072 take their categories from ThemeUtils; any other value, including
        // the -1 default, uses the base class.
        if (applyFlags == 65536L || applyFlags == 131072L) {
            setCategories(ThemeUtils.getCategories(mActivity, applyFlags));
        } else {
            super.loadCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUsingPath();
    }

    @Override
    protected void prepareArguments(Bundle bundle) {
        super.prepareArguments(bundle);
        String s = metaData.getString("miui.mihome.app.resourcebrowser.RESOURCE_SET_SUBPACKAGE");
        // The flags are appended as decimal text; e.g. subpackage "x" with flags 8 becomes "x8",
        // and a missing subpackage gives "null8".
        metaData.putString("miui.mihome.app.resourcebrowser.RESOURCE_SET_SUBPACKAGE", s + applyFlags);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        applyFlags = bundle.getLong("com.android.thememanager.extra_theme_apply_flags", -1L);
    }

    @Override
    protected void setLoading(boolean flag) {
        super.setLoading(flag);
        if (flag) {
            refreshUsingPath();
        }
    }
}
