/*
 * Backs the wallpaper detail popup list and handles its clicks. The items are string resource ids
 * chosen once in the constructor, and each row shows its id's text. A click maps the id back to an
 * action on WallpaperDetailActivity: apply, crop or a delete confirmation. The popup window is
 * then closed.
 */
package com.android.thememanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.launcher2.DeviceUtils;
import com.android.thememanager.util.WallpaperHelper;
import com.miui.mihome2.R;

import java.util.ArrayList;

import miui.mihome.resourcebrowser.util.ResourceHelper;

class WallpaperPopupAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Holds boxed Integer string ids in display order, so a position maps directly to an action in
     * onItemClick.
     */
    private final ArrayList items = new ArrayList();
    final WallpaperDetailActivity activity;

    public WallpaperPopupAdapter(WallpaperDetailActivity activity) {
        this.activity = activity;
        // Type 2 offers the lockscreen option and other types the desktop one. Both-screens and
        // crop are always present, and delete appears only for non-system resources.
        if (activity.resourceType == 2) {
            items.add(R.string.wallpaper_set_as_lockscreen);
        } else {
            items.add(R.string.wallpaper_set_as_destop);
        }
        items.add(R.string.wallpaper_set_as_both);
        items.add(R.string.wallpaper_crop);
        if (!ResourceHelper.isSystemResource(activity.resourceModel.getMetaPath())) {
            items.add(R.string.delete);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; clicks are resolved by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their title text is reset.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                R.layout.wallpaper_detail_popup_list_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setText(((Integer) items.get(position)).intValue());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int item = ((Integer) items.get(position)).intValue();
        if (item == R.string.wallpaper_set_as_destop) {
            // The apply targets are 2, 4 and 6, where 6 is 2 | 4.
            activity.applyResource(2, activity.resource);
        } else if (item == R.string.wallpaper_set_as_lockscreen) {
            activity.applyResource(4, activity.resource);
        } else if (item == R.string.wallpaper_set_as_both) {
            activity.applyResource(6, activity.resource);
        } else if (item == R.string.wallpaper_crop) {
            WallpaperHelper.applyFromPath(activity, activity.resourceType,
                activity.resourceModel.getMetaPath(), false, true);
        } else if (item == R.string.delete) {
            // When DeviceUtils reports the one model it checks for, a custom dialog is built from
            // custom_dialog; all other devices get a standard AlertDialog with the same title and
            // message.
            if (DeviceUtils.isXt883()) {
                Dialog dialog = new Dialog(activity, R.style.Custom_Dialog);
                dialog.setContentView(R.layout.custom_dialog);
                TextView textView = (TextView) dialog.findViewById(R.id.dialog_title);
                textView.setText(R.string.delete);
                textView = (TextView) dialog.findViewById(R.id.dialog_message);
                textView.setText(R.string.resource_delete_confirm);
                Button button = (Button) dialog.findViewById(R.id.dialog_button_ok);
                button.setText(R.string.confirm_btn_label);
                button.setOnClickListener(new ResourceDeleteConfirmClickListener(this,dialog));
                button = (Button) dialog.findViewById(R.id.dialog_button_cancel);
                button.setText(R.string.cancel_btn_label);
                button.setOnClickListener(new DialogDismissClickListener(this, dialog));
                dialog.show();
            } else {
                new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.resource_delete_confirm)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new ResourceDeleteDialogListener(this))
                    .show();
            }
        }
        // Runs after every item's action or dialog has started, so the popup does not stay open
        // behind a dialog.
        if (activity.mPopupWindow != null && activity.mPopupWindow.isShowing()) {
            activity.mPopupWindow.dismiss();
        }
    }

}
