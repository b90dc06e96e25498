/*
 * Click handler for one banner item: it passes its stored banner position to the controller's
 * openThemeTab.
 */
package com.android.thememanager.activity;

import android.view.View;

class BannerClickListener
implements View.OnClickListener
{

	final ThemeHeaderController owner;
	final int index;

	BannerClickListener(ThemeHeaderController this_0, int i)
	{
		owner = this_0;
		index = i;
	}

	public void onClick(View view)
	{
		owner.openThemeTab(index);		
	}
}
