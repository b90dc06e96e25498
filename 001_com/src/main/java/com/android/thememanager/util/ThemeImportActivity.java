/*
 * Shows a non-cancelable progress dialog while ThemeImportTask runs with the launching intent. A
 * later intent carrying ImportComplete true dismisses the dialog and finishes the activity, and
 * other new intents are ignored.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.miui.mihome2.R;

public class ThemeImportActivity extends Activity 
{
    private Dialog progressDialog = null;
    private TextView tipView = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent(); 
        startLoading();
        new ThemeImportTask(this, intent).execute(); 
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("ImportComplete", false)) {
            dismissProgressDialog();
            finish();
        }
    }
    
    public void startLoading() 
    {
        showProgressDialog(R.style.ProgressDialogTheme, R.layout.progress_dialog_tip);  
    }

    public void showProgressDialog(int themeId, int resourceId) 
    {
        progressDialog = new Dialog(this, themeId);
        progressDialog.setContentView(resourceId);
        // The layout must contain a TextView with id edit, or the next line throws.
        tipView = (TextView)progressDialog.findViewById(R.id.edit);
        tipView.setText(R.string.theme_import_msg);
        tipView.setTextColor(this.getResources().getColor(R.color.dim_foreground_holo_light));
        progressDialog.show();
        // setCancelable(false) keeps the back key from closing the dialog.
        progressDialog.setCancelable(false);
    }
    
    public void dismissProgressDialog() 
    {
        // Clearing the field makes repeated calls do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
