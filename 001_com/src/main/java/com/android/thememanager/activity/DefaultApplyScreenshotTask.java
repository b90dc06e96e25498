/*
 * Screenshot apply task: the background step prepares the screenshot before unzipping the theme,
 * and the result step applies the unzipped resource, falling back to the default resource when
 * needed.
 */
package com.android.thememanager.activity;

import android.text.TextUtils;

import miui.mihome.resourcebrowser.model.Resource;

class DefaultApplyScreenshotTask extends ApplyScreenshotTask {
	final ApplyThemeForScreenshot screenshot;

	DefaultApplyScreenshotTask(ApplyThemeForScreenshot apply) {
		super(apply);
		this.screenshot = apply;
	}

	@Override
	protected void onResultLoaded(Resource i) {
		super.onResultLoaded(i);
		Resource target = i;
		// TextUtils.equals tolerates a null targetName; with any other name, a null result is
		// passed to applyResource unchanged.
		if (target == null && TextUtils.equals(screenshot.targetName, "default")) {
			target = screenshot.getDefaultResource();
		}
		screenshot.applyResource(target);
	}

	@Override
	protected Object doInBackground(Object[] obj) {
		return unzipTheme((String[]) obj);
	}

	@Override
	protected Resource unzipTheme(String... s) {
		screenshot.prepareScreenshot();
		return super.unzipTheme(s);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onResultLoaded((Resource) obj);
	}
}
