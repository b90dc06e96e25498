package com.android.launcher2;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view of one hosted app widget on the home screen, tied to the Launcher that shows it.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    final Launcher launcher;

    public LauncherAppWidgetHostView(Context context, Launcher launcher) {
        super(context);
        this.launcher = launcher;
    }
}
