/*
 * Decides where to send a theme launch based on which packages are installed: a broadcast to
 * com.miui.mihome2 when that package is installed and passes the V5 theme check, a VIEW intent
 * toward com.android.thememanager when that package is installed, or the local ThemeDetailActivity
 * otherwise. Before handing off, initializedThemeData may start a background copy of the built-in
 * theme files. In that case mLoadingProgressDialog is set, onCreate skips its own hand-off, and
 * the task's onPostExecute does it instead, then closeProgressDialog finishes the activity. First
 * activation is also recorded once in the background.
 */
package com.miui.themeapk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.themeapk.idF19D7DA45B524309A20E620490A1AACC.R;

public class ThemeActivity extends Activity {
    /**
     * Non-null only while a background theme copy is running; onCreate reads it to tell whether
     * the hand-off was deferred.
     */
    private Dialog mLoadingProgressDialog = null;
    private TextView mLoading = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every launch, but only starts work when Utils.isThemeFirstDot reports true.
        doRecordOperationOnThemeApkActivate();
        if (Utils.isInstalled(this, "com.miui.mihome2") && Utils.isSupportV5Theme(this, "com.miui.mihome2")) {
            initializedThemeData();
            // Null here means no copy was started, either because the files already exist or
            // because no SD card was found (only a toast is shown), so the hand-off happens now.
            if (mLoadingProgressDialog == null) {
                Intent intent = new Intent();
                intent.setAction("miui.intent.extra.MIHOME_START_THEME_APK_ACTION");
                // Lets the broadcast also reach receivers in packages that are in the stopped
                // state.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra(Utils.THEME_NAME, Utils.getThemeApkFileName(this));
                sendBroadcast(intent);
                finish();
            }
        } else if (Utils.isInstalled(this, "com.android.thememanager")) {
            // The tip dialog is shown only when both version checks return true; in every other
            // case the VIEW intent is sent.
            if (!VersionManager.isLaterThanHoneycombMR2() || !VersionManager.isBeforeThanICS()) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String themeName = Utils.getThemeApkFileName(this);
                // The theme file name must contain ".mtz": "abc.mtz" yields "abc", while a name
                // without it makes indexOf return -1 and substring throw.
                intent.setData(Uri.parse("http://themes.example/detail/" + themeName.substring(0, themeName.indexOf(".mtz"))));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reuses the same intent, keeping its data URI, but targets an explicit theme
                    // manager activity; this second start is outside the try block.
                    intent.setClassName("com.android.thememanager", 
                        "com.android.thememanager.activity.ThemeTabActivity");
                    startActivity(intent);
                } catch(SecurityException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
                // Reached after success, after the fallback, or after the security error toast, so
                // the activity always closes in this branch.
                finish();
            } else {
                showTipDialog();
            }
        } else {
            initializedThemeData();
            if (mLoadingProgressDialog == null) {
                Intent intent = new Intent(this, ThemeDetailActivity.class);
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
                finish();
            }
        }
    }

    private void initializedThemeData() {
        if (!ThemeUtils.isSDcardExist()) {
            Toast.makeText(this, R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
        } else {
            // Copy the built-in theme files in the background if they are not there yet
            if (!Utils.isThemeExist(Utils.getThemeApkFileName(getApplicationContext()))) {
                // Setting the dialog field here is what makes onCreate defer its hand-off to
                // onPostExecute.
                createCustomProgressDialog(R.style.ProgressDialogTheme, R.layout.loading_progress_dialog);
                new AsyncTask<Void, Void, Void>() {
                    // The application context is captured so the background copy and later checks
                    // do not depend on this activity.
                    private Context context = getApplicationContext();
                    @Override
                    protected Void doInBackground(Void... params) {
                        Utils.copyBuiltInThemeFiles(context);
                        // Marked only after the copy call returns, so an interrupted copy is not
                        // recorded as a first run.
                        Utils.setApkFirstRun(context);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // This also finishes the activity; the hand-off below still uses the outer
                        // activity's startActivity and sendBroadcast.
                        closeProgressDialog();
                        if (Utils.isInstalled(context, "com.miui.mihome2")
                                && Utils.isSupportV5Theme(context, "com.miui.mihome2")) {
                            Intent intent = new Intent();
                            intent.setAction("miui.intent.extra.MIHOME_START_THEME_APK_ACTION");
                            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            intent.putExtra(Utils.THEME_NAME, Utils.getThemeApkFileName(context));
                            sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent(context, ThemeDetailActivity.class);
                            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                    }
                }.execute();
            }
        }
    }
    
    private void showTipDialog() {
        AlertDialog dialg = new AlertDialog.Builder(this)
            .setTitle(R.string.update_miui_rom_title)
            .setMessage(R.string.update_miui_rom_tip)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(R.string.dialog_button_caption, 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

            }).create();
        // Touches outside the dialog do not dismiss it; the button finishes the activity.
        dialg.setCanceledOnTouchOutside(false);
        dialg.show();
    }
    
    public void doRecordOperationOnThemeApkActivate() {
        final boolean firstRun = Utils.isThemeFirstDot(this);
        final String packageName = getPackageName();
        if (firstRun) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute(){
                }
                @Override
                protected Boolean doInBackground(Void... params) {
                    Utils.doRecordOperationOnThemeApkActivate(ThemeActivity.this, packageName,
                            "themeapk_activate_app");
                    // The flag is set only after the record call, so if the task stops early,
                    // recording is tried again on a later launch.
                    Utils.setThemeFirstDot(ThemeActivity.this);
                    return true;
                }
            }.execute();
        }
    }
    
    public void createCustomProgressDialog(int style, int layout) {
        mLoadingProgressDialog = new Dialog(this,style);
        mLoadingProgressDialog.setContentView(layout);
        mLoading = (TextView)mLoadingProgressDialog.findViewById(R.id.loadingmsg);
        mLoading.setText(R.string.progress_dialog_msg);
        mLoadingProgressDialog.show();
        mLoadingProgressDialog.setCancelable(false);
    }
    
    /**
     * Finishes the activity whether or not a dialog was showing, and clears the field so later
     * null checks see no copy in progress.
     */
    public void closeProgressDialog() {
        if (mLoadingProgressDialog != null) {
            mLoadingProgressDialog.dismiss();
            mLoadingProgressDialog = null;
        }
        finish();
    }
}
