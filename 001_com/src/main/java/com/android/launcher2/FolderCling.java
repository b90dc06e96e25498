/*
 * Full-screen container for the open folder that closes it on clicks outside and serves as a drag
 * target while it is open. open() picks paddings and an optional blurred background by edit mode,
 * registers itself with the drag controller and opens the folder, animated only from Ice Cream
 * Sandwich on. close() unregisters and hands the folder a completion runnable. Drag enter and
 * leave start and cancel a 500 ms delayed runnable, and setEditLayout() sizes the container and
 * sets the folder's target scale for edit mode.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

/*
 * Container of an open folder. A click outside the folder closes it.
 */
public class FolderCling extends FrameLayout implements View.OnClickListener, DragTarget {
    Launcher launcher;
    Folder folder;
    private DragController dragLayer;
    private boolean opened = false;
    /**
     * Normal and edit-mode paddings are read once from dimension resources; open() picks the pair
     * by edit mode.
     */
    private final int topPadding;
    private final int editTopPadding;
    private final int bottomPadding;
    private final int editBottomPadding;
    /**
     * Completion runnable passed to the folder on every close; it gets this container.
     */
    private Runnable onClosed = new HideFolderRunnable(this);

    public FolderCling(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);

        editTopPadding = getResources().getDimensionPixelOffset(R.dimen.folder_edit_mode_top_padding);
        editBottomPadding = getResources().getDimensionPixelOffset(R.dimen.folder_edit_mode_bottom_padding);
        topPadding = getResources().getDimensionPixelOffset(R.dimen.folder_top_padding);
        bottomPadding = getResources().getDimensionPixelOffset(R.dimen.folder_bottom_padding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        folder = (Folder) findViewById(R.id.folder);
        setOnClickListener(this);
        folder.setOnClickListener(this);
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        folder.setLauncher(launcher);
    }

    public Folder getFolder() {
        return folder;
    }

    public void setDragLayer(DragController dragController) {
        folder.setDragLayer(dragController);
        dragLayer = dragController;
    }

    void bind(FolderInfo i) {
        folder.bindInfo(i);
    }

    public void setBackgroundImage(boolean isBlurBackground, Bitmap bitmap) {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            if (isBlurBackground) {
                // The blurred bitmap is set with alpha 0, so it is invisible until its alpha is
                // raised.
                Drawable background = new BitmapDrawable(getResources(), bitmap);
                background.setAlpha(0);
                setBackground(background);
            } else {
                setBackground(null);
            }
        }
    }

    void open() {
        // Edit mode on Honeycomb and later uses edit paddings and no background image; every other
        // case captures a blurred background.
        if (launcher.isEditOrMultiSelect() && SdkUtils.isHoneycombOrLaterCompat()) {
            setPadding(getPaddingLeft(), editTopPadding, getPaddingRight(), editBottomPadding);
            setBackgroundImage(false, null);
        } else {
            setPadding(getPaddingLeft(), topPadding, getPaddingRight(), bottomPadding);
            setBackgroundImage(true, launcher.captureBlurredBackground(6, !launcher.isEditOrMultiSelect()));
        }
        // Open folder
        setVisibility(View.VISIBLE);
        dragLayer.addDragTarget(this);
        // No open animation on older platforms.
        if (SdkUtils.isBeforeIcs()) {
            folder.open(false);
        } else {
            folder.open(true);
        }
        opened = true;
    }

    public boolean handleClick() {
        // An open folder first leaves rename mode, and only a click outside the rename asks the
        // launcher to close the folder. A click while closed still counts as handled if the folder
        // is animating.
        if (isOpened()) {
            if (folder.isEditing()) {
                folder.setEditing(false, true);
            } else {
                launcher.closeFolderAnimated();
            }
        } else if (!isFolderAnimating()) {
            return false;
        }

        return true;
    }

    void close(boolean shouldAnimate) {
        dragLayer.removeDragTarget(this);
        // opened is cleared right away, even while the folder's close animation is still running.
        folder.close(shouldAnimate, onClosed);
        opened = false;
    }

    boolean isOpened() {
        return opened;
    }

    public boolean isFolderAnimating() {
        return folder.isAnimating();
    }

    @Override
    public void onClick(View v) {
        handleClick();
    }

    public boolean isDropEnabled() {
        return isOpened();
    }

    public boolean isDragging(ItemSequence item) {
        return false;
    }

    public void onDragEnter(ItemSequence item) {
        // Holding a drag over the container for 500 ms runs openRunnable; leaving earlier cancels
        // it in onDragLeave().
        postDelayed(openRunnable, 500L);
    }

    public void onDrop(ItemSequence dragSource) {
    }

    public void onDragLeave(ItemSequence dragSource) {
        removeCallbacks(openRunnable);
    }

    public DragTarget findTarget(ItemSequence item) {
        return null;
    }

    public boolean canAccept(ItemSequence item) {
        // Accepts items of type 0 or 1 only.
        return item.getItemInfo().itemType == 0 || item.getItemInfo().itemType == 1;
    }

    private Runnable openRunnable = new FolderCleanupRunnable(this);
    public void setFolderEnabled(boolean enabled) {
        // Disables the folder's grid, title and the folder itself, then this container so outside
        // clicks are ignored too.
        folder.setFolderEnabled(enabled);
        // enable/disable me means only disable background
        setEnabled(enabled);
    }

    public void setAlphaAll(float a) {
        folder.setAlphaAll(a);
    }

    public boolean isAppsSelectShowing() {
        return folder.isAppsSelectShowing();
    }

    public void hideAppsSelect() {
        folder.hideAppsSelect();
    }

    @Override
    public void clearDrag() {
    }

    public void setEditLayout(boolean editing) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // In edit mode the container is as tall as the workspace and aligned to the top, and the
        // folder rests at scale 0.7744; otherwise it fills its parent at scale 1.
        if (editing) {
            lp.height = launcher.getWorkspace().getHeight();
            lp.gravity = Gravity.TOP;
            folder.setTargetScale(0.7744f);
        } else {
            lp.height = LayoutParams.MATCH_PARENT;
            folder.setTargetScale(1f);
        }
        setLayoutParams(lp);
    }

    @Override
    public void setBackground(Drawable d) {
        if (SdkUtils.isJellyBeanOrLater()) {
            super.setBackground(d);
        } else {
            setBackgroundDrawable(d);
        }
    }
}
