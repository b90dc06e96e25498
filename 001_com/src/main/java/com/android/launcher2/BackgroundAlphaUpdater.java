/*
 * Drives the folder cling background's alpha from each animation frame's float value, picking one
 * of three branches from Launcher flags; the long-press branch shrinks the screen content before
 * the background fades in.
 */
package com.android.launcher2;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class BackgroundAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {

	final Launcher launcher;

	BackgroundAlphaUpdater(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onAnimationUpdate(ValueAnimator valueanimator) {
		float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
		Drawable drawable = launcher.mFolderCling.getBackground();
		int alpha;
		if (launcher.folderWasOpened || launcher.isInEditingAnimation()) {
			// Linear fade: for example f=0.5 gives alpha 127 while screen content alpha drops to
			// 0.5.
			alpha = (int) (255F * f);
			if (launcher.folderWasOpened
					|| launcher.isInEditingAnimation())
				launcher.setScreenContentAlpha(1.0F - f);
		} else if (launcher.folderOpenFromLongPress) {
			if (f <= 1.0F) {
				// Equals 1 - 0.2f, so scale runs from 1 at f=0 to 0.8 at f=1 while the background
				// stays hidden.
				f = 0.8F * f + 1.0F - f;
				launcher.screenContentView.setScaleX(f);
				launcher.screenContentView.setScaleY(f);
				alpha = 0;
			} else {
				// Values past 1 only fade the background in.
				f -= 1.0F;
				float divisor;
				if (launcher.isFolderOpened())
					divisor = Launcher.folderScaleFactor;
				else
					divisor = Launcher.folderScaleOffset;
				alpha = (int) (f / divisor * 255F);
			}
		} else {
			float divisor;
			if (launcher.isFolderOpened())
				divisor = Launcher.folderScaleFactor;
			else
				divisor = Launcher.folderScaleOffset;
			alpha = (int) (f / (divisor + 1.0F) * 255F);
		}
		if (drawable != null)
			drawable.setAlpha(alpha);
	}
}
