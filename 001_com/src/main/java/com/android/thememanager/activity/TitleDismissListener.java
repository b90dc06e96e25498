/*
 * When the title popup is dismissed, switches the controller's arrow between its down and up
 * images.
 */
package com.android.thememanager.activity;

import android.widget.PopupWindow;

class TitleDismissListener
implements PopupWindow.OnDismissListener
{

	final ThemeHeaderController owner;

	TitleDismissListener(ThemeHeaderController this_0)
	{
		owner = this_0;
	}

	public void onDismiss()
	{
		owner.toggleArrowDirection();		
	}
}
