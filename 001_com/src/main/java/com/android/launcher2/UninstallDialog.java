/*
 * Confirmation panel for uninstalling an installed package or a shortcut's app, deleting a preset
 * app, or dismissing a folder. Each bind method fills in the title, icon, message and OK label and
 * sets mState; onConfirm and onCancel then act on that state. Confirming uninstalls a package,
 * removes and reports a preset entry, or deletes a folder's record. Cancelling puts a shortcut,
 * preset item or folder back through addItemAt. setFrame pins the panel's height to mOffset, while
 * the height that layout asked for is kept for getBottomGap.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.miui.home.config.SdkUtils;
import com.miui.mihome.RootTaskManager;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;
import java.lang.reflect.Method;

public class UninstallDialog extends FrameLayout {
    private static String TAG = "MiHomeLog-UninstallDialog";
    private View mButtons;
    private ShortcutIcon mIcon;
    private ItemInfo mItemInfo;
    Launcher mLauncher;
    private TextView mMessage;
    private View mMessages;
    private int mOffset;
    private String mPackageName;
    private TextView mTitle;
    private ItemSequence mShortcutInfo = null;
    private Button mOkButton = null;
    /**
     * States for mState: idle, shortcut, preset app, package and folder. The bind methods and
     * switches use the literal numbers 0 to 4 rather than these fields.
     */
    private final int mStateIdle = 0;
    private final int mStateShortcut = 1;
    private final int mStatePresetApp = 2;
    private final int mStatePackage = 3;
    private final int mStateFolder = 4;
    private int mState = 0;
    /**
     * Frame height that layout asked for, recorded by setFrame before the frame is cut to mOffset.
     */
    private int mBottom = 0;

    public UninstallDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mOffset = 0;
    }

    public int getBottomGap() {
        // Requested height minus the current top; for example, a requested height of 300 with a
        // top of 40 gives 260.
        return this.mBottom - getTop();
    }

    @Override // android.view.View
    protected boolean setFrame(int left, int top, int right, int bottom) {
        this.mBottom = bottom - top;
        return super.setFrame(left, top, right, this.mOffset + top);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        this.mTitle = (TextView) findViewById(R.id.title);
        this.mMessage = (TextView) findViewById(R.id.uninstall_message);
        this.mIcon = (ShortcutIcon) findViewById(R.id.icon);
        // The icon is sized to one workspace cell inside the linear layout.
        this.mIcon.setLayoutParams(new LinearLayout.LayoutParams(CellUtils.getCellWidthPx(), CellUtils.getCellHeightPx()));
        this.mMessages = findViewById(R.id.messages);
        this.mButtons = findViewById(R.id.buttons);
        this.mOkButton = (Button) findViewById(R.id.btnOk);
    }

    public void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
    }

    public void setOffset(int offset) {
        this.mOffset = offset;
        int t = getTop();
        // Applies the new height at once through the parent's setFrame, bypassing this class's
        // override, so mBottom keeps the last requested height.
        super.setFrame(getLeft(), t, getRight(), t + this.mOffset);
    }

    /**
     * Stores the shortcut for onCancel and onConfirm and always returns true.
     */
    public boolean bindShortcut(ShortcutInfo info) {
        setTitle(info.title);
        setIcon(info.loadIcon(getContext(), this.mLauncher.getModel()));
        this.mItemInfo = info;
        this.mState = 1;
        this.mOkButton.setText(R.string.uninstall);
        this.mMessage.setText(R.string.uninstall_dialog_message);
        return true;
    }

    public boolean bindPackage(String pkgName) {
        PackageManager manager = this.mContext.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = manager.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed; handled below
        }
        // An unknown package resets the dialog to idle and returns false.
        if (appInfo == null) {
            this.mState = 0;
            return false;
        }
        setTitle(appInfo.loadLabel(manager));
        setIcon(appInfo.loadIcon(manager));
        this.mPackageName = pkgName;
        this.mState = 3;
        this.mOkButton.setText(R.string.uninstall);
        this.mMessage.setText(R.string.uninstall_dialog_message);
        return true;
    }

    /**
     * Keeps the whole item sequence, not just the item, because removeFromLauncher needs its
     * placement listener.
     */
    public boolean bindPresetApp(ItemSequence cellInfo) {
        ShortcutInfo info = (ShortcutInfo) cellInfo.getItemInfo();
        setPresetTitle(info.title);
        setIcon(info.loadIcon(getContext(), this.mLauncher.getModel()));
        this.mShortcutInfo = cellInfo;
        this.mState = 2;
        this.mOkButton.setText(R.string.delete);
        this.mMessage.setText(R.string.preset_app_delete_message);
        return true;
    }

    public boolean bindFolder(ItemSequence cellInfo) {
        FolderInfo info = (FolderInfo) cellInfo.getItemInfo();
        setFolderTitle(info.title);
        // The folder icon is drawn into a bitmap at scale 1.0 and shown as the dialog icon.
        FolderIcon folderIcon = (FolderIcon) cellInfo.current().getContent();
        setIcon(new BitmapDrawable(this.mLauncher.getResources(), DragController.createDragBitmap(folderIcon.getIconContainer(), 1.0f)));
        this.mItemInfo = info;
        this.mState = 4;
        this.mOkButton.setText(R.string.folder_dismiss_ok);
        this.mMessage.setText(R.string.folder_dismiss_message);
        return true;
    }

    private void setTitle(CharSequence title) {
        this.mTitle.setText(String.format(getContext().getResources().getString(R.string.uninstall_dialog_title_format), title));
    }

    private void setFolderTitle(CharSequence title) {
        this.mTitle.setText(String.format(getContext().getResources().getString(R.string.folder_dismiss_title), title));
    }

    private void setPresetTitle(CharSequence title) {
        this.mTitle.setText(String.format(getContext().getResources().getString(R.string.preset_app_delete_title), title));
    }

    private void setIcon(Drawable drawable) {
        // No second bitmap is passed here, unlike in ShortcutIcon.bindItem.
        this.mIcon.setIconDrawable(drawable, null);
    }

    public boolean isIdle() {
        return this.mState == 0;
    }

    public void onCancel() {
        // States 1 and 4 put the item back with addItemAt. State 2 first removes the item from its
        // folder without touching the database and then re-adds it. State 3 and idle do nothing.
        // mState keeps its value here.
        switch (this.mState) {
            case 1:
                this.mLauncher.addItemAt(this.mItemInfo, false);
                this.mItemInfo = null;
                return;
            case 2:
                removeFromLauncher(this.mShortcutInfo, false);
                this.mLauncher.addItemAt(this.mShortcutInfo.getItemInfo(), false);
                this.mShortcutInfo = null;
                return;
            case 3:
            default:
                return;
            case 4:
                this.mLauncher.addItemAt(this.mItemInfo, false);
                this.mItemInfo = null;
                return;
        }
    }

    public void onConfirm() {
        switch (this.mState) {
            case 1:
                // Uninstalls the shortcut's package and passes the shortcut along, so a failed
                // delete can put it back.
                deletePackage2(((ShortcutInfo) this.mItemInfo).getPackageName(), (ShortcutInfo) this.mItemInfo);
                this.mItemInfo = null;
                return;
            case 2:
                // Removes the preset entry from its folder and the database, reports the deletion,
                // then cancels its download. The item must be a PresetAppInfo or the cast throws.
                removeFromLauncher(this.mShortcutInfo, true);
                NetworkUtils.reportPresetAppAsync(this.mContext, ((ShortcutInfo) this.mShortcutInfo.getItemInfo()).getPackageName(), "delete_preset_app");
                PresetAppInfo app = (PresetAppInfo) this.mShortcutInfo.getItemInfo();
                app.cancelDownload();
                this.mShortcutInfo = null;
                return;
            case 3:
                // The package state passes no shortcut, so nothing is restored on failure.
                deletePackage2(this.mPackageName, null);
                return;
            case 4:
                FolderInfo folderInfo = (FolderInfo) this.mItemInfo;
                // The folder's row is deleted through the content resolver before the launcher
                // removes the folder and confirms the deletion.
                Uri uri = FavoritesContract.getFavoriteUri(folderInfo.id);
                this.mLauncher.getContentResolver().delete(uri, null, null);
                this.mLauncher.removeFolder(folderInfo);
                this.mLauncher.confirmFolderDelete(folderInfo);
                return;
            default:
                return;
        }
    }

    private void deletePackage2(String packageName, ShortcutInfo info) {
        // Three routes: a root uninstall when root access is available; otherwise
        // PackageManager.deletePackage with an observer when a callback method is found, and
        // without one when it is not.
        if (RootTaskManager.getInstance().checkRootAccess()) {
            RootTaskManager.getInstance().uninstallPackage(packageName);
        } else if (hasPackageDeletedCallback()) {
            PackageManager manager = this.mContext.getPackageManager();
            DeleteObserver observer = new DeleteObserver(this, info);
            manager.deletePackage(packageName, observer, 0);
        } else {
            this.mContext.getPackageManager().deletePackage(packageName, null, 0);
        }
    }

    public void removeFromLauncher(ItemSequence cellInfo, boolean deleteFromDatabase) {
        // Only items placed by a Folder are removed from it here; items placed by anything else
        // are not.
        if (cellInfo.placementListener instanceof Folder) {
            Folder folder = (Folder) cellInfo.placementListener;
            folder.removeItem((ShortcutInfo) cellInfo.getItemInfo());
        }
        if (deleteFromDatabase) {
            LauncherModel.deleteItemFromDatabase(this.mLauncher, cellInfo.getItemInfo());
        }
    }

    public void setContentAlpha(float alpha) {
        this.mMessages.setAlpha(alpha);
        this.mButtons.setAlpha(alpha);
    }

    public ShortcutIcon getIcon() {
        return this.mIcon;
    }

    class DeleteObserver extends IPackageDeleteObserver.Stub {
        final UninstallDialog dialog;
        ShortcutInfo mInfo;

        public DeleteObserver(UninstallDialog dialog, ShortcutInfo info) {
            this.dialog = dialog;
            this.mInfo = info;
            if (System.currentTimeMillis() < 0) {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    packageDeleted(true);
                } catch (RemoteException e) {
                }
            }
        }

        /**
         * Boolean callback that handles only failure. runOnUiThread moves the error message and
         * the re-adding of the shortcut, if any, onto the UI thread.
         */
        public void packageDeleted(boolean succeeded) {
            if (!succeeded) {
                this.dialog.mLauncher.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        DeleteObserver.this.dialog.mLauncher.showErrorMessage(R.string.failed_to_delete_temporary);
                        if (DeleteObserver.this.mInfo != null) {
                            DeleteObserver.this.dialog.mLauncher.addItemAt(DeleteObserver.this.mInfo, false);
                        }
                    }
                });
            }
        }

        @Override // android.content.pm.IPackageDeleteObserver
        public void packageDeleted(String packageName, int returnCode) {
            // A return code of 1 passes the package to PackageUpdater.updatePackage with false.
            // Any other code shows an error and re-adds the shortcut, if there is one, on the UI
            // thread.
            if (returnCode == 1) {
                PackageUpdater.updatePackage(this.dialog.mContext, packageName, false);
            } else {
                this.dialog.mLauncher.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        DeleteObserver.this.dialog.mLauncher.showErrorMessage(R.string.failed_to_delete_temporary);
                        if (DeleteObserver.this.mInfo != null) {
                            DeleteObserver.this.dialog.mLauncher.addItemAt(DeleteObserver.this.mInfo, false);
                        }
                    }
                });
            }
        }
    }

    private boolean hasPackageDeletedCallback() {
        // From Honeycomb on, the stub is checked for packageDeleted(String, int); before that, for
        // packageDeleted(boolean). getMethod throws rather than returning null, so a missing
        // method ends in the NoSuchMethodException branch.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            try {
                Method method = IPackageDeleteObserver.Stub.class.getMethod("packageDeleted", String.class, Integer.TYPE);
                if (method != null) {
                    return true;
                }
                return false;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException", e);
                return false;
            } catch (NoSuchMethodException e2) {
                Log.i(TAG, "NoSuchMethodException--public void packageDeleted(String packageName, int result)");
                return false;
            }
        }
        try {
            Method method2 = IPackageDeleteObserver.Stub.class.getMethod("packageDeleted", Boolean.TYPE);
            if (method2 == null) {
                return false;
            }
            return true;
        } catch (IllegalArgumentException e3) {
            Log.e(TAG, "IllegalArgumentException", e3);
            return false;
        } catch (NoSuchMethodException e4) {
            Log.i(TAG, "NoSuchMethodException--public void packageDeleted(boolean succeeded)");
            return false;
        }
    }
}
