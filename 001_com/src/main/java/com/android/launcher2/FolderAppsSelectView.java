/*
 * Full-screen picker that lists workspace shortcuts with the folder's own items ahead of them and
 * lets the user choose which to put in the folder. bind() builds the list and pre-checks entries
 * whose intent matches a folder item, after which the adapter updates the checks and updateTitle()
 * shows the count. Honeycomb and later keep checks in the grid's own checked state, older
 * platforms in the checkedState array, and each method reads whichever store matches the platform.
 * Confirming passes the checked items to Folder.addItems(); confirming, cancelling or Back all end
 * in close(), which asks the folder to remove this view.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderAppsSelectView extends LinearLayout {
    // 所有可选的应用图标	
    GridView appsGrid;
    IconCache model;
    private Button cancelButton;
    private Button okButton;
    private TextView titleView;
    /**
     * Check flags per list position, used instead of the grid's checked state before Honeycomb;
     * sized in bind().
     */
    boolean[] checkedState;
    private Folder folder;

    public FolderAppsSelectView(Context context) {
        super(context);
    }

    public FolderAppsSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderAppsSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.title);
        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        appsGrid = (GridView) findViewById(R.id.folder_content);
        okButton.setOnClickListener(new FolderAppsOkListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // Taking focus lets the view receive key events, including Back.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void confirmSelection() {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            SparseBooleanArray checks = appsGrid.getCheckedItemPositions();
            ArrayList<ShortcutInfo> choosedComps = new ArrayList<ShortcutInfo>();
            // The sparse array can hold entries whose value is false, so only positions mapped to
            // true are collected.
            if (checks.size() > 0) {
                for (int i = 0; i < checks.size(); i++) {
                    if (checks.valueAt(i)) {
                        choosedComps.add((ShortcutInfo) appsGrid.getItemAtPosition(checks.keyAt(i)));
                    }
                }
            }
            folder.addItems(choosedComps);
        } else {
            ArrayList<ShortcutInfo> choosedComps = new ArrayList<ShortcutInfo>();
            if (getCheckedItemCount() > 0) {
                for (int i = 0; i < checkedState.length; i++) {
                    if (checkedState[i]) {
                        choosedComps.add((ShortcutInfo) appsGrid.getItemAtPosition(i));
                    }
                }
            }
            folder.addItems(choosedComps);
        }

        // Closes after adding, so the picker is removed from the drag layer either way.
        close();
    }

    public void cancel() {
        close();
    }

    @Override
    public boolean performClick() {
        cancel();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.cancel();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Removes this view through the folder and drops every reference; a second call finds them
     * null and does nothing.
     */
    private void close() {
        if (folder != null) {
            folder.hideAppsSelect();
            folder = null;
        }
        if (appsGrid != null) {
            appsGrid.setAdapter(null);
            appsGrid.setOnItemClickListener(null);
            appsGrid = null;
        }
        titleView = null;
        cancelButton = null;
        okButton = null;
    }

    private int getCheckedItemCount() {
        int result = 0;
        for (int i = 0; i < checkedState.length; i++) {
            result += checkedState[i] ? 1 : 0;
        }
        return result;
    }

    final void updateTitle() {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            // The title text is followed by the checked count in parentheses, for example three
            // checks append " (3)".
            titleView.setText(mContext.getText(R.string.apps_title) + " (" + appsGrid.getCheckedItemCount() + ")");
        } else {
            titleView.setText(mContext.getText(R.string.apps_title) + " (" + getCheckedItemCount() + ")");
        }
    }

    public void bind(Folder f, FolderInfo info) {
        folder = f;
        LauncherApplication app = (LauncherApplication) mContext.getApplicationContext();
        model = app.getIconCache();

        // Only shortcut items of type 0 on workspace screens are offered, sorted before the
        // folder's items are put in front.
        List<ShortcutInfo> apps = collectWorkspaceItems();
        ShortcutInfo.sortList(apps);

        List<ShortcutInfo> inFolder = new ArrayList<ShortcutInfo>();
        for (int i = 0; i < info.count(); i++) {
            inFolder.add(info.getItem(i));
        }
        ShortcutInfo.sortList(inFolder);
        // Inserting from the end at index 0 keeps the folder items sorted ahead of the rest;
        // folder items A and B and workspace items C and D give A, B, C, D.
        for (int i = inFolder.size() - 1; i >= 0; i--) {
            apps.add(0, inFolder.get(i));
        }

        // Sized to the combined list so each grid position has a flag.
        checkedState = new boolean[apps.size()];
        final FolderAppsAdapter adapter = new FolderAppsAdapter(this, apps);
        appsGrid.setAdapter(adapter);
        appsGrid.setOnItemClickListener(adapter);

        if (info != null) {
            for (int i = 0; i < appsGrid.getCount(); i++) {
                ShortcutInfo si = (ShortcutInfo) appsGrid.getItemAtPosition(i);

                for (int j = 0; j < info.count(); j++) {
                    ShortcutInfo fsi = info.getItem(j);
                    // A position is checked when its intent equals any folder item's intent; the
                    // inner loop stops at the first match.
                    if (si.intent.equals(fsi.intent)) {
                        if (SdkUtils.isHoneycombOrLaterCompat()) {
                            appsGrid.setItemChecked(i, true);
                        } else {
                            checkedState[i] = true;
                        }
                        break;
                    }
                }
            }
        }

        // Top padding of the status bar height keeps the picker content below it.
        setPadding(0, ScreenUtils.getStatusBarHeight(f.launcher), 0, 0);
        updateTitle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is consumed; Back calls close() and, since close() clears its
        // references, the later up event for the same key does nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.close();
        }
        return true;
    }

    private ArrayList collectWorkspaceItems() {
        LauncherApplication app = (LauncherApplication) mContext.getApplicationContext();
        Launcher launcher = app.getLauncher();
        Workspace workspace = launcher.getWorkspace();
        int screenCount = workspace.getScreenCount();
        ArrayList items = new ArrayList();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = workspace.getLayoutAt(i);
            int count = layout.getChildCount();
            for (int j = 0; j < count; j++) {
                View c = layout.getChildAt(j);
                ItemInfo tag = (ItemInfo) c.getTag();
                // Views without a tag and items of any type other than 0 are skipped.
                if (tag != null && tag.itemType == 0) {
                    items.add((ShortcutInfo) tag);
                }
            }
        }

        return items;
    }
}
