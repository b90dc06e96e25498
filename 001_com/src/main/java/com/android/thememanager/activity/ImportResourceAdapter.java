/*
 * Grid adapter for resources waiting to be imported. Each cell gets a thumbnail, a title chosen
 * from the item's import state, and a click handler for that state. Data is loaded by a single
 * ImportResourceLoadTask bound to the adapter's data set. Every non-null item is cast to
 * ResourceForImport, so the data set must hold only that type. A shared tag object lets bindView
 * find the mask view it added to a recycled cell, instead of adding a new one on each bind.
 */
package com.android.thememanager.activity;

import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thememanager.ThemeConstants;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceConstants;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class ImportResourceAdapter extends miui.mihome.resourcebrowser.activity.ResourceGridAdapter
        implements ThemeConstants, ResourceConstants {
    List mItems;
    /**
     * Marks the mask view this adapter adds to each thumbnail's parent. One instance is shared by
     * all cells, so findViewWithTag can locate the mask in any of them.
     */
    Object mMaskTag = new Object();
    /**
     * Built once in the constructor from the reject-use string and then kept for reuse.
     */
    Toast mRejectToast = null;

    public ImportResourceAdapter(miui.mihome.resourcebrowser.activity.ResourceListFragment fragment,
            ResourceContext resContext) {
        super(fragment, resContext);
        mRejectToast = com.xiaomi.common.library.widget.ToastHelper.makeText(mContext,
                mContext.getString(com.miui.mihome2.R.string.theme_import_item_reject_use), 0);
    }

    @Override
    protected int getDisplayType(Resource resource, int position) {
        // Returns 0 for every item, whatever its position.
        return 0;
    }

    @Override
    protected List getLoadDataTasks() {
        List list = new ArrayList<>();
        // The only load task, handed the adapter's data set before the list is returned.
        ImportResourceLoadTask task = new ImportResourceLoadTask(this);
        task.setDataSet(getDataSet());
        list.add(task);
        return list;
    }

    @Override
    protected void bindView(View view, Resource resource, int group, int position) {
        String title = null;
        super.bindView(view, resource, group, position);
        ImageView thumbnail = (ImageView) view.findViewById(com.miui.mihome2.R.id.thumbnail);
        FrameLayout parent = (FrameLayout) thumbnail.getParent();
        View mask;
        // A thumbnail with no parent gets no mask. Otherwise the mask is created once per parent
        // and found again by its tag on later binds of the same recycled view.
        if (parent != null) {
            mask = parent.findViewWithTag(mMaskTag);
            if (mask == null) {
                mask = new View(mContext);
                mask.setLayoutParams(thumbnail.getLayoutParams());
                mask.setBackgroundResource(com.miui.mihome2.R.drawable.untranslate_import_resource_thumbnail_mask);
                // Starts as GONE and uses the thumbnail's layout params; the resource branch below
                // decides its visibility.
                mask.setVisibility(8);
                mask.setTag(mMaskTag);
                parent.addView(mask);
            }
        } else {
            mask = null;
        }
        if (resource != null) {
            // Only resources in import state 4 are shown without the mask
            if (mask != null) {
                if (((ResourceImportHandler.ResourceForImport) resource).importState != 4) {
                    mask.setVisibility(0);
                } else {
                    mask.setVisibility(8);
                }
            }
            // The (group, position) pair tags the thumbnail, so the cell can be identified from
            // the thumbnail view.
            thumbnail.setTag(new Pair(Integer.valueOf(group), Integer.valueOf(position)));
            thumbnail.setVisibility(0);
            View.OnClickListener listener;
            // Title and click handler follow the import state. State 4 shows the resource's own
            // title and has no listener. States 0 and 2 both show the not-upgraded string, with an
            // upgrade handler and an error handler respectively. State 1 shows importing and state
            // 3 shows waiting. Any other state leaves the title null and sets no listener.
            if (((ResourceImportHandler.ResourceForImport) resource).importState == 4) {
                title = resource.getTitle();
                listener = null;
            } else if (((ResourceImportHandler.ResourceForImport) resource).importState == 0) {
                title = mContext.getString(com.miui.mihome2.R.string.theme_import_item_not_upgraded);
                listener = new UpgradeClickListener(this, resource);
            } else if (((ResourceImportHandler.ResourceForImport) resource).importState == 1) {
                title = mContext.getString(com.miui.mihome2.R.string.theme_import_item_importing);
                listener = new ImportingClickListener(this);
            } else if (((ResourceImportHandler.ResourceForImport) resource).importState == 3) {
                title = mContext.getString(com.miui.mihome2.R.string.theme_import_item_waiting);
                listener = new WaitingClickListener(this);
            } else if (((ResourceImportHandler.ResourceForImport) resource).importState == 2) {
                title = mContext.getString(com.miui.mihome2.R.string.theme_import_item_not_upgraded);
                listener = new ImportErrorClickListener(this);
            } else {
                listener = null;
            }
            bindText(view, android.R.id.title, resource, title);
            // Passing null clears any listener left on this recycled view by an earlier bind.
            thumbnail.setOnClickListener(listener);
        } else {
            ((View) thumbnail.getParent()).setVisibility(4);
            View titleView = view.findViewById(com.miui.mihome2.R.id.title);
            if (titleView != null) {
                titleView.setVisibility(4);
            }
        }
    }
}
