package com.android.thememanager.util;

import android.content.Context;
import android.content.Intent;

import miui.mihome.resourcebrowser.ResourceContext;

/**
 * Sets up a resource context for a type or an intent, under the names that the resource browser
 * calls; the work itself is ThemeResourceConfigurator's.
 */
public class ThemeResourceUtils {
    public static ResourceContext initResourceContext(ResourceContext context, long resourceType, Context appContext) {
        return ThemeResourceConfigurator.configureForResourceType(context, resourceType, appContext);
    }

    public static ResourceContext fillResourceContext(ResourceContext context, Intent intent, Context appContext) {
        return ThemeResourceConfigurator.configureFromIntent(context, intent, appContext);
    }
}
