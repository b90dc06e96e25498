/*
 * Static helpers for the launcher UI: status bar control, joining strings and expanding HTML
 * placeholders, an intent for an app's details screen, and a dialog body view. The methods that
 * change status bar disable flags act only when the process holds the STATUS_BAR permission, and
 * otherwise return silently. Collapsing and expanding choose between a direct StatusBarManager
 * call and a reflective one, depending on DeviceFeatures.useStatusBarPanelsApi. The remaining
 * helpers are independent of one another.
 */
package com.miui.home.util;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.log.Logger;
import com.miui.mihome2.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonUtils {
    /**
     * Does nothing without the STATUS_BAR permission. Otherwise it first passes DISABLE_NONE and
     * then a single flag value.
     */
    public static void disableStatusBar(Context context, StatusBarManager statusBarService) {
        if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            statusBarService.disable(StatusBarManager.DISABLE_NONE);
            statusBarService.disable(1073741824);
        }
    }

    /**
     * enableStatusBar and resetStatusBar both pass DISABLE_NONE, re-enabling the status bar
     * features the process had disabled.
     */
    public static void enableStatusBar(Context context, StatusBarManager statusBarService) {
        if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            statusBarService.disable(StatusBarManager.DISABLE_NONE);
        }
    }

    /**
     * Blocks only pulling the panel down, under the same permission check.
     */
    public static void disableStatusBarExpand(Context context, StatusBarManager statusBarService) {
        if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            statusBarService.disable(StatusBarManager.DISABLE_EXPAND);
        }
    }

    public static void resetStatusBar(Context context, StatusBarManager statusBarService) {
        if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            statusBarService.disable(StatusBarManager.DISABLE_NONE);
        }
    }

    public static void collapseStatusBar(StatusBarManager statusBar) {
        // When DeviceFeatures.useStatusBarPanelsApi returns true, the call goes through
        // reflection, so a missing method is logged instead of thrown.
        if (DeviceFeatures.useStatusBarPanelsApi()) {
            collapsePanelsByReflection(statusBar);
        } else {
            statusBar.collapsePanels();
        }
    }

    public static void expandStatusBar(StatusBarManager statusBar) {
        if (DeviceFeatures.useStatusBarPanelsApi()) {
            expandPanelsByReflection(statusBar);
        } else {
            statusBar.expandNotificationsPanel();
        }
    }

    /**
     * Looks up collapsePanels on StatusBarManager and invokes it on manager. Every reflection
     * failure is logged and swallowed, including a manager that is not a StatusBarManager
     * (IllegalArgumentException) or an exception thrown by the target. Callers therefore get no
     * signal that nothing happened.
     */
    public static void collapsePanelsByReflection(Object manager) {
        try {
            Method collapsePanelsMethod = StatusBarManager.class.getMethod("collapsePanels");
            if (collapsePanelsMethod != null) {
                collapsePanelsMethod.invoke(manager);
            }
        } catch (NoSuchMethodException e) {
            Logger.error("collapsePanelsReflection", "NoSuchMethodException", e);
        } catch (IllegalArgumentException e2) {
            Logger.error("collapsePanelsReflection", "IllegalArgumentException", e2);
        } catch (IllegalAccessException e3) {
            Logger.error("collapsePanelsReflection", "IllegalAccessException", e3);
        } catch (InvocationTargetException e4) {
            Logger.error("collapsePanelsReflection", "InvocationTargetException", e4);
        }
    }

    /**
     * Same pattern as collapsePanelsByReflection, but for expandNotificationsPanel and logging
     * under its own tag.
     */
    public static void expandPanelsByReflection(Object manager) {
        try {
            Method expandPanelsMethod = StatusBarManager.class.getMethod("expandNotificationsPanel");
            if (expandPanelsMethod != null) {
                expandPanelsMethod.invoke(manager);
            }
        } catch (NoSuchMethodException e) {
            Logger.error("expandNotificationsPanelReflection", "NoSuchMethodException", e);
        } catch (IllegalArgumentException e2) {
            Logger.error("expandNotificationsPanelReflection", "IllegalArgumentException", e2);
        } catch (IllegalAccessException e3) {
            Logger.error("expandNotificationsPanelReflection", "IllegalAccessException", e3);
        } catch (InvocationTargetException e4) {
            Logger.error("expandNotificationsPanelReflection", "InvocationTargetException", e4);
        }
    }

    /**
     * Joins with '#' only when both values are present; otherwise it returns whichever is
     * non-null, or an empty string when both are null. For example ("a","b") gives "a#b",
     * (null,"b") gives "b", and ("a",null) gives "a".
     */
    public static String concatWithHash(String value1, String value2) {
        if (value1 == null || value2 == null) {
            return value1 == null ? value2 != null ? value2 : "" : value1;
        } else {
            return new StringBuffer(value1).append("#").append(value2).toString();
        }
    }

    /**
     * Expands marker tokens into HTML tags: "#bs#Hi#be##br#" becomes "<b>Hi</b><br>". #as# yields
     * only "<a", so the attributes and the closing '>' must follow in the source text. A null str
     * throws NullPointerException.
     */
    public static String replaceHtmlPlaceholders(String str) {
        return str.replace("#bs#", "<b>").replace("#be#", "</b>").replace("#br#", "<br>").replace("#as#", "<a").replace("#ae#", "</a>");
    }

    /**
     * Reads the string resource, expands its markers and parses the result into styled text.
     */
    public static CharSequence getHtmlText(Context context, int resId) {
        return Html.fromHtml(replaceHtmlPlaceholders(context.getString(resId)));
    }

    public static Intent createAppDetailsIntent(Context context, String packageName) {
        Intent intent = new Intent();
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int SDKVersion = DeviceFeatures.getSdkVersion();
        // From Gingerbread on, the app details settings action with a package: URI is used. Older
        // releases open the Settings component directly, naming the package in an extra whose key
        // differs before Froyo.
        if (SDKVersion >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            String pkgName = SDKVersion < Build.VERSION_CODES.FROYO ? "com.android.settings.ApplicationPkgName" : "pkg";
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgName, packageName);
        }
        return intent;
    }

    /**
     * Inflates the layout without a parent and fills only the parts whose argument is non-empty,
     * or a non-zero image resource, making each filled part visible. Parts left unfilled keep the
     * visibility the layout gives them.
     */
    public static View createDialogView(Context context, String title, String content, int imageID, String append, String checkBoxtext) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update_view, null);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = (TextView) dialogView.findViewById(R.id.contentText);
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
        if (imageID != 0) {
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.contentImage);
            imageView.setImageResource(imageID);
            imageView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(append)) {
            TextView textView = (TextView) dialogView.findViewById(R.id.appendText);
            textView.setText(append);
            textView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(checkBoxtext)) {
            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.alwaysUse);
            checkBox.setText(checkBoxtext);
            checkBox.setVisibility(View.VISIBLE);
        }
        return dialogView;
    }
}
