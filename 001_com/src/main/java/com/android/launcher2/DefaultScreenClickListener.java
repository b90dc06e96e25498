/*
 * Click handler for a screen's home button. The clicked view's Long tag gives a screen id, which
 * becomes the default screen both in memory and under the pref_default_screen preference. The "on"
 * home icon then moves from the previous button to the clicked one.
 */
package com.android.launcher2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.miui.mihome2.R;

class DefaultScreenClickListener implements View.OnClickListener {
	final ScreenAdapter adapter;
	
	DefaultScreenClickListener(ScreenAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Clicking the button that is already home changes nothing.
		if (this.adapter.homeButton != v) {
            long id = (Long) v.getTag();
            this.adapter.screenView.defaultScreenId = id;
            // 保存默认屏
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                    this.adapter.mContext).edit();
            editor.putLong("pref_default_screen", id);
            editor.commit();
            // This is null until a button has been chosen, so there is no previous icon to switch
            // off.
            if (this.adapter.homeButton != null) {
                this.adapter.homeButton.setImageResource(R.drawable.home_button_sethome_off);
            }
            
            this.adapter.homeButton = (ImageView) v;
            this.adapter.homeButton.setImageResource(R.drawable.home_button_sethome_on);
		}
	}
}
