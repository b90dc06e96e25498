/*
 * App widget host that creates a LauncherAppWidgetHostView for each hosted widget and binds it to
 * the launcher given at construction.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherAppWidgetHost extends AppWidgetHost {
    private Launcher launcher;

    public LauncherAppWidgetHost(Context context, Launcher launcher, int hostId) {
        super(context, hostId);
        this.launcher = launcher;
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The widget ID and provider info are ignored, so every widget gets the same view type
        // holding the launcher.
        return new LauncherAppWidgetHostView(context, this.launcher);
    }
}
