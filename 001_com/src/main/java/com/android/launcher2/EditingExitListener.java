/*
 * Animation listener that hides the delete zone's editing tips when the animation ends. INVISIBLE
 * keeps their layout space, unlike GONE.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

class EditingExitListener implements Animation.AnimationListener {

	final DeleteZone deleteZone;

	EditingExitListener(DeleteZone deleteZone) {
		this.deleteZone = deleteZone;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.deleteZone.editingTips.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
