/*
 * Applies a theme and, once the apply step finishes, returns the theme's details to the caller of
 * the screenshot activity as its result and then closes it. The modules flag, path, title, author,
 * version and platform are placed in the extras of the result intent.
 */
package com.android.thememanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.thememanager.util.ApplyThemeTask;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

class ScreenshotResultTask extends ApplyThemeTask {
    final ApplyThemeForScreenshot screenshotActivity;
    final Resource themeResource;

    ScreenshotResultTask(ApplyThemeForScreenshot screenshot, Context context, ResourceContext resourceContext, Resource resource, long applyFlags, long resourceFlags, Resource themeResource) {
        super(context, resourceContext, resource, applyFlags, resourceFlags);
        screenshotActivity = screenshot;
        this.themeResource = themeResource;
    }

    @Override
    protected void onPostExecute(Void void_1) {
        super.onPostExecute(void_1);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The modulesFlag meta value has to be a decimal number string; if it is missing or not
        // numeric, parseLong throws here before any result is set.
        bundle.putLong("flag", Long.parseLong(themeResource.getExtraMeta("modulesFlag")));
        bundle.putString("path", screenshotActivity.themePath);
        bundle.putString("title", themeResource.getTitle());
        bundle.putString("author", themeResource.getAuthor());
        bundle.putString("version", themeResource.getVersion());
        bundle.putString("uiVersion", String.valueOf(themeResource.getPlatform()));
        intent.putExtras(bundle);
        // The result is set before finish so that the caller receives it.
        screenshotActivity.setResult(Activity.RESULT_OK, intent);
        screenshotActivity.finish();
    }

}
