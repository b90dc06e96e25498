package com.android.thememanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeApplyHandler;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeResourceConfigurator;
import com.android.thememanager.util.ThemeUtils;
import com.android.thememanager.util.WallpaperHelper;
import com.miui.mihome2.R;

import java.util.ArrayList;

import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

/**
 * A tab of ThemeTabActivity in local mode: the resources of one type kept on this phone (its
 * "resource_context_key" argument names the type). Theme files can be imported from storage;
 * pictures and sounds can also come from another app's picker.
 */
public class LocalResourceFragment extends ResourceListFragment {
    long resourceType;
    ResourceImportHandler importHandler;
    boolean progressBarVisible;
    Intent targetIntent;
    ArrayList resolveInfoList;

    @Override
    protected ResourceGridAdapter createAdapter() {
        // Sounds are listed with their durations and the system's own sounds.
        return this.resourceContext.getResourceFormat() == 3 ? new RingtoneResourceFragment(this, this.resourceContext)
                : new ResourceListAdapter(this, this.resourceContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.resource_list;
    }

    @Override
    protected int getSourceType() {
        return 1;
    }

    @Override
    protected void initAdapters() {
        this.resourceType = (Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
        ThemePaths.initPaths(this.mActivity, this.resourceType);
        this.importHandler = ThemeImportHandler.getInstance();
        super.initAdapters();
    }

    /** A sound tapped outside a picker becomes the default sound of its type, through ThemeApplier. */
    @Override
    protected BatchResourceHandler createResourceLoader() {
        return ThemeResourceConfigurator.isWallpaperType(this.resourceType) ? super.createResourceLoader()
                : new ThemeApplyHandler(this, this.adapter, this.resourceContext, this.resourceType);
    }

    @Override
    protected View getHeaderView() {
        View header = LayoutInflater.from(this.mActivity).inflate(R.layout.local_resource_header, null);
        View button = header.findViewById(R.id.local_resource_button);
        if (ThemeResourceConfigurator.isSelfDescribing(this.resourceType)) {
            button.setOnClickListener(new ThirdPartyPickerClickListener(this));
        } else {
            button.setOnClickListener(new ResourceImportClickListener(this));
        }
        return header;
    }

    /** The phone's resources are read when the tab shows first and each time it shows again. */
    @Override
    protected void onFirstLoad() {
        this.adapter.loadAllData();
    }

    @Override
    protected void onReload() {
        this.adapter.loadAllData();
    }

    void loadData() {
        loadResources();
    }

    /** As the phone's list loads, an import pass starts unless one runs; its scan finds the theme files in storage. */
    @Override
    protected void loadResources() {
        super.loadResources();
        this.importHandler.startImport(false);
    }

    void refreshView() {
        this.adapter.notifyDataSetChanged();
    }

    /** The other apps that can pick a picture or a sound of this type. */
    void prepareForPicker() {
        this.targetIntent = new Intent(Intent.ACTION_GET_CONTENT);
        this.targetIntent.setType(ThemeResourceConfigurator.isMediaType(this.resourceType) ? "audio/*" : "image/*");
        this.resolveInfoList = new ArrayList(this.mActivity.getPackageManager().queryIntentActivities(this.targetIntent, 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 || requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                if (requestCode == 101) {
                    ThemeUtils.setRingtone(this.mActivity, ThemeResourceConfigurator.getRingtoneType(this.resourceType),
                            ThemeUtils.getFilePathFromUri(this.mActivity, data.getData()));
                } else {
                    WallpaperHelper.applyWallpaper(this.mActivity, this, this.resourceType, data.getData(), false, false);
                }
            }
            return;
        }
        WallpaperHelper.onCropResult(this.mActivity, requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
