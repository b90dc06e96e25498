/*
 * Theme-specific operation handler that applies the current resource through ThemeApplier, using
 * parameters supplied from outside, and adds checks and bookkeeping around the base class's
 * events. An apply event first marks ApplyState as requested. It then stops with a dialog if no
 * module flags are selected, and otherwise hands on to the base class. Download and apply events
 * gather the theme id and title into string maps before or after delegating. Wallpaper crop
 * results are routed to WallpaperHelper, and imports go through the shared ThemeImportHandler.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.importer.ThemeImportHandler;
import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

public class ThemeOperationHandler
extends ResourceOperationHandler
implements ThemeConstants {
    /**
     * Null until setApplyParameters is called; the apply-event check and trackApplyEvent both read
     * it, so it has to be set before the user can apply.
     */
    private ThemeApplyParameters applyParameters;

    public ThemeOperationHandler(Context context, ResourceContext resourceContext, ResourceOperationView resourceOperationView) {
        super(context, resourceContext, resourceOperationView);
    }

    public void setApplyParameters(ThemeApplyParameters themeApplyParameters) {
        this.applyParameters = themeApplyParameters;
    }

    /** The modules of a theme can be chosen only while it can be applied. */
    public boolean isSelectMode() {
        return canApplyResource();
    }

    @Override
    protected void applyResource() {
        // Nothing happens, tracking included, when the base class reports that the resource cannot
        // be applied.
        if (this.canApplyResource()) {
            ThemeApplier.apply((Activity)this.mContext, this.resourceContext, this.resource, this.applyParameters);
            this.trackApplyEvent();
        }
    }

    @Override
    public void onDownloadEventPerformed() {
        // Theme info is gathered before the base class handles the download event.
        this.trackThemeInfo();
        super.onDownloadEventPerformed();
    }

    @Override
    public void onDownloadSuccessful(String path, String onlineId) {
        this.trackThemeId(onlineId);
        super.onDownloadSuccessful(path, onlineId);
    }

    @Override
    public void onApplyEventPerformed() {
        // The request is recorded before the module check, so it stays set even when the dialog
        // below stops the apply.
        ApplyState.setRequested(true);
        if (!this.hasApplyModules()) {
            new AlertDialog.Builder(this.mContext).setMessage(R.string.apply_theme_no_select_message).setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        super.onApplyEventPerformed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These two request codes are handed to WallpaperHelper instead of the base handler.
        if (requestCode == 28673 || requestCode == 28674) {
            WallpaperHelper.onCropResult(this.mContext, requestCode, resultCode);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean hasApplyModules() {
        // countApplyFlags receives the parameters object itself; a count of zero blocks the apply
        // in onApplyEventPerformed.
        return ThemeUtils.countApplyFlags(this.applyParameters) > 0;
    }

    private void trackApplyEvent() {
        Map<String, String> map = new HashMap<String, String>();
        String string = ThemeUtils.getResourceOnlineId(this.resource);
        String string2 = this.resource.getTitle();
        // String concatenation turns the flag bits into decimal text (flags 6 give "6"), so this
        // value is never null.
        String applyModules = "" + this.applyParameters.applyFlags;
        // The entry is the flag of the context's resource code; a code unknown to
        // ThemeResourceMapping gives "0".
        String string3 = "" + ThemeResourceMapping.getFlagByName(this.resourceContext.getResourceCode());
        map.put("theme_id", ThemeUtils.nullToUndefined(string));
        map.put("theme_name", ThemeUtils.nullToUndefined(string2));
        map.put("apply_modules", ThemeUtils.nullToUndefined(applyModules));
        map.put("apply_entry", ThemeUtils.nullToUndefined(string3));
    }

    private void trackThemeId(String string) {
        if (this.resource != null) {
            Map<String, String> map = new HashMap<String, String>();
            string = ThemeUtils.nullToUndefined(string);
            map.put("theme_id", string);
        }
    }

    private void trackThemeInfo() {
        if (this.resource != null) {
            Map<String, String> map = new HashMap<String, String>();
            String string = ThemeUtils.getResourceOnlineId(this.resource);
            String string2 = this.resource.getTitle();
            map.put("theme_id", ThemeUtils.nullToUndefined(string));
            map.put("theme_name", ThemeUtils.nullToUndefined(string2));
        }
    }

    @Override
    protected ResourceImportHandler createImportHandler() {
        return ThemeImportHandler.getInstance();
    }
}
