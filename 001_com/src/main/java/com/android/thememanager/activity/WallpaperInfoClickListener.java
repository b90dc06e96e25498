/*
 * Shows a dialog with the current resource's author, formatted size and last-updated date. The
 * view is inflated with the dialog's own context and attached before showing.
 */
package com.android.thememanager.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.text.DateFormat;
import java.util.Date;

import miui.mihome.resourcebrowser.util.ResourceHelper;

class WallpaperInfoClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;
    
    WallpaperInfoClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.resource_title).setCancelable(true)
                .setPositiveButton(R.string.close, null).create();
        // Inflating with the dialog's context gives the content the dialog's theme.
        View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.wallpaper_detail_info, null);

        ((TextView)view.findViewById(R.id.author)).setText(activity.nullToEmpty(activity.resource.getAuthor()));
        
        String sizeText = "";
        // Any exception from size formatting leaves the size field blank instead of aborting the
        // dialog.
        try {
            sizeText = ResourceHelper.formatFileSize(activity.resource.getSize());
        } catch (Exception ex) {
        }
        ((TextView)view.findViewById(R.id.size)).setText(sizeText);
        
        String modifiedTime = "";
        // An updated time of zero or less is shown as blank; otherwise it is formatted with the
        // default locale's date style.
        if (activity.resource.getUpdatedTime() > 0) {
            modifiedTime = DateFormat.getDateInstance().format(new Date(activity.resource.getUpdatedTime()));
        }
        ((TextView)view.findViewById(R.id.modifiedTime)).setText(modifiedTime);

        ((TextView)view.findViewById(R.id.downloadCount)).setText("");
        
        // setView is called after create and before show, so the content is attached when the
        // dialog first appears.
        dialog.setView(view);
        dialog.show();
	}
}
