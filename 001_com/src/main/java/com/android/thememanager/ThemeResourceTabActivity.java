/*
 * Tabbed resource browser whose tabs and title depend on apply flags read from the prepared
 * metadata. The local and online list tabs are always present, and a component category tab is
 * added only when the flags are -1. onCreate sets the title from the flags and adds a search icon
 * to the action bar. That icon opens the system search with the browser metadata attached.
 */
package com.android.thememanager;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.miui.mihome2.R;
import miui.mihome.app.resourcebrowser.ResourceBrowserActivity;
import miui.mihome.app.resourcebrowser.ResourceListBaseFragment;

import java.util.ArrayList;

public class ThemeResourceTabActivity extends ResourceBrowserActivity {
    private long applyFlags;
    private ImageView searchView;

    public ThemeResourceTabActivity() {
    }

    @Override
    protected Bundle buildMetaData(Bundle bundle, String s) {
        Bundle bundle1 = ComponentUtils.prepareMetaData(bundle, s, this);
        // Defaults to -1 when the extra is missing, which gives the extra component tab and the
        // all-components title.
        applyFlags = bundle1.getLong("com.android.thememanager.extra_theme_apply_flags", -1L);
        return super.buildMetaData(bundle1, s);
    }

    @Override
    protected ResourceListBaseFragment createTabFragment(int i) {
        // Tab index 0 gives the local list, 1 the online list and 2 the component categories; any
        // other index yields null.
        ResourceListBaseFragment resourcelistbasefragment;
        if (i == 0) {
            resourcelistbasefragment = new LocalThemeResourceListFragment();
        } else if (i == 1) {
            resourcelistbasefragment = new OnlineThemeResourceListFragment();
        } else {
            if (i == 2) {
                return new ComponentCategoryFragment();
            }
            return null;
        }
        return resourcelistbasefragment;
    }

    @Override
    protected ArrayList createTabMenuItemIds() {
        ArrayList arraylist = new ArrayList();
        ActionBar actionBar = getSupportActionBar();
        arraylist.add(actionBar.newTab().a(getString(R.string.title_local)));
        arraylist.add(actionBar.newTab().a(getString(R.string.title_online)));
        if (applyFlags == -1L) {
            arraylist.add(actionBar.newTab().a(getString(R.string.title_component)));
        }
        return arraylist;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        com.miui.home.resourcebrowser.util.ActivityStyler.applyStyle(this, com.miui.home.util.DeviceStyle.getStyle(this));
        super.onCreate(bundle);
        ActionBar actionBar = getSupportActionBar();
        // applyFlags is set in buildMetaData, so this lookup sees the flags from the prepared
        // metadata.
        int i = ThemeUtils.getTitleResId(applyFlags);
        if (applyFlags == -1L) {
            // For -1 the mapped title is replaced by the all-components string.
            i = R.string.theme_component_title_all;
        }
        actionBar.setTitle(i);
        searchView = new ImageView(this);
        searchView.setImageResource(R.drawable.ic_menu_search);
        searchView.setPadding(0, 0, 18, 0);
        searchView.setOnClickListener(new SearchClickListener(this));
        actionBar.setDisplayShowCustomEnabled(true);
        // Gravity value 5 is Gravity.RIGHT, so the search icon sits at the right end of the bar.
        actionBar.setCustomView(searchView, new ActionBar.LayoutParams(5));
        (new Handler()).postDelayed(new InvalidateMenuRunnable(this), 800L);
    }

    @Override
    public boolean onSearchRequested() {
        Bundle bundle = new Bundle();
        // The same metadata goes under all three keys, so local and online searches use identical
        // settings.
        bundle.putBundle("META_DATA", metaData);
        bundle.putBundle("META_DATA_FOR_LOCAL", metaData);
        bundle.putBundle("META_DATA_FOR_ONLINE", metaData);
        startSearch(null, false, bundle, false);
        return true;
    }
}
