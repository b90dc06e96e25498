/*
 * Hosts an open folder's item grid, title and rename field, and runs its open and close
 * animations. open() sizes the views, loads the background and, when animated, computes a scale
 * and pivot from the folder icon's rect before starting the zoom animator; close() stores a
 * completion runnable and either calls finishClose() directly or starts the zoom animator in
 * reverse. finishClose() uses the animating flag to tell a finished close, which runs the stored
 * runnable and releases item icons, from a simple restore of scale and alpha. Grid long-presses
 * start drags through the shared DragController, and the ItemPlacementListener callbacks put items
 * back and fade the background. The title can be renamed in place, and an apps picker view can be
 * shown over the launcher's drag layer.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import java.util.ArrayList;

public class Folder extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemPlacementListener {
    protected Launcher launcher;

    protected ViewGroup backgroundLayer;
    protected DropableGridView contentGrid;
    protected TextView titleView;
    protected FolderInfo info = null;
    View confirmButton;
    EditText renameEdit;
    /**
     * True from the start of close() until finishClose() completes; item clicks, long-presses and
     * a second close() are ignored while it is set.
     */
    boolean animating;
    private InputMethodManager mImm;
    protected ShortcutInfo draggedItem;
    protected DragController dragLayer;
    private View longPressedView;
    protected FrameLayout headerLayout;

    /** Whether the title is currently being renamed. */
    boolean editMode;
    private String folderName;
    private String unnamedFolderName;

    Drawable contentBackground;

    /**
     * Completion callback handed to close(); finishClose() runs it once and then clears it.
     */
    private Runnable onClosed = null;

    public static int hideDuration = 150;
    public static int closeDuration = 400;
    public static int zoomDuration = 200;
    private static float minScale = 0.8f;
    private static int fadeDuration = 350;
    private static int backgroundAlphaDuration = 300;

    /**
     * The three animators are configured once in onFinishInflate() and reused for every open,
     * close and rename switch.
     */
    private ValueAnimator fadeAnimator = new ValueAnimator();
    private ValueAnimator backgroundAlphaAnimator = new ValueAnimator();
    private ValueAnimator zoomAnimator = new ValueAnimator();

    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Grid position of the last long-pressed item, -1 if none.
     */
    private int longPressedIndex = -1;

    Rect iconRect = new Rect();
    private Rect mContentRect = new Rect();
    /**
     * Reused output buffer for the content grid offset computed in open().
     */
    private float[] location = new float[2];
    /**
     * Icon width divided by the scaled content width, set in open(); its listeners get this
     * folder.
     */
    float scaleFactor;
    float pivotX;
    float pivotY;
    /**
     * Scale the folder rests at when open; FolderCling sets it lower in edit mode and back to 1
     * otherwise.
     */
    float targetScale = 1;
    private FolderAppsSelectView appsSelectView;

    /**
     * Used to inflate the Folder from XML.
     *
     * @param context The application's context.
     * @param attrs The attributes set containing the Folder's customization values.
     */
    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);

        // On Honeycomb and later the folder is drawn in a hardware layer instead of a drawing
        // cache.
        setDrawingCacheEnabled(false);

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentGrid = (DropableGridView) findViewById(R.id.folder_content);
        // The grid has one column fewer than the workspace, so a workspace four cells wide gives a
        // three-column folder.
        contentGrid.setNumColumns(CellUtils.getCellCountX() - 1);
        backgroundLayer = (ViewGroup) findViewById(R.id.background);
        contentGrid.setOnItemClickListener(this);
        contentGrid.setOnItemLongClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        headerLayout = (FrameLayout) findViewById(R.id.folder_header);
        titleView.setOnClickListener(this);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        renameEdit = (EditText) findViewById(R.id.rename_edit);
        mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        editMode = false;

        // The zoom animator gets its values and interpolator per call in open() and close(); only
        // its duration and listeners are fixed here.
        zoomAnimator.setDuration(zoomDuration);
        zoomAnimator.addUpdateListener(new FolderScaleAnimatorListener(this));
        zoomAnimator.addListener(new FolderOpenAdapterListener(this));
        Resources resources = mContext.getResources();
        folderName = resources.getString(R.string.folder_name);
        unnamedFolderName = resources.getString(R.string.unnamed_folder_name);

        fadeAnimator.setDuration(fadeDuration);
        // The fade animator always runs from 0 to 1 over 350 ms and is started by setEditing().
        fadeAnimator.setFloatValues(0f, 1f);
        fadeAnimator.addUpdateListener(new FolderAlphaAnimatorListener(this));
        fadeAnimator.addListener(new FolderCloseAdapterListener(this));

        backgroundAlphaAnimator.setDuration(backgroundAlphaDuration);
        backgroundAlphaAnimator.addUpdateListener(new FolderBackgroundAnimatorListener(this));

        // Platforms before Ice Cream Sandwich get explicit title and rename colors and a rename
        // background.
        if (SdkUtils.isBeforeIcs()) {
            applyTheme();
        }
    }

    /**
     * Applies the title and rename field colors used on older platforms.
     */
    private void applyTheme() {
        titleView.setTextColor(mContext.getResources().getColor(R.color.folder_title_text));
        titleView.setShadowLayer(1.0f, 0.0f, -1.0f, mContext.getResources().getColor(R.color.folder_title_text_shadow));
        renameEdit.setTextColor(mContext.getResources().getColor(R.color.folder_setting_remane_text));
        renameEdit.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.folder_setting_rename_bg));
    }

    final boolean isSafeDevice() {
        return !("X909".equals(Build.MODEL) || "Galaxy Nexus".equals(Build.MODEL));
    }

    public void setDragLayer(DragController dragController) {
        dragLayer = dragController;
    }

    public void setTargetScale(float f) {
        this.targetScale = f;
    }

    public DropableGridView getContentGrid() {
        return contentGrid;
    }

    /**
     * Puts the dragged item back if the folder does not contain it anymore.
     */
    @Override
    public void onItemRemoved(ItemSequence item) {
        // Only acts when the item is no longer in the folder. While the folder icon is closing,
        // the item goes back to the launcher via addItemAt; otherwise it is re-added to the
        // folder, and the adapter is refreshed only on the last item of the sequence, so a
        // multi-item drop triggers one refresh.
        if (!info.containsItem((ShortcutInfo) item.getItemInfo())) {
            if ((((FolderIcon) info.folderView)).isFolderClosing()) {
                launcher.addItemAt(item.getItemInfo(), false);
            } else {
                info.addItem((ShortcutInfo) item.getItemInfo());
                if (item.isLast()) {
                    info.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemPlaced(DragTarget source, ItemSequence item) {
        // Reverses the 0 to 255 background fade that onItemLongClick() started, unless the folder
        // is mid-animation or the launcher is in edit or multi-select mode.
        if (!animating && !launcher.isEditOrMultiSelect()) {
            backgroundAlphaAnimator.setIntValues(255, 0);
            backgroundAlphaAnimator.start();
        }
        // Shows the folder icon's items again, which onItemLongClick() hid when the drag began.
        info.setIconVisibility(View.VISIBLE);
        draggedItem = null;
    }

    public void removeItem(ShortcutInfo item) {
        info.removeItem(item);
        info.notifyDataSetChanged();
    }

    void setAdapter(BaseAdapter adapter) {
        contentGrid.setAdapter(adapter);
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Get the information contained in this folder view.
     *
     * @return The object for reviewing and editing the information in the
     *         represented folder.
     */
    FolderInfo getFolderInfo() {
        return info;
    }

    /**
     * Shows the folder and registers its grid as a drop target; when avateAnime is true it also
     * starts the zoom animator from 0 to 1 with scale and pivot taken from the folder icon.
     */
    void open(boolean avateAnime) {
        applyBackground();

        animating = false;
        info.isOpen = true;
        setVisibility(View.VISIBLE);
        dragLayer.addDragTarget((DragTarget) contentGrid);
        requestFocus();

        // Holds a layout size constant, not padding: in edit or multi-select mode the folder and
        // its background fill their parent, otherwise they wrap the grid.
        int paddingY = launcher.isEditOrMultiSelect() ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        getLayoutParams().height = paddingY;
        backgroundLayer.getLayoutParams().height = paddingY;

        if (info != null) {
            info.folderView.onHide();
            info.folderView.setDragEnabled(false, false);

            if (SdkUtils.isHoneycombOrLaterCompat()) {
                // The content background starts fully transparent only for an animated open
                // outside edit mode.
                if (contentBackground != null && !launcher.isEditOrMultiSelect() && avateAnime) {
                    contentBackground.setAlpha(0);
                }
                contentGrid.setAlpha(1f);
            }
            contentGrid.requestLayout();

            /**
             * Do some math to compute the final position of the icon.
             */
            if (avateAnime) {
                info.folderView.computeScale(iconRect);

                float[] loc = location;
                location[1] = 0;
                loc[0] = 0;
                Utilities.getRelativeScaleAndOffset(contentGrid, this, loc, false, false);
                mContentRect.set((int) loc[0], (int) loc[1],
                        (int) loc[0] + contentGrid.getMeasuredWidth(), (int) loc[1] + contentGrid.getMeasuredHeight());
                // Icon width over scaled content width; an icon 100 px wide and content 500 px
                // wide give 0.2 at target scale 1, or about 0.258 at 0.7744 where the content
                // counts as 387.2 px.
                scaleFactor = iconRect.width() / (mContentRect.width() * targetScale);

                zoomAnimator.setFloatValues(0, 1);
                zoomAnimator.setInterpolator(accelerateInterpolator);
                zoomAnimator.start();

                pivotX = mContentRect.centerX();
                // The vertical pivot sits half the content width below its top; content 500 px
                // wide starting at y 40 gives a pivot of 290.
                pivotY = mContentRect.width() / 2 + mContentRect.top;
                setPivotX(pivotX);
                setPivotY(pivotY);
            }

            // Sets a frame budget of 15 before posting the idle-time binder.
            remainingAnimFrames = 15;
            runAfterLayout();
        }
    }

    void close(boolean animate, Runnable runnable) {
        // The apps picker is hidden even when a close is already in progress, then a repeated call
        // returns without touching the running close.
        hideAppsSelect();
        if (animating) {
            return;
        }

        animating = true;
        info.isOpen = false;
        clearAnimation();
        // Leaves rename mode without the fade, which also hides the soft keyboard.
        setEditing(false, false);
        dragLayer.removeDragTarget((DragTarget) contentGrid);
        onClosed = runnable;

        if (info.folderView != null) {
            info.folderView.onClose();

            if (!animate) {
                // Because animating is already true, finishClose() takes its closing branch here
                // and runs the stored runnable at once.
                finishClose(false);
            } else {
                // For an animated close, titles fade to 0 immediately and the zoom animator runs
                // from 1 back to 0 with a decelerating curve.
                setContentAlpha(0f);
                zoomAnimator.setFloatValues(1, 0);
                zoomAnimator.setInterpolator(decelerateInterpolator);
                zoomAnimator.start();
            }
        } else {
            finishClose(false);
        }
    }

    /**
     * Completes closing the folder, or restores its scale and alpha if it is
     * not closing.
     */
    final void finishClose(boolean avateAnime) {
        // A close in progress re-enables dragging on the folder icon, runs the stored runnable
        // once, clears the flag and releases the grid's content; otherwise scale and alpha are
        // only restored to their open values.
        if (animating) {
            if (info != null && info.folderView != null) {
                info.folderView.setDragEnabled(true, avateAnime);
            }
            if (onClosed != null) {
                onClosed.run();
                onClosed = null;
            }
            animating = false;
            clearContent();
        } else {
            setScaleX(targetScale);
            setScaleY(targetScale);
            setContentAlpha(1);
            setExtraChildrenAlpha(1);
        }

        // Runs after both branches, so on Honeycomb and later titles and item icons are opaque
        // again either way.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            setContentAlpha(1);
            resetIconsAlpha();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Makes the icons of the folder's items visible and fully opaque again.
     */
    public void resetIconsAlpha() {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            // Walks the folder's items, not the grid's views, and skips items that have no icon
            // view.
            for (int i = 0; i < info.count(); i++) {
                ShortcutIcon actv = info.getItem(i).getShortcutIcon();
                if (actv != null) {
                    actv.setVisibility(View.VISIBLE);
                    actv.setAlpha(1f);
                    actv.setTitleAlpha(1f);
                }
            }
        }
    }

    private void applyBackground() {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            // Honeycomb and later draw the content background on the background layer, whose alpha
            // open() and setContentAlpha() change; older platforms set a fixed resource on the
            // folder itself.
            contentBackground = Utilities.loadValidDrawable(mContext, R.drawable.folder_content_bg);

            if (SdkUtils.isJellyBeanOrLater()) {
                backgroundLayer.setBackground(contentBackground);
            } else {
                backgroundLayer.setBackgroundDrawable(contentBackground);
            }
        } else {
            setBackgroundResource(R.drawable.folder_background);
        }
    }

    private void clearContent() {
        backgroundLayer.setBackgroundDrawable(null);
        contentBackground = null;

        // Assumes the grid still holds a FolderAdapter, so this must run before the adapter is
        // cleared; pending item animations are dropped first.
        FolderAdapter fa = (FolderAdapter) contentGrid.getAdapter();
        fa.pendingAnimations.clear();

        setAdapter(null);
        // Each item's icon is dropped and its component released from the shortcut controller once
        // the folder is closed.
        for (int i = 0; i < info.count(); i++) {
            info.getItem(i).setIcon(null);
            launcher.getShortcutController().release(info.getItem(i).intent.getComponent());
        }
    }

    private CharSequence getDisplayName(CharSequence charSequence) {
        // The stored default folder name is shown as the unnamed-folder string; any other title is
        // shown as is.
        if (folderName.equals(charSequence)) {
            return unnamedFolderName;
        }
        return charSequence;
    }

    /**
     * Refreshes the title view and the rename field from the folder info.
     */
    protected void updateTitle() {
        CharSequence displayName = getDisplayName(info.title);
        // The folder icon's title is only updated when the displayed title actually changes.
        if (!titleView.getText().equals(displayName)) {
            titleView.setText(displayName);
            info.folderView.setTitle(info.title);
        }

        if (!renameEdit.getText().toString().equals(displayName)) {
            renameEdit.setText(displayName);
        }
    }

    void bindInfo(FolderInfo info) {
        this.info = info;
        if (info != null) updateTitle();
  
        if (info == null) {
            setAdapter(null);
        } else {
            setAdapter(info.getAdapter(mContext));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored in online mode.
        if (launcher.isOnlineMode()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title:
                setEditing(true, true);
                break;
            case R.id.confirm:
                String newTitle = renameEdit.getText().toString();
                // Only a title that differs from what is displayed is persisted, so confirming
                // unchanged text, including the unnamed placeholder, writes nothing.
                if (!newTitle.equals(getDisplayName(info.title))) {
                    info.setTitleAndPersist(newTitle, launcher);
                }
                updateTitle();
                setEditing(false, true);
                break;
        }
    }

    /**
     * Switches between showing the title and the rename field.
     *
     * @param editMode whether the rename field is shown
     * @param fadeAnime whether to switch with the fade animation
     */
    public void setEditing(boolean editMode, boolean fadeAnime) {
        // Repeated calls with the current state do nothing.
        if (this.editMode == editMode) {
            return;
        }

        // The animated path makes all three views visible, sets the grid's enabled state and
        // starts the fade animator; it leaves the editMode field unchanged, unlike the direct path
        // below.
        if (fadeAnime && SdkUtils.isHoneycombOrLaterCompat()) {
            fadeAnimator.start();
            // hide / show は 先に済ましちゃう。
            titleView.setVisibility(View.VISIBLE);
            renameEdit.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            contentGrid.setEnabled(!editMode);
        } else {
            // The direct path swaps title and rename field at once, toggles grid input and shows
            // or hides the soft keyboard.
            this.editMode = editMode;
            titleView.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            renameEdit.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            confirmButton.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            setGridEnabled(!editMode);

            if (editMode) {
                renameEdit.selectAll();
                renameEdit.requestFocus();
                mImm.showSoftInput(renameEdit, 0);
            } else {
                mImm.hideSoftInputFromWindow(getWindowToken(), 0);
                launcher.focusDefaultPosition();
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    contentGrid.setAlpha(1f);
                }
            }
        }
    }

    public boolean isEditing() {
        return editMode;
    }

    private void setGridEnabled(boolean e) {
        contentGrid.setEnabled(e);
        contentGrid.setClickable(e);
        contentGrid.setLongClickable(e);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks are ignored in online mode, during open or close animations and while the folder
        // is not marked open.
        if (launcher.isOnlineMode() || animating || !info.isOpen) {
            return;
        }

        ShortcutInfo item = (ShortcutInfo) view.getTag();
        if (!item.isClickable()) {
            return;
        }
        // The item is bound to null views before it is handled.
        item.bindView(null, null);
        if (item.isAppsSelectButton()) {
            showAppsSelect();
        } else {
            launcher.onClick(view);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Long-presses only start a drag in touch mode, with the folder open and not animating,
        // and the launcher neither pending home nor online.
        if (!view.isInTouchMode() ||
                launcher.isPendingHome() ||
                launcher.isOnlineMode() ||
                animating || !info.isOpen) {
            return false;
        }

        ShortcutInfo item = (ShortcutInfo) view.getTag();
        // NOTE: apps select button should not be draged.
        if (item.isAppsSelectButton()) {
            return false;
        }
        // The folder icon's items are hidden for the duration of the drag; onItemPlaced() makes
        // them visible again.
        info.setIconVisibility(View.INVISIBLE);
        item.bindView(null, null);

        dragLayer.startDrag(view, true, this, 3);
        draggedItem = item;

        longPressedView = view;
        longPressedIndex = position;

        // Outside edit or multi-select mode the background fades in from 0 to 255 while dragging.
        if (!launcher.isEditOrMultiSelect()) {
            backgroundAlphaAnimator.setIntValues(0, 255);
            backgroundAlphaAnimator.start();
        }
        return true;
    }

    public ShortcutInfo getDraggedItem() {
        return draggedItem;
    }

    /**
     * Sets the alpha of the title and of the item titles, and of the content
     * background in edit mode.
     *
     * @param a
     *            range from 0.0f to 1.0f
     */
    private void setContentAlpha(float a) {
        titleView.setAlpha(a);
        // Only icon views among the grid children get their title alpha changed; the icons
        // themselves keep theirs.
        for (int i = contentGrid.getChildCount() - 1; i >= 0; i--) {
            if (contentGrid.getChildAt(i) instanceof AbstractIconView) {
                AbstractIconView childView = (AbstractIconView) contentGrid.getChildAt(i);
                childView.setTitleAlpha(a);
            }
        }
        if (launcher.isEditOrMultiSelect()) {
            if (contentBackground != null) {
                // The float alpha is scaled to 0 to 255, so 0.5 becomes 127.
                contentBackground.setAlpha((int) (a * 255));
            }
        }
    }

    /**
     * Sets the alpha of the grid children from the index given by the folder
     * icon onward.
     *
     * @param a
     *            range from 0.0f to 1.0f
     */
    public void setExtraChildrenAlpha(float a) {
        // The folder icon's state is used as the first child index to change; with 9 children and
        // a state of 4, children 4 to 8 change and a state of 9 or more changes none.
        int state = info.folderView.getState();
        if (contentGrid.getChildCount() > state) {
            for (int i = contentGrid.getChildCount() - 1; i >= state; i--) {
                contentGrid.getChildAt(i).setAlpha(a);
            }
        }
    }

    /**
     * Enables or disables the grid, the title and the folder itself.
     */
    public void setFolderEnabled(boolean enabled) {
        setGridEnabled(enabled);
        titleView.setEnabled(enabled);
        setEnabled(enabled);
    }

    public void setAlphaAll(float f) {
        titleView.setAlpha(f);
        contentGrid.setAlpha(f);
    }

    public void showAppsSelect() {
        // The picker is inflated, bound and added to the launcher's drag layer only when none
        // exists, so repeated calls show one picker.
        if (appsSelectView == null) {
            appsSelectView = (FolderAppsSelectView) LayoutInflater.from(mContext)
                    .inflate(R.layout.folder_apps_select, null);
            appsSelectView.bind(this, info);
            launcher.getDragLayer().addView(appsSelectView);
        }
    }

    public void hideAppsSelect() {
        if (appsSelectView != null) {
            launcher.getDragLayer().removeView(appsSelectView);
            // Clearing the reference lets the next showAppsSelect() inflate a fresh picker.
            appsSelectView.removeAllViews();
            appsSelectView = null;
        }
    }
    public boolean isAppsSelectShowing() {
        // Counts as showing only while the picker is attached to a window and visible.
        return appsSelectView != null && appsSelectView.getWindowToken() != null && appsSelectView.getVisibility() == View.VISIBLE;
    }

    public void addItems(ArrayList list) {
        info.count();
        // A new FolderFactory adds the list to this folder's info on each call.
        new FolderFactory(mContext, info, this).addItemsToFolder(info, list);
    }

    int remainingAnimFrames;
    /**
     * Queue whose idle-time action, posted by runAfterLayout(), gets this folder.
     */
    RunnableQueue pendingActions = new RunnableQueue();

    public void runAfterLayout() {
        pendingActions.postIdle(new FolderIconBinder(this));
    }

    @Override
    public void setBackground(Drawable d) {
        // Before Jelly Bean, setBackground() is not available, so the older
        // setBackgroundDrawable() is used.
        if (SdkUtils.isJellyBeanOrLater()) {
            super.setBackground(d);
        } else {
            setBackgroundDrawable(d);
        }
    }
}
