/*
 * Drives the folder backdrop from an animated Float. In add mode or while the scene shows, the
 * value fades the folder cling background directly. Otherwise, values up to 1 shrink the screen
 * content and keep the background hidden, and values past 1 fade the background in across the
 * overshoot range.
 */
package com.android.launcher2;

import android.graphics.drawable.Drawable;

class BackgroundFadeUpdater implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
   	final Launcher launcher; 
	
	BackgroundFadeUpdater(Launcher launcher1)
	{
		this.launcher = launcher1;
	}
       
	@Override
	public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator)
	{
        float interpolator = (Float)animator.getAnimatedValue();
        Drawable drawable = this.launcher.mFolderCling.getBackground();
        if(this.launcher.isAddMode() || this.launcher.isSceneShowing())
        {
            if(drawable != null)
                drawable.setAlpha((int)(255F * interpolator));
        } else
        if(interpolator <= 1.0F)
        {
            // Linear blend from scale 1 at value 0 to 0.8 at value 1; a value of 0.5 gives 0.4 + 1
            // - 0.5 = 0.9.
            float f1 = interpolator * 0.8F + 1.0F - interpolator;
            this.launcher.mScreenContent.setScaleX(f1);
            this.launcher.mScreenContent.setScaleY(f1);
            if(drawable != null)
                drawable.setAlpha(0);
        } else
        {
            // Maps the overshoot past 1 to 0..1 using the folder-open or folder-close overshoot,
            // so 1 plus that overshoot gives full alpha 255.
            interpolator = (interpolator - 1.0F) / (this.launcher.isFolderOpen() ? Launcher.folderOpenOvershoot : Launcher.folderCloseOvershoot);
            if(drawable != null)
                drawable.setAlpha((int)(interpolator * 255F));
        }
    }
	       
	
}
