/*
 * Shows a launcher folder as a cell view with up to nine preview thumbnails under a cover image,
 * and acts as a drop target that moves dragged shortcuts, or every shortcut of a dragged folder,
 * into its FolderInfo. onFinishInflate must run first, because it sets defaultIcon, the animators
 * and the preview size that createFolderIcon and the drag callbacks rely on. createFolderIcon
 * links the view and its FolderInfo both ways and then notifies the data set. onShow refills the
 * preview slots from the folder's adapter. Drag enter and leave play a scale animation, and
 * onRefresh fades the view out and removes it once the folder is empty.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.home.config.SdkUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome2.R;
import miui.mihome.content.graphics.BitmapScaler;

import java.util.ArrayList;

public class FolderIcon extends AbstractIconView implements DragTarget, Lifecycle {
    private FolderInfo folderInfo;
    private ImageView[] previewIcons;
    private View iconContainer2;
    View previewContainer;
    private Drawable defaultIcon;
    private Animation dragEnterAnim = null;
    private Animation dragExitAnim = null;
    private boolean isClosing = false;

    /**
     * onFinishInflate configures this animator, and setDragEnabled starts it only when scaling up
     * with animation requested.
     */
    private com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator openAnimator = new com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator();
    /**
     * A single animator serves both directions: onDragEnter and onDragLeave reset its float range
     * before each start.
     */
    private com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator dragScaleAnimator = new com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator();


    /**
     * Scratch offset reused by computeScale, which zeroes it before every call.
     */
    private float[] previewPosition = new float[2];
    private IconCache iconCache;

    ImageView coverImage;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for onShow, which loads each preview drawable through this cache.
        iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The array order fixes the slot order, so adapter item i goes into slot i. Nine slots cap
        // the preview, and isDragging animates drops into the middle one.
        previewIcons = new ImageView[] {(ImageView) findViewById(R.id.item1), (ImageView) findViewById(R.id.item2),
                (ImageView) findViewById(R.id.item3), (ImageView) findViewById(R.id.item4),
                (ImageView) findViewById(R.id.item5), (ImageView) findViewById(R.id.item6),
                (ImageView) findViewById(R.id.item7), (ImageView) findViewById(R.id.item8),
                (ImageView) findViewById(R.id.item9)};
        iconContainer2 = findViewById(R.id.icon_container);
        previewContainer = findViewById(R.id.preview_icons_container);

        Resources res = mContext.getResources();
        // The asset is tried first; the bundled resource is used only when the asset load returns
        // null.
        defaultIcon = loadDefaultIcon(mContext);
        if (defaultIcon == null) {
            defaultIcon = res.getDrawable(R.drawable.icon_folder);
        }
        
        // A short bounce: the animator starts slightly shrunk at 0.95, reaches 1.0, overshoots to
        // 1.02 and settles back at 1.0.
        openAnimator.setFloatValues(0.95f, 1.0f, 1.02f, 1.0f);
        openAnimator.setDuration(res.getInteger(android.R.integer.config_shortAnimTime));
        openAnimator.addUpdateListener(new FolderIconScaleListener2(this));
        
        dragScaleAnimator.setDuration(res.getInteger(android.R.integer.config_shortAnimTime));
        dragScaleAnimator.addUpdateListener(new FolderIconScaleListener(this));

        // Two asset names are tried in order, and the bundled folder_icon_cover resource is used
        // only if both fail.
        BitmapDrawable drawable = BitmapScaler.loadAssetDrawable("folder_icon_cover.png");
        if (drawable == null) {
            drawable = BitmapScaler.loadAssetDrawable("folder_icon_cover_01.png");
        }

        coverImage = (ImageView) findViewById(R.id.cover);
        if (drawable != null) {
            coverImage.setImageDrawable(drawable);
        } else {
            coverImage.setImageResource(R.drawable.folder_icon_cover);
        }

        this.dragEnterAnim = AnimationUtils.loadAnimation(this.mContext, R.anim.folder_drag_enter);
        this.dragExitAnim = AnimationUtils.loadAnimation(this.mContext, R.anim.folder_drag_exit);

        // The preview container's existing layout params are changed in place and set again so the
        // new size takes effect. A device check picks a dedicated dimension pair; otherwise
        // CellUtils chooses the width and height resources.
        if (DeviceUtils.isMeizuDevice()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewContainer.getLayoutParams();
            params.width = mContext.getResources().getDimensionPixelSize(R.dimen.folder_preview_width_meizu);
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.folder_preview_height_meizu);
            previewContainer.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewContainer.getLayoutParams();
            params.width = mContext.getResources().getDimensionPixelSize(CellUtils.getFolderPreviewWidthRes());
            params.height = mContext.getResources().getDimensionPixelSize(CellUtils.getFolderPreviewHeightRes());
            previewContainer.setLayoutParams(params);
        }
    }
    
    public static final Drawable loadDefaultIcon(Context context) {
        return BitmapScaler.loadAssetDrawable("icon_folder.png");
    }

    /** Behind an icon that another is dragged onto: the folder that the drop would make. */
    public static Drawable getFolderCreationBg(Context context) {
        return loadDefaultIcon(context);
    }

    /**
     * A view cached on the FolderInfo is reused, so inflation happens only the first time.
     * Inflating with attachToRoot false gives the view params from the group without adding it.
     */
    public static FolderIcon createFolderIcon(int layoutId, Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
        FolderIcon icon = folderInfo.getFolderIcon();
        if (icon == null) {
            icon = (FolderIcon) LayoutInflater.from(launcher).inflate(layoutId, group, false);
            folderInfo.setFolderIcon(icon);
        }

        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        CellLayoutParams2 clp = null;
        // Params are wrapped in CellLayoutParams2 only when the parent is a CellLayout and they
        // are not already of that type; otherwise they are left as they are.
        if ((group instanceof CellLayout) && !(lp instanceof CellLayoutParams2)) {
            clp = new CellLayoutParams2(lp);
        }
        if (clp != null) {
            icon.setLayoutParams(clp);
        }
        FolderFactory.ensureEditIcon(launcher, folderInfo);

        // The icon drawable is reset to defaultIcon each time, which requires inflation to have
        // finished. All links are set before the data-set notification.
        icon.setIconDrawable(icon.defaultIcon, null);
        icon.setTitle(folderInfo.title);
        icon.setTag(folderInfo);
        icon.folderInfo = folderInfo;
        icon.mLauncher = launcher;
        folderInfo.folderView = icon;
        folderInfo.notifyDataSetChanged();

        return icon;
    }

    @Override
    public void onShow() {
        // Slots fill in adapter order until nine are used or the items run out. With four items,
        // slots 0 to 3 get icons and slots 4 to 8 are cleared, so thumbnails left over from a
        // fuller folder disappear.
        int totalNum = folderInfo.count();
        int numItemsInPreview = 0;

        for (int count = 0; count < totalNum && numItemsInPreview < previewIcons.length; count++) {
            ShortcutInfo shortcutInfo = folderInfo.getAdapter(this.mLauncher).getItem(count);
            previewIcons[numItemsInPreview].setImageDrawable(shortcutInfo.loadIcon(getContext(), iconCache));
            numItemsInPreview++;
        }
        for (; numItemsInPreview < previewIcons.length; numItemsInPreview++) {
            previewIcons[numItemsInPreview].setImageDrawable(null);
        }
        this.mLauncher.refreshFolder(this.folderInfo);
    }

    public View getIconContainer() {
        return this.iconContainer2;
    }

    @Override
    public boolean canAccept(ItemSequence sequence) {
        return canAcceptItem(sequence.getItemInfo());
    }

    /**
     * Accepts only item types 0, 1 and 2, only outside container -1, and only while the folder is
     * not open.
     */
    private boolean canAcceptItem(ItemInfo itemInfo) {
        return (itemInfo.itemType == 0 || itemInfo.itemType == 2 || itemInfo.itemType == 1)
                && itemInfo.container != -1 && !folderInfo.isOpen;
    }

    @Override
    public boolean isDragging(ItemSequence sequence) {
        if (sequence.getItemInfo() instanceof ShortcutInfo) {
            // The middle slot, index 9 / 2 = 4, is the drop destination. The drag view is pivoted
            // at its top-left corner, scaled to 0.01 and animated into that slot over 300 ms, and
            // the slot is then made visible.
            View view = previewIcons[previewIcons.length / 2];
            DragView dragView = sequence.current();
            dragView.setPivotX(0.0f);
            dragView.setPivotY(0.0f);
            dragView.setOverrideScale(0.01f);
            mLauncher.getDragLayer().animateDropTo(sequence.current(), view, 300, null);
            view.setVisibility(View.VISIBLE);
            ShortcutInfo shortcutInfo = (ShortcutInfo) sequence.getItemInfo();
            // spanX takes the folder's count before the add, so a shortcut dropped into a folder
            // of three items gets 3.
            shortcutInfo.spanX = folderInfo.count();
            // Auto-naming is tried only for the first item into an empty folder.
            if (folderInfo.count() == 0) {
                autoNameFolder(shortcutInfo);
            }
            // The second argument is false only when the sequence state is 3.
            folderInfo.addItemAt(shortcutInfo, sequence.state != 3);
            // The container update, item save and notification run once, at the sequence's last
            // item, rather than for each item.
            if (sequence.isLast()) {
                LauncherModel.updateItemContainer(this.mContext, folderInfo.id, -1L);
                LauncherModel.saveFolderItems(this.mContext, folderInfo);
                folderInfo.notifyDataSetChanged();
            }
        } else if (sequence.getItemInfo() instanceof FolderInfo) {
            // Move every item of the dropped folder into this one
            FolderInfo sourceFolder = (FolderInfo) sequence.getItemInfo();
            ArrayList operations = new ArrayList<>();
            // Each moved shortcut gets this folder's count at that moment as spanX, so a
            // three-item folder numbers the incoming ones 3, 4 and so on. One move operation is
            // collected per item, and all of them are applied in a single batch.
            for (int i = 0; i < sourceFolder.count(); i++) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) sourceFolder.contents.get(i);
                shortcutInfo.spanX = folderInfo.count();
                operations.add(LauncherModel.buildMoveOperation(shortcutInfo, folderInfo.id,
                        folderInfo.screenId, shortcutInfo.spanX, 0));
                folderInfo.addItem(shortcutInfo);
            }
            // The source folder is emptied and its icon removed only after every item has been
            // copied across.
            sourceFolder.clearItems();
            sourceFolder.notifyDataSetChanged();
            this.mLauncher.removeFolderIcon(sourceFolder.getFolderIcon());
            // No batch is sent when the dropped folder had no items.
            if (!operations.isEmpty()) {
                LauncherModel.applyBatch(this.mLauncher, "com.miui.mihome.launcher2.settings", operations);
            }
        }
        // The notification and the true result apply to every item type, including types handled
        // by neither branch.
        folderInfo.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onDragEnter(ItemSequence sequence) {
        // On newer SDKs the scale goes from 1.0 to 1.12 when the folder is open and to 1.2
        // otherwise. On older SDKs view animations run on the icon and the cover instead.
        if (canAcceptItem(sequence.getItemInfo())) {
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                if (isFolderOpen()) {
                    dragScaleAnimator.setFloatValues(1.0f, 1.12f);
                } else {
                    dragScaleAnimator.setFloatValues(1.0f, 1.2f);
                }
                this.dragScaleAnimator.start();
            } else {
                this.mIcon.startAnimation(this.dragEnterAnim);
                this.coverImage.startAnimation(this.dragEnterAnim);
                invalidate();
            }
        }
    }

    @Override
    public void onDrop(ItemSequence sequence) {
    }

    @Override
    public void onDragLeave(ItemSequence sequence) {
        // A null sequence comes from Workspace.createFolderFromShortcut, which plays the leave
        // animation on the folder it has just made.
        if (sequence != null && !canAcceptItem(sequence.getItemInfo())) {
            return;
        }
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            if (isFolderOpen()) {
                // Mirrors onDragEnter's scale values and its canAcceptItem check.
                dragScaleAnimator.setFloatValues(1.12f, 1.0f);
            } else {
                dragScaleAnimator.setFloatValues(1.2f, 1.0f);
            }
            this.dragScaleAnimator.start();
        } else {
            // Clearing first stops any enter animation still running, so the exit animation starts
            // from a clean state.
            this.mIcon.clearAnimation();
            this.coverImage.clearAnimation();
            this.mIcon.startAnimation(this.dragExitAnim);
            this.coverImage.startAnimation(this.dragExitAnim);
            invalidate();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onClose() {
        // Previews are rebuilt on close only in edit or multi-select mode.
        if (mLauncher.isEditOrMultiSelect()) {
            onShow();
        }
    }

    @Override
    public void getHitRect(Rect outRect) {
        // Horizontally the hit area is narrowed to the icon container, while it keeps this view's
        // full height, in parent coordinates. With mLeft 100, container left 20 and width 80, the
        // rect spans x 120 to 200.
        outRect.set(mLeft + iconContainer2.getLeft(), mTop, mLeft + iconContainer2.getWidth() + iconContainer2.getLeft(), mBottom);
    }

    public boolean isFolderClosing() {
        return this.isClosing;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public DragTarget findTarget(ItemSequence sequence) {
        return null;
    }

    @Override
    public void onRefresh() {
        // An empty folder is taken out of the layout at once. isClosing then reports true while
        // the fade-out plays, and the animation listener receives this view.
        if (folderInfo.count() == 0) {
            this.mLauncher.removeFromLayout(this);
            this.isClosing = true;
            Animation fadeOut = AnimationUtils.loadAnimation(this.mContext, R.anim.fade_out);
            fadeOut.setAnimationListener(new FolderIconAnimationListener(this));
            startAnimation(fadeOut);
        }
    }

    @Override
    public float computeScale(Rect out) {
        // Both offsets are zeroed because the array is reused across calls and passed to the
        // helper.
        previewPosition[1] = 0;
        previewPosition[0] = previewPosition[1];
        final float scale = Utilities.getRelativeScaleAndOffset(previewContainer, mLauncher.getDragLayer(),
                previewPosition, mLauncher.isEditOrMultiSelect(), false);
        // The helper's scale is used only in edit or multi-select mode; otherwise 1 is used.
        final float relativeScale = mLauncher.isEditOrMultiSelect() ? scale : 1f;
        // Left and top are truncated, and right and bottom are rounded. Position (10.6, 20.2) with
        // a 100 by 100 preview at scale 0.8 gives the rect (10, 20, 91, 100).
        out.set((int) previewPosition[0], (int) previewPosition[1],
            Math.round(previewPosition[0] + previewContainer.getMeasuredWidth() * relativeScale),
            Math.round(previewPosition[1] + previewContainer.getMeasuredHeight() * relativeScale));

        return relativeScale;
    }

    /** The multi-select strip's stand-in for a new folder shows faded until items go into it. */
    public void setPlaceholderMode(boolean placeholder) {
        setAlpha(placeholder ? 0.5f : 1.0f);
    }

    @Override
    public void setDragEnabled(boolean isScaleUp, boolean animate) {
        // On newer SDKs the preview is shown or hidden through alpha, and the bounce plays only
        // when scaling up with animate set. On older SDKs visibility is switched instead.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            if (isScaleUp) {
                previewContainer.setAlpha(1f);
                if (animate) {
                    openAnimator.start();
                }
            } else {
                previewContainer.setAlpha(0f);
            }
        } else {
            previewContainer.setVisibility(isScaleUp ? View.VISIBLE : View.INVISIBLE);
        }        
    }
    
    @Override
    public int getState() {
        // Reports the number of preview slots, which is nine.
        return previewIcons.length;
    }

    @Override
    public void clearDrag() {
        
    }

    /**
     * The first shortcut's package category title is tried before the second's. If neither has
     * one, the title is left unchanged.
     */
    public void autoNameFromPair(ShortcutInfo shortcutInfo1, ShortcutInfo shortcutInfo2) {
        String name = UserPreferenceManager.getCategoryTitle(this.mLauncher, shortcutInfo1.getPackageName());
        if (name != null) {
            folderInfo.setTitleAndPersist(name, this.mLauncher);
        } else {
            name = UserPreferenceManager.getCategoryTitle(this.mLauncher, shortcutInfo2.getPackageName());
            if (name != null) {
                folderInfo.setTitleAndPersist(name, this.mLauncher);
            }
        }
    }

    private void autoNameFolder(ShortcutInfo shortcutInfo) {
        // The folder is renamed only while its title still equals the default folder_name string,
        // so a title the user set is kept.
        if (folderInfo.title.equals(this.mLauncher.getText(R.string.folder_name))) {
            String name = UserPreferenceManager.getCategoryTitle(this.mLauncher, shortcutInfo.getPackageName());
            if (name != null) {
                folderInfo.setTitleAndPersist(name, this.mLauncher);
            }
        }
    }

}
