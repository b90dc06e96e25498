/*
 * Image view that also acts as a drop target view. It keeps flags for visibility, pressed state
 * and whether the dragged item holds a shortcut icon. Frame changes go through an animating
 * helper, while setFrameSize sets the frame directly. Image alpha falls back to setAlpha on
 * devices without image alpha support.
 */
package com.android.launcher2;

import android.content.Context;
import android.widget.ImageView;

import com.miui.home.util.DeviceFeatures;

public class LauncherImageView extends ImageView implements DropTargetView {
    private boolean pressed = false;
    private boolean hasContent = false;
    private boolean visible = true;

    public LauncherImageView(Context context) {
        super(context);
    }

    @Override
    public void setVisibleState(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisibleState() {
        return visible;
    }

    public void updateContentState(DragObject dragInfo) {
        // hasContent becomes true only when the current dragged item's content is a ShortcutIcon.
        // clearContentState leaves it as it is.
        hasContent = dragInfo.getCurrentItem().getContent() instanceof ShortcutIcon;
    }

    public void clearContentState(DragObject dragInfo) {
    }

    public boolean hasWidgetContent() {
        return hasContent;
    }

    @Override
    public void setPressedState(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public boolean isPressedState() {
        return pressed;
    }
    
    @Override
    public void setDragSource(DragSource2 source) {}
    
    @Override
    public DragSource2 getDragSource() {
        return null;
    }

    @Override
    public boolean setFrameSize(int left, int top, int right, int bottom) {
        // Calls the ImageView frame setter directly, skipping the animated override below.
        return super.setFrame(left, top, right, bottom);
    }

    // frame changes go through LayoutAnimationHelper so they can be animated
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return LayoutAnimationHelper.animateLayoutChange(this, left, top, right, bottom);
    }

    @Override
    public void setImageAlpha(int alpha) {
        if (DeviceFeatures.supportsImageAlpha()) {
            super.setImageAlpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }
}
