package com.android.launcher2;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherWidgetHost extends AppWidgetHost {
    private Launcher launcher;

    public LauncherWidgetHost(final Context context, final Launcher launcher, final int id) {
        super(context, id);
        this.launcher = launcher;
    }

    @Override
    protected AppWidgetHostView onCreateView(final Context context, final int appWidgetId,
            final AppWidgetProviderInfo appWidget) {
        // Each hosted widget gets a LauncherAppWidgetHostView tied to the launcher instead of the default
        // AppWidgetHostView.
        return new LauncherAppWidgetHostView(context, this.launcher);
    }

}
