/*
 * Shows resources in an import grid and loads them through one ImportedResourceLoader. Each item's
 * label, thumbnail mask and click listener are chosen from its importState. Each thumbnail's
 * parent frame gets one extra mask view. The adapter finds that mask again on later binds by a
 * private tag object, so a reused view never gets a second mask. Items in state 4 show their title
 * and no mask. Every other state dims the thumbnail and gets a click listener of its own.
 */
package com.android.thememanager.activity;

import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thememanager.ResourceTabHost;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.activity.SelectableFragment;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;

public class ResourceImportAdapter extends ResourceGridAdapter implements ResourceTabHost, ResourcePaths {
    List items;
    /**
     * Identity-only tag object. findViewWithTag matches it with equals, so only the masks this
     * adapter created are found.
     */
    Object importTagKey = new Object();
    
    Toast rejectToast = null;
    
    public ResourceImportAdapter(SelectableFragment fragment, ResourceContext resourceContext) {
        super(fragment, resourceContext);
        rejectToast = Toast.makeText(activity, activity.getString(R.string.theme_import_item_reject_use), Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLocalFlag(Resource resource, int position) {
        // Every item reports local flag 0, whatever the resource or position.
        return 0;
    }

    @Override
    protected List getLoaders() {
        // The grid has exactly one data source, an ImportedResourceLoader bound back to this
        // adapter.
        List ops = new ArrayList();
        ImportedResourceLoader ril = new ImportedResourceLoader(this);
        ops.add(ril);
        return ops;
    }
    
    @Override
    protected void bindItem(View view, Resource resource, int index, int relGroupIndex) {
        super.bindItem(view, resource, index, relGroupIndex);
        ImageView thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
        
        View tlMask = null;
        FrameLayout tFL = (FrameLayout)thumbnail.getParent();
        
        if(tFL != null){
            // The mask is looked up first and built only when absent, so a recycled item view
            // keeps a single mask.
            tlMask = tFL.findViewWithTag(importTagKey);
            if(tlMask == null){
                tlMask = new View(activity);
                // Sharing the thumbnail's layout params makes the mask cover the same area as the
                // thumbnail.
                tlMask.setLayoutParams(thumbnail.getLayoutParams());
                tlMask.setBackgroundResource(R.drawable.untranslate_import_resource_thumbnail_mask);
                // The mask starts hidden; the state check below decides whether it shows.
                tlMask.setVisibility(View.GONE);
                tlMask.setTag(importTagKey);
                tFL.addView(tlMask);
            }            
        }
        
        if (resource != null) {
            if(tlMask != null) {
                // Any state other than 4, including unknown values, shows the mask.
                if(((ResourceForImport)resource).importState != 4){
                    tlMask.setVisibility(View.VISIBLE);
                }else{
                    tlMask.setVisibility(View.GONE);
                }                
            }
            // The (index, relGroupIndex) pair on the thumbnail tag lets click handling find the
            // item's position.
            thumbnail.setTag(new Pair(Integer.valueOf(index), Integer.valueOf(relGroupIndex)));
            thumbnail.setVisibility(View.VISIBLE);
                        
            String text = null;
            View.OnClickListener clkListener = null;
            
            // State 4 keeps clkListener null. Any unlisted state also leaves text and listener
            // null. Passing null to setOnClickListener then clears a listener left on a recycled
            // view.
            if(((ResourceForImport)resource).importState == 4){
                text = resource.getTitle();                
            }else if(((ResourceForImport)resource).importState == 0){//未升级
                text = activity.getString(R.string.theme_import_item_not_upgraded);
                clkListener = new ImportDeleteClickListener(this, resource);
            }else if(((ResourceForImport)resource).importState == 1){//导入中
                text = activity.getString(R.string.theme_import_item_importing);
                clkListener = new ShowDialogClickListener2(this);
            }else if(((ResourceForImport)resource).importState == 3){//等待导入
                text = activity.getString(R.string.theme_import_item_waiting);
                clkListener = new ShowDialogClickListener(this);
                
            }else if(((ResourceForImport)resource).importState == 2){
                text = activity.getString(R.string.theme_import_item_not_upgraded);
                clkListener = new ShowDialogClickListener3(this);
            }
            setTextIfPresent(view, android.R.id.title, resource, text);
            thumbnail.setOnClickListener(clkListener);
            
        } else {
            ((View)thumbnail.getParent()).setVisibility(View.INVISIBLE);
            View title = view.findViewById(R.id.title);
            if (title != null) {
                title.setVisibility(View.INVISIBLE);
            }
        }
    }


}
