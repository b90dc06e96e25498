/*
 * Shows a non-cancelable progress dialog with the theme import message as soon as the activity is
 * created, and finishes when a new intent arrives with ImportComplete set to true.
 */
package com.android.launcher2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.miui.mihome2.R;

public class LauncherWaitingActivity
  extends Activity
{
  private Dialog progressDialog = null;
  private TextView messageView = null;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    startLoading();
  }

  @Override
  protected void onDestroy()
  {
    dismissProgressDialog();
    super.onDestroy();
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Only a later intent delivered to this running instance ends the wait; intents without the
    // extra leave the dialog up.
    if (intent.getBooleanExtra("ImportComplete", false))
    {
      dismissProgressDialog();
      finish();
    }
  }
  
  public void startLoading()
  {
    showProgressDialog(R.style.ProgressDialogTheme, R.layout.progress_dialog_tip);
  }
  
  public void showProgressDialog(int theme, int layoutResId)
  {
    // Each call builds a new dialog and replaces the field, so only the latest one is dismissed
    // later.
    this.progressDialog = new Dialog(this, theme);
    this.progressDialog.setContentView(layoutResId);
    this.messageView = ((TextView)this.progressDialog.findViewById(R.id.edit));
    this.messageView.setText(R.string.theme_import_msg);
    this.messageView.setTextColor(getResources().getColor(R.color.dim_foreground_holo_light));
    this.progressDialog.show();
    this.progressDialog.setCancelable(false);
  }
  
  public void dismissProgressDialog()
  {
    if (this.progressDialog != null)
    {
      this.progressDialog.dismiss();
      // Clearing the field turns a second dismiss, such as onNewIntent followed by onDestroy, into
      // a no-op.
      this.progressDialog = null;
    }
  }
}
