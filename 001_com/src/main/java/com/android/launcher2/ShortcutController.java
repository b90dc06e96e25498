package com.android.launcher2;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the shortcut icons whose title is their component's name (bindShortcutName) and reads
 * those names again from the package manager when the launcher refreshes, a folder changes or an
 * item is launched. Icons are let go when their folder closes, their package goes or the launcher
 * is destroyed.
 */
public class ShortcutController {
    private final Launcher mLauncher;
    private final HashMap<ComponentName, ShortcutIcon> mIcons = new HashMap<ComponentName, ShortcutIcon>();

    public ShortcutController(Launcher launcher) {
        mLauncher = launcher;
    }

    public void bindShortcutName(ShortcutIcon icon, ComponentName name) {
        if (name != null) {
            mIcons.put(name, icon);
            bindName(name);
        }
    }

    public void refresh() {
        for (ComponentName name : mIcons.keySet()) {
            bindName(name);
        }
    }

    public void updateFolder(FolderInfo info) {
        for (int i = 0; i < info.count(); i++) {
            ShortcutInfo item = info.getItem(i);
            if (item.intent != null && item.intent.getComponent() != null) {
                bindName(item.intent.getComponent());
            }
        }
    }

    public void onItemLaunched(ComponentName name) {
        bindName(name);
    }

    public void release(ComponentName name) {
        mIcons.remove(name);
    }

    public void removePackage(String packageName) {
        for (Iterator<ComponentName> it = mIcons.keySet().iterator(); it.hasNext();) {
            if (it.next().getPackageName().equals(packageName)) {
                it.remove();
            }
        }
    }

    public void onDestroy() {
        mIcons.clear();
    }

    /** An icon not held here, or a component the package manager no longer knows, is left as it is. */
    private void bindName(ComponentName name) {
        ShortcutIcon icon = name == null ? null : mIcons.get(name);
        if (icon == null) {
            return;
        }
        PackageManager pm = mLauncher.getPackageManager();
        try {
            icon.setTitle(pm.getActivityInfo(name, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // the name shown so far stays
        }
    }
}
