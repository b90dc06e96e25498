/*
 * A Runnable that shows a short toast with the theme_import_fail string, formatted with the theme
 * name, using the handler's application context.
 */
package com.android.thememanager.batchimport;

import android.widget.Toast;

import com.miui.mihome2.R;

class ImportFailToast
    implements Runnable
{
    final BatchImportHandler importHandler;
    final String themeName;

    ImportFailToast(BatchImportHandler paramBatchImportHandler, String paramString)
    {
        this.importHandler = paramBatchImportHandler;
        this.themeName = paramString;
    }

    @Override
    public void run()
    {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.importHandler.appContext, this.importHandler.appContext.getString(R.string.theme_import_fail, this.themeName), 0).show();
    }
}
