/*
 * Once an animation ends, shows the editing-mode tip anchored on the launcher's widget thumbnail
 * view, then commits false under the guide-tip key in the default shared preferences; start and
 * repeat do nothing.
 */
package com.android.launcher2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;

class EditingGuideAnimationListener implements Animation.AnimationListener {
        final Launcher launcher;
        EditingGuideAnimationListener(Launcher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Without a tip object nothing is shown and the preference is left untouched.
            if (launcher.editingModeTips != null) {
                launcher.editingModeTips.showTip(launcher.widgetThumbnailView, 0, 0, true);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(launcher).edit();
                editor.putBoolean("pref_key_guide_tips_editing_mode", false);
                editor.commit();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
