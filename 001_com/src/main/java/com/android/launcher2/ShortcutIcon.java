/*
 * Icon view for a shortcut, placed either in a list-style folder grid or in a workspace cell
 * layout, that also serves as a drop target for creating folders. createFromInflate reuses the
 * view the shortcut already has for a parent, or inflates one, runs setupLayout for that kind of
 * parent, binds the shortcut and registers the view with it. bindItem runs after onFinishInflate,
 * which captures the scale type that bindItem restores. While an accepted item is dragged over the
 * icon, the folder-creation background animates in and out, and isDragging asks the workspace to
 * build a folder.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;
import miui.mihome.content.graphics.BitmapScaler;

public class ShortcutIcon extends AbstractIconView implements DragTarget {
    private ImageView mFolderCreationBg;
    /**
     * Scale type from the layout, restored for icons that already have the standard width.
     */
    private ImageView.ScaleType mOriginalScaleType;
    /**
     * Shared by all instances for the shadow dimension lookups, so those lookups must not overlap.
     */
    static TypedValue sTempValue = new TypedValue();
    /**
     * Loaded once, in the first bindItem, and reused afterwards; bindItem must have run before any
     * drag callback starts these animations.
     */
    private Animation mEnterAnimation = null;
    private Animation mExitAnimation = null;

    public ShortcutIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindItem(Launcher launcher, ShortcutInfo info) {
        setTag(info);
        // setBackground exists only from API 16, so older releases use the deprecated setter.
        if (SdkUtils.isJellyBeanOrLater()) {
            this.mIcon.setBackground(null);
        } else {
            this.mIcon.setBackgroundDrawable(null);
        }
        Drawable drawable = info.loadIcon(this.mContext, launcher.getModel());
        setIconDrawable(drawable, info.getBitmap2());
        setTitle(info.title);
        // Icons whose intrinsic width differs from the standard icon width get a backdrop and are
        // centred at their own size rather than scaled. A null drawable keeps the original scale
        // type.
        if (drawable != null && drawable.getIntrinsicWidth() != BitmapScaler.sIconWidth) {
            this.mIcon.setBackgroundResource(R.drawable.google_app_bg);
            this.mIcon.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            this.mIcon.setScaleType(this.mOriginalScaleType);
        }
        // For shortcuts with no bound component, the view and the intent's component are passed to
        // the launcher.
        if (!info.hasBoundComponent()) {
            launcher.bindShortcutName(this, info.intent.getComponent());
        }
        if (this.mEnterAnimation == null) {
            this.mEnterAnimation = AnimationUtils.loadAnimation(launcher, R.anim.folder_creation_bg_enter);
            this.mExitAnimation = AnimationUtils.loadAnimation(launcher, R.anim.folder_creation_bg_exit);
        }
        // Kept for isDragging, which reaches the workspace through the launcher.
        this.mLauncher = launcher;
    }

    public static ShortcutIcon createFromInflate(int resId, Launcher launcher, ViewGroup root, ShortcutInfo info) {
        // If the shortcut already has a view for this root, that view is returned unchanged,
        // without setupLayout or bindItem.
        View view = info.getViewFor(root);
        if (view == null) {
            ShortcutIcon icon = (ShortcutIcon) LayoutInflater.from(launcher).inflate(resId, root, false);
            icon.setupLayout(launcher, root);
            icon.bindItem(launcher, info);
            info.bindView(icon, root);
            return icon;
        }
        return (ShortcutIcon) view;
    }

    protected void setupLayout(Launcher launcher, ViewGroup root) {
        // layoutParams stays null when the existing params already fit. In that case nothing is
        // applied, and the title shadow is not set either.
        ViewGroup.LayoutParams layoutParams = null;
        ViewGroup.LayoutParams layoutParams2 = getLayoutParams();
        Resources resources = launcher.getResources();
        int shadowColor = 0;
        // Inside a list-style grid the icon is fixed to the cell size and made inert: no focus,
        // clicks, long clicks or drag, and full opacity.
        if (root instanceof AbsListView) {
            int width = CellUtils.getCellWidthPx();
            int height = CellUtils.getCellHeightPx();
            if (layoutParams2 == null) {
                layoutParams = new AbsListView.LayoutParams(width, height);
                layoutParams2 = layoutParams;
            } else if (layoutParams2.width != width || layoutParams2.height != height) {
                layoutParams2.width = width;
                layoutParams2.height = height;
                layoutParams = layoutParams2;
            }
            // AbsListView needs its own params type, so params of any other type are wrapped,
            // keeping the same size.
            if (!(layoutParams2 instanceof AbsListView.LayoutParams)) {
                layoutParams = new AbsListView.LayoutParams(layoutParams2);
            }
            setFocusable(false);
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                setAlpha(1.0f);
                setTitleAlpha(1.0f);
            }
            setClickable(false);
            setLongClickable(false);
            setDragEnabled(false);
            this.titleView.setTextAppearance(launcher, R.style.WorkspaceIconTitle_folder);
            shadowColor = resources.getColor(R.color.folder_icon_title_text_shadow);
            if (SdkUtils.isBeforeIcs()) {
                setTitleColor(launcher.getResources().getColor(R.color.folder_icon_title_text));
            }
        } else {
            if (layoutParams2 == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams2 = layoutParams;
            } else if (layoutParams2.width != -1 || layoutParams2.height != -1) {
                layoutParams2.height = -1;
                layoutParams2.width = -1;
                layoutParams = layoutParams2;
            }
            // Cell layouts need CellLayoutParams2, so params of any other type are wrapped.
            if ((root instanceof CellLayout) && !(layoutParams2 instanceof CellLayoutParams2)) {
                layoutParams = new CellLayoutParams2(layoutParams2);
            }
            setFocusable(true);
            setDragEnabled(true);
            this.titleView.setTextAppearance(launcher, R.style.WorkspaceIconTitle);
            setTitlePaddingBottom(resources.getDimensionPixelSize(R.dimen.icon_title_padding_bottom));
            shadowColor = resources.getColor(R.color.icon_title_text_shadow);
            setTitleColor(launcher.getResources().getColor(R.color.icon_title_text));
        }
        if (layoutParams != null) {
            setLayoutParams(layoutParams);
            // resolveRefs true follows resource references. The three lookups share sTempValue, so
            // each float is read before the next call overwrites it.
            resources.getValue(R.dimen.workspace_icon_text_shadow_radius, sTempValue, true);
            float radius = sTempValue.getFloat();
            resources.getValue(R.dimen.workspace_icon_text_shadow_dx, sTempValue, true);
            float dx = sTempValue.getFloat();
            resources.getValue(R.dimen.workspace_icon_text_shadow_dy, sTempValue, true);
            float dy = sTempValue.getFloat();
            this.titleView.setShadowLayer(radius, dx, dy, shadowColor);
        }
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captured before any bind changes it, so bindItem can restore it.
        this.mOriginalScaleType = this.mIcon.getScaleType();
        this.mFolderCreationBg = (ImageView) findViewById(R.id.icon_folder_creation_bg);
        // The folder-creation background is optional in the layout, but the drag callbacks below
        // use it without a null check.
        if (this.mFolderCreationBg != null) {
            Drawable drawable = FolderIcon.getFolderCreationBg(this.mContext);
            if (drawable != null) {
                this.mFolderCreationBg.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public boolean isDropEnabled() {
        // No drops are accepted while a folder is open.
        return !isFolderOpen();
    }

    @Override
    public boolean isDragging(ItemSequence cellInfo) {
        // For an accepted item, hides the background, makes the workspace create a folder from the
        // dragged item and this shortcut, and returns true.
        if (isDroppableItem(cellInfo)) {
            this.mFolderCreationBg.startAnimation(this.mExitAnimation);
            this.mLauncher.getWorkspace().createFolderFromShortcut(cellInfo, (ShortcutInfo) getTag());
            return true;
        }
        return false;
    }

    @Override
    public void onDragEnter(ItemSequence cellInfo) {
        this.mFolderCreationBg.startAnimation(this.mEnterAnimation);
        invalidate();
    }

    @Override
    public void onDrop(ItemSequence source) {
    }

    @Override
    public void onDragLeave(ItemSequence source) {
        this.mFolderCreationBg.startAnimation(this.mExitAnimation);
        invalidate();
    }

    @Override
    public DragTarget findTarget(ItemSequence cellInfo) {
        // Offers no nested targets.
        return null;
    }

    @Override
    public boolean canAccept(ItemSequence cellInfo) {
        return isDroppableItem(cellInfo);
    }

    private boolean isDroppableItem(ItemSequence cellInfo) {
        // Only items with itemType 0 or 1 can be dropped here; every other type is refused.
        return cellInfo.getItemInfo().itemType == 0 || cellInfo.getItemInfo().itemType == 1;
    }

    @Override
    public void clearDrag() {
    }

    @Override
    public String toString() {
        // Appends the bound title for debug output, or "null" when the tag is not a shortcut.
        return super.toString() + "(" + (getTag() instanceof ShortcutInfo ? ((ShortcutInfo) getTag()).title : "null") + ")";
    }

    @Override // android.view.View
    public void getHitRect(Rect outRect) {
        // In a grid the whole view is the hit area. Elsewhere only the icon container's horizontal
        // span counts, across the full height; for example, left 100 with the container at 20 and
        // 80 wide gives 120 to 200.
        if (((View) getParent()) instanceof AbsListView) {
            super.getHitRect(outRect);
        } else {
            outRect.set(this.mLeft + this.iconContainer.getLeft(), this.mTop, this.mLeft + this.iconContainer.getWidth() + this.iconContainer.getLeft(), this.mBottom);
        }
    }

    @Override // android.view.View
    public void getLocationInWindow(int[] location) {
        // On ICS only, inside a DropableGridView, the position is summed by hand from each
        // ancestor's offset minus its scroll, up to the first parent that is not a View. In every
        // other case the framework computes it.
        if (SdkUtils.isIcsOnly() && (getParent() instanceof DropableGridView)) {
            if (location == null || location.length < 2) {
                throw new IllegalArgumentException("location must be an array of two integers");
            }
            location[0] = this.mLeft;
            location[1] = this.mTop;
            Object parent = this.mParent;
            while (parent instanceof View) {
                View parentView = (View) parent;
                location[0] = location[0] + (parentView.getLeft() - parentView.getScrollX());
                location[1] = location[1] + (parentView.getTop() - parentView.getScrollY());
                parent = parentView.getParent();
            }
            return;
        }
        super.getLocationInWindow(location);
    }
}
