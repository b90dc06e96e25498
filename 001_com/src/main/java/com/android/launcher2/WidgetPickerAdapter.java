/*
 * Feeds the widget picker one freshly inflated row per position. Position 0 is a new folder, the
 * next positions are the built-in gadgets, and then come the static third-party shortcuts. The
 * last position is a row for other widgets, which gets a click listener instead of a tag. The
 * counts and the shortcut list are static, so all instances share them and each constructor
 * recomputes the total.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.miui.mihome.MiHomeLogger;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WidgetPickerAdapter extends ViewGroupAdapter {
    /**
     * Gadget count plus one for the folder row at position 0.
     */
    private static final int sBuiltinCount;
    /**
     * Built-in rows plus third-party shortcuts, recomputed in each constructor; getCount adds one
     * more row after these.
     */
    private static int sItemCount = 0;
    private static final Collection sExcludedProviders = new ArrayList();
    private static final ArrayList sThirdPartyWidgets = new ArrayList();
    private AppWidgetManager appWidgetManager;
    private LayoutInflater mInflater;
    Launcher mLauncher;
    private PackageManager mPackageManager;
    private List mWidgetList;
    private Resources mResources;
    /**
     * Drawable resource ids for the size badges, in the order of the widget_sizes array; a name
     * with no matching drawable gives 0.
     */
    private int[] mWidgetSizeIcons;

    static {
        sExcludedProviders.add("com.android.alarmclock.AnalogAppWidgetProvider");
        sBuiltinCount = GadgetFactory.getGadgetIds().length + 1;
    }

    public WidgetPickerAdapter(Context context) {
        super(context);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPackageManager = context.getPackageManager();
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.mResources = context.getResources();
        String packageName = context.getPackageName();
        String[] stringArray = this.mResources.getStringArray(R.array.widget_sizes);
        this.mWidgetSizeIcons = new int[stringArray.length];
        for (int i = 0; i < stringArray.length; i++) {
            this.mWidgetSizeIcons[i] = this.mResources.getIdentifier(stringArray[i], "drawable", packageName);
        }
        refreshWidgets();
        addContactShortcut(context);
        // For example, 3 gadgets give sBuiltinCount 4 and one shortcut makes 5, so getCount
        // returns 6.
        sItemCount = sBuiltinCount + sThirdPartyWidgets.size();
    }

    private void addContactShortcut(Context context) {
        ComponentShortcutInfo componentShortcutInfo = new ComponentShortcutInfo("com.android.contacts", "com.android.contacts.ContactShortcut");
        // Returns early when the contacts shortcut is already listed, so building several adapters
        // adds it only once.
        for (Object existing : sThirdPartyWidgets) {
            if (componentShortcutInfo.componentName.equals(((ComponentShortcutInfo) existing).componentName)) {
                return;
            }
        }
        try {
            // The shortcut is added only if its activity's resources resolve; otherwise the error
            // is logged and the list is unchanged.
            this.mContext.getPackageManager().getResourcesForActivity(componentShortcutInfo.componentName);
            sThirdPartyWidgets.add(componentShortcutInfo);
        } catch (PackageManager.NameNotFoundException e) {
            MiHomeLogger.errorThrowable("Get " + componentShortcutInfo.componentName.getPackageName() + " Error", e);
        }
    }

    void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
    }

    public void refreshWidgets() {
        // Each refresh empties the list and notifies observers; while the list is empty, getCount
        // is sItemCount + 1.
        this.mWidgetList = new ArrayList(0);
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as 0, and the final +1 is the other-widgets row.
        return (((this.mWidgetList != null ? this.mWidgetList.size() : 0) + sItemCount) + 1);
    }

    public View getItem(int i) {
        // Rows come only from getView; this returns null for every position.
        return null;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the view passed in is not reused.
        OnLongClickWrapper onLongClickWrapper = (OnLongClickWrapper) this.mInflater.inflate(R.layout.widget_preview_item, null);
        onLongClickWrapper.setLauncher(this.mLauncher);
        if (i < 1) {
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.title = onLongClickWrapper.getContext().getResources().getText(R.string.folder_name);
            onLongClickWrapper.setTag(folderInfo);
            ((ImageView) onLongClickWrapper.findViewById(R.id.widget_icon)).setImageResource(R.drawable.widget_folder);
            TextView textView = (TextView) onLongClickWrapper.findViewById(R.id.widget_title);
            textView.setText(folderInfo.title);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.mWidgetSizeIcons[0]);
        } else if (1 <= i && i < sBuiltinCount) {
            // Row i shows gadget i - 1 because row 0 is the folder, e.g. row 1 shows the first
            // gadget id.
            GadgetInfo createGadgetInfo = GadgetFactory.createGadgetInfo(GadgetFactory.getGadgetIds()[i - 1]);
            onLongClickWrapper.setTag(createGadgetInfo);
            ((ImageView) onLongClickWrapper.findViewById(R.id.widget_icon)).setImageResource(createGadgetInfo.mIconId);
            TextView textView2 = (TextView) onLongClickWrapper.findViewById(R.id.widget_title);
            // The size badge index that follows is (spanX - 1) * 4 + (spanY - 1): a 1×1 gadget
            // uses 0, 2×1 uses 4 and 4×4 uses 15, so the array must hold enough entries.
            textView2.setText(createGadgetInfo.mLabelId);
            // Size icons are laid out four per row of span
            textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.mWidgetSizeIcons[((createGadgetInfo.spanX - 1) * 4) + (createGadgetInfo.spanY - 1)]);
        } else if (sBuiltinCount <= i && i < sItemCount) {
            // The row minus sBuiltinCount indexes the shortcut list, e.g. row 4 with 4 built-ins
            // is entry 0.
            ComponentShortcutInfo componentShortcutInfo = (ComponentShortcutInfo) sThirdPartyWidgets.get(i - sBuiltinCount);
            onLongClickWrapper.setTag(componentShortcutInfo);
            // If the activity no longer resolves, the row keeps its tag but shows the layout's own
            // icon and title.
            try {
                PackageManager packageManager = this.mContext.getPackageManager();
                Resources resourcesForActivity = packageManager.getResourcesForActivity(componentShortcutInfo.componentName);
                ActivityInfo activityInfo = packageManager.getActivityInfo(componentShortcutInfo.componentName, 0);
                ((ImageView) onLongClickWrapper.findViewById(R.id.widget_icon)).setImageDrawable(resourcesForActivity.getDrawable(activityInfo.icon));
                TextView textView3 = (TextView) onLongClickWrapper.findViewById(R.id.widget_title);
                textView3.setText(resourcesForActivity.getText(activityInfo.labelRes));
                textView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, this.mWidgetSizeIcons[0]);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            ((ImageView) onLongClickWrapper.findViewById(R.id.widget_icon)).setImageResource(R.drawable.add_third_party_widgets);
            // Reached for row sItemCount onward, which while the widget list is empty is only the
            // last row.
            TextView textView4 = (TextView) onLongClickWrapper.findViewById(R.id.widget_title);
            textView4.setText(R.string.other_widget);
            // The HostColorDrawable gets the first size badge's intrinsic size and takes that
            // badge's place below the title.
            ColorDrawable hostColorDrawable = new HostColorDrawable(this, 0);
            Drawable drawable = this.mResources.getDrawable(this.mWidgetSizeIcons[0]);
            hostColorDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView4.setCompoundDrawables(null, null, null, hostColorDrawable);
            // Only this row gets a click listener; the other rows carry a tag instead.
            onLongClickWrapper.setOnClickListener(new WorkspaceClickListener(this));
        }
        return onLongClickWrapper;
    }
}
