/*
 * Holds one task's identity and launch data: ids, intent, package, description and the process
 * name taken from its resolve info. The label and icon are mutable and stay null until their
 * setters run, so callers can fill them in after construction.
 */
package miui.mihome.taskmanager;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class TaskInfo {
    final Intent intent;
    /**
     * Only mutable flag here; package code may toggle it after construction.
     */
    boolean locked;
    private Drawable mIcon;
    private CharSequence mLabel;
    final String packageName;
    final ResolveInfo resolveInfo;
    final int taskId;
    final int itemId;
    final CharSequence description;
    final String processName;

    public TaskInfo(int id, int itemId, ResolveInfo resolveInfo, Intent intent, String packageName, CharSequence desc) {
        this.resolveInfo = resolveInfo;
        this.intent = intent;
        this.taskId = id;
        this.itemId = itemId;
        this.description = desc;
        this.packageName = packageName;
        // The resolve info and its activityInfo must be non-null, or construction throws.
        this.processName = resolveInfo.activityInfo.processName;
    }

    /**
     * Null until setLabel is called.
     */
    public CharSequence getLabel() {
        return mLabel;
    }

    public void setLabel(CharSequence label) {
        mLabel = label;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }
}
