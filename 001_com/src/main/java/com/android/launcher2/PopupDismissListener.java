/*
 * On popup dismissal, starts a fade of the layout from 1 to 0 over 300 and removes the layout from
 * the launcher's drag layer.
 */
package com.android.launcher2;

import android.widget.FrameLayout;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{
	final Launcher launcher;
	final FrameLayout layout;
	
	PopupDismissListener(Launcher launcher,FrameLayout layout){
		this.launcher = launcher;
		this.layout = layout;
	}

	@Override
	public void onDismiss() {
        Utilities.startFadeAnimation(layout, 1f,0f, 300);
        launcher.mDragLayer.removeView(layout);
	}
}
