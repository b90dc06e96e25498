/*
 * Runnable that ThemeImportHandler posts to its main-looper Handler when an import fails; it shows
 * a short toast naming the failed file, using the handler's application context.
 */
package com.android.thememanager.importer;

import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class ImportFailToast implements Runnable {
    final ThemeImportHandler importHandler;
    final String displayName;

    ImportFailToast(ThemeImportHandler importHandler, String displayName) {
        this.importHandler = importHandler;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        ToastUtils.makeToastText(this.importHandler.appContext, this.importHandler.appContext.getString(R.string.theme_import_fail, new Object[]{this.displayName}), 0).show();
    }
}
