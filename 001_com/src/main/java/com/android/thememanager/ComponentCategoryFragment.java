/*
 * Builds a scrolling, centred vertical list with one category view for each title. Each view is
 * given that category's list of flags. Flag 16 and flag 32768 are removed when ThemeUtils reports
 * they are not supported, and a category left with no flags gets no view. The views created are
 * kept and refreshed on every resume.
 */
package com.android.thememanager;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.thememanager.view.ComponentCategoryView;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.app.resourcebrowser.ResourceListBaseFragment;

public class ComponentCategoryFragment extends ResourceListBaseFragment {
    /**
     * categoryTitles and categoryFlags run in parallel: row i of the flags belongs to title i.
     */
    private static final int[] categoryTitles = {
            R.string.component_category_style_title, R.string.component_category_wallpaper_title};
    private static final Long[][] categoryFlags = {
            new Long[] {4096L, 16384L, 8L},
            new Long[] {2L, 4L}};

    private ArrayList categoryViews = new ArrayList();

    public ComponentCategoryFragment() {
    }

    @Override
    public List createItems(com.actionbarsherlock.a.c source) {
        return new ArrayList();
    }

    @Override
    public void onItemSelected(com.actionbarsherlock.a.g item) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int index = 0;
        Activity activity = getHostActivity();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Orientation 1 is vertical and gravity 17 is centre. The bottom padding is 10 dip, since
        // unit 1 is dip.
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        linearLayout.setPadding(0, 0, 0, (int) TypedValue.applyDimension(1, 10.0f, activity.getResources().getDisplayMetrics()));
        while (index < categoryTitles.length) {
            List<Long> items = new ArrayList<Long>();
            Collections.addAll(items, categoryFlags[index]);
            // Long.valueOf makes this remove(Object) rather than remove(int index), so it drops
            // the value if present and changes nothing otherwise.
            if (!ThemeUtils.supportsComponentFlag16()) {
                items.remove(Long.valueOf(16L));
            }
            if (!ThemeUtils.supportsComponentFlag32768()) {
                items.remove(Long.valueOf(32768L));
            }

            // A category whose flags were all removed is skipped entirely.
            if (!items.isEmpty()) {
                ComponentCategoryView componentCategoryView = (ComponentCategoryView) inflater.inflate(R.layout.component_category, null);
                componentCategoryView.setTitle(categoryTitles[index]);
                componentCategoryView.setItems(items);
                linearLayout.addView(componentCategoryView);
                categoryViews.add(componentCategoryView);
            }
            index++;
        }
        ScrollView scrollView = new ScrollView(getHostActivity());
        scrollView.addView(linearLayout);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each view created so far is refreshed, so its state follows changes made while the
        // fragment was paused.
        for (ComponentCategoryView refresh : (ArrayList<ComponentCategoryView>) categoryViews) {
            refresh.refresh();
        }
    }
}
