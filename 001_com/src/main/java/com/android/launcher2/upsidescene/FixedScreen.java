/*
 * Wraps the FreeLayout that shows one screen's sprites and forwards screen, scene and reset calls
 * to it. Each method uses that layout, so onFinishInflate must have found it first.
 */
package com.android.launcher2.upsidescene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.mihome2.R;

public class FixedScreen extends FrameLayout {
	private FreeLayout freeLayout;

	public FixedScreen(Context context) {
		super(context);
	}

	public FixedScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * A null screen is ignored, leaving the current sprites in place.
     */
    public void setScreen(final UpsideScreen screen) {
    	if (screen != null) {
    		this.freeLayout.setScreen(screen);
    	}
    }

    public void setScene(final SceneScreen scene) {
    	this.freeLayout.setScene(scene);
    }

    /**
     * Releases the sprite views, detaches the inner layout from this frame, then clears its scene;
     * the field still points at the detached layout, so that last call stays valid.
     */
    public void reset() {
    	this.freeLayout.reset();
    	this.removeAllViews();
    	setScene(null);
    }

	/**
	 * Walks children from last to first and switches each SpriteView into its edit state; other
	 * children are skipped.
	 */
	public void startChildren() {
        for (int i = this.freeLayout.getChildCount() - 1; i >= 0; --i) {
            final View child = this.freeLayout.getChildAt(i);
            if (child instanceof SpriteView) {
                ((SpriteView)child).refreshEditState();
            }
        }
	}

    public void stopChildren() {
        for (int i = this.freeLayout.getChildCount() - 1; i >= 0; --i) {
            final View child = this.freeLayout.getChildAt(i);
            if (child instanceof SpriteView) {
                ((SpriteView)child).refreshNonEditState();
            }
        }
    }

    public int getFreeWidth() {
    	return this.freeLayout.getWidth();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.freeLayout = (FreeLayout) this.findViewById(R.id.freeLayout);
    }
}
