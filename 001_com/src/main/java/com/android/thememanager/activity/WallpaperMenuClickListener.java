/*
 * Opens the wallpaper apply menu as a focusable popup anchored to the operation bar. The popup's
 * list uses WallpaperPopupAdapter both as its adapter and as its item click listener. The popup is
 * stored on the activity's mPopupWindow.
 */
package com.android.thememanager.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miui.mihome2.R;

class WallpaperMenuClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperMenuClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        View layoutView = activity.getLayoutInflater().inflate(R.layout.wallpaper_detail_popup_window, null);
        
        ListView lv = (ListView)layoutView.findViewById(R.id.applyList);
        // One object supplies the rows and also handles their clicks.
        WallpaperPopupAdapter adapter = new WallpaperPopupAdapter(activity);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(adapter);
        
        // The true argument makes the popup focusable, so it takes key input such as back.
        activity.mPopupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        activity.mPopupWindow.setOutsideTouchable(true);
        // A non-null background lets the popup receive outside touches, so the outside-touchable
        // setting takes effect.
        activity.mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        activity.mPopupWindow.setAnimationStyle(R.style.WallpaperMenuPopupAnimation);
        activity.mPopupWindow.setOnDismissListener(new PopupDismissListener(this));
        activity.mPopupWindow.update();
        
        // For example, a 120-pixel bar with 20 pixels of top padding gives 100. The popup's
        // bottom-right corner then sits 100 pixels above the window's bottom edge.
        int yOffset = activity.operationBar.getHeight() - activity.operationBar.getPaddingTop();
        activity.mPopupWindow.showAtLocation(activity.operationBar, Gravity.RIGHT | Gravity.BOTTOM, 0, yOffset);
    }
}
