/*
 * Animator listener that copies each animated float to both the x and y scale of the folder icon's
 * preview container, so the preview scales evenly.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class FolderIconScaleListener2  implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final FolderIcon folderIcon;

	FolderIconScaleListener2(FolderIcon folderIcon) {
		this.folderIcon = folderIcon;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float scale = ((Float) animation.getAnimatedValue()).floatValue();
		folderIcon.previewContainer.setScaleX(scale);
		folderIcon.previewContainer.setScaleY(scale);
	}
}
