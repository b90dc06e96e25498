/*
 * Shows an external icon panel for a launcher view and hides that view while the panel is up.
 * showPanel registers this receiver for panel commands, then starts an intent aimed at the panel
 * package that carries a bitmap of the view. A "hide" command makes the view invisible and is
 * answered with "ok", and an "ok" command tears the panel state down. panelView doubles as the
 * open-panel flag, and registered guards the calls to unregisterReceiver.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

class IconPanelReceiver extends BroadcastReceiver
{
    final Launcher launcher;
    private IntentFilter panelFilter;
    private String panelPackage;
    private View panelView;
    private boolean registered;
    
    IconPanelReceiver(final Launcher launcher) {
        this.panelFilter = new IntentFilter("miui.intent.action.ICON_PANEL_COMMAND");
        this.launcher = launcher;
    }
    
    public void showPanel(final Context context, final View panelView, final String panelPackage) {
        // Only one panel can be open at a time, so a second call while one is open does nothing.
        if (this.panelView != null) {
            return;
        }
        this.panelView = panelView;
        this.panelPackage = panelPackage;
        context.registerReceiver(this, this.panelFilter);
        this.registered = true;
        final Intent intent = new Intent("miui.intent.action.ICON_PANEL");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(panelPackage);
        // The bitmap is drawn at scale 1. If no bitmap can be made, the intent is sent without the
        // icon extra.
        final Bitmap viewBitmap = DragController.createViewBitmap(panelView, 1.0f);
        if (viewBitmap != null) {
            intent.putExtra("miui.intent.extra.ICON", viewBitmap);
        }
        this.launcher.startItemActivity(intent, panelView.getTag(), panelView);
    }
    
    private void hidePanel(final Context context) {
        if (this.panelView == null) {
            return;
        }
        if (this.registered) {
            context.unregisterReceiver(this);
            this.registered = false;
        }
        // A view that is detached from its window keeps panelView set and stays invisible, so
        // register can listen again later.
        if (this.panelView.getWindowToken() != null) {
            this.panelView.setVisibility(View.VISIBLE);
            this.panelView = null;
        }
    }
    
    /** On resume, listens again for a panel that stayed open while its view was detached. */
    public void register(final Context context) {
        if (this.panelView != null) {
            context.registerReceiver(this, this.panelFilter);
            this.registered = true;
        }
    }
    
    public void stop(final Context context) {
        this.hidePanel(context);
    }
    
    public void release(final Context context) {
        this.hidePanel(context);
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (this.panelView == null) {
            return;
        }
        final String stringExtra = intent.getStringExtra("miui.intent.extra.ICON_PANEL_COMMAND");
        if ("hide".equals(stringExtra)) {
            this.panelView.setVisibility(View.INVISIBLE);
            // The incoming intent is reused as the reply, addressed to the panel package and
            // carrying an "ok" command.
            intent.setAction("miui.intent.action.ICON_PANEL_COMMAND");
            intent.setPackage(this.panelPackage);
            intent.putExtra("miui.intent.extra.ICON_PANEL_COMMAND", "ok");
            context.sendBroadcast(intent);
        }
        else if ("ok".equals(stringExtra)) {
            this.hidePanel(context);
        }
    }
}
