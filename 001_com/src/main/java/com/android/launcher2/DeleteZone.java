/*
 * Acts as the drop target for removing launcher items that are being dragged. At drag start,
 * checkDeletable decides once whether the item may go, and the trash strip appears while the zone
 * registers with the drag controller. Entering and leaving the hit area animate the trash icon and
 * slide the launcher screen down or back. When the item's point lands inside, isDragging either
 * removes it at once or binds it into the uninstall dialog, and setDeleteActive slides that dialog
 * panel in. The dialog's OK and Cancel buttons call setDeleteActive(false) to end the delete
 * state. canDelete and lastRemoveError, set at drag start, then steer every later drag callback.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;
import com.miui.mihome.RootTaskManager;
import com.miui.mihome2.R;

public class DeleteZone extends FrameLayout implements View.OnClickListener, DragTarget, DragStateListener {
    TextView editingTips;
    private TextView dismissText;
    private LinearLayout trashZoneLayout;
    private ValueAnimator layoutSlideAnimator;
    private ValueAnimator panelSlideAnimator;
    private ValueAnimator foregroundSlideAnimator;
    private ValueAnimator alphaAnimator;
    /**
     * Posted by onDragEnd after the medium animation time.
     */
    Runnable hideRunnable;
    /**
     * Posted by setEditing(false) after the edit-exit animation has had the medium animation time
     * to play.
     */
    Runnable showRunnable;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Animation shrinkToTopAnimation;
    private Animation stretchFromTopAnimation;
    private Animation editingEnterAnimation;
    private Animation editingExitAnimation;
    private final Paint paint;
    private boolean isSetUp;
    /**
     * True while the uninstall dialog panel is open. While it is set, slideLayout keeps the screen
     * shifted, and setEditing(false) skips its exit animation.
     */
    boolean isDeleting;
    private boolean isEditing;
    /**
     * Result of checkDeletable for the current drag. It gates the icon animations, the screen
     * slide and any removal in isDragging.
     */
    private boolean canDelete;
    /**
     * String resource id of the message to show when removal is refused, or -1 to refuse silently.
     */
    private int lastRemoveError;
    private final int noValue;
    View indicatePanel;
    /**
     * Pixel distance the screen slides down while a deletable item hovers over the zone.
     */
    int indicatePanelHeight;

    ImageView trashIcon;
    Drawable topMask;
    Launcher mLauncher;

    int uninstallDialogHeight;
    UninstallDialog uninstallDialog;
    /**
     * Holds the task stored by confirmUninstall. It is cleared by Cancel and whenever the dialog
     * panel opens again.
     */
    Runnable pendingAction;
    private IntentBlocklist retainedAppChecker;

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layoutSlideAnimator = new ValueAnimator();
        this.panelSlideAnimator = new ValueAnimator();
        this.foregroundSlideAnimator = new ValueAnimator();
        this.alphaAnimator = new ValueAnimator();
        this.paint = new Paint();
        this.isSetUp = false;
        this.isDeleting = false;
        this.isEditing = false;
        this.canDelete = false;
        this.noValue = -1;
        this.retainedAppChecker = new IntentBlocklist();
        this.hideRunnable = new IconClearTask(this);
        this.showRunnable = new BackgroundClearTask(this);
        Resources resources = context.getResources();
        // SRC_ATOP paints the filter colour over drawn pixels while keeping their own alpha.
        this.paint.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.delete_color_filter), PorterDuff.Mode.SRC_ATOP));
        this.paint.setAlpha(resources.getInteger(R.integer.delete_color_alpha));
        this.indicatePanelHeight = resources.getDimensionPixelSize(R.dimen.delete_indicate_panel_height);
        setAnimationCacheEnabled(false);
    }

    public DeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.trashIcon = (ImageView) findViewById(R.id.trash);
        this.dismissText = (TextView) findViewById(R.id.dismiss_text);
        this.trashZoneLayout = (LinearLayout) findViewById(R.id.trash_zone_layout);
        this.editingTips = (TextView) findViewById(R.id.editing_tips);
        this.indicatePanel = findViewById(R.id.indicate_panel);
        this.uninstallDialog = (UninstallDialog) findViewById(R.id.uninstall_dialog);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        this.fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        this.fadeOutAnimation.setAnimationListener(new DeleteZoneFadeOutListener(this));
        this.shrinkToTopAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shrink_to_top);
        this.stretchFromTopAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stretch_from_top);
        this.editingEnterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.deletezone_editing_enter);
        this.editingExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.deletezone_editing_exit);
        this.editingExitAnimation.setAnimationListener(new DeleteZoneVisibilityListener(this));
        Resources resources = getContext().getResources();
        // Short duration, because this animator drives the screen slide in slideLayout.
        this.layoutSlideAnimator.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
        this.layoutSlideAnimator.addUpdateListener(new DeleteZoneTranslationListener(this));
        this.layoutSlideAnimator.addListener(new DeleteZoneDismissListener(this));
        // setDeleteActive starts this animator on Honeycomb and later.
        this.panelSlideAnimator.setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime));
        this.panelSlideAnimator.addUpdateListener(new DeleteZoneSlideListener(this));
        this.panelSlideAnimator.addListener(new DeleteZoneShowListener(this));
        // setDeleteActive starts this animator on older releases, alongside its
        // TranslateAnimation.
        this.foregroundSlideAnimator.setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime));
        this.foregroundSlideAnimator.addUpdateListener(new DeleteZoneFadeListener(this));
        this.alphaAnimator.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
        // Runs from fully opaque (255) to transparent (0). resetTrashIcon starts it.
        this.alphaAnimator.setIntValues(new int[]{255, 0});
        this.alphaAnimator.addUpdateListener(new DeleteZoneAlphaListener(this));
        this.alphaAnimator.addListener(new DeleteZoneHideListener(this));
    }

    @Override
    public boolean canAccept(ItemSequence sequence) {
        // Refuses only items whose container is -1 and whose itemType is 2, the type isDragging
        // handles as a folder. Every other item is accepted.
        if (sequence.getItemInfo().container == -1 && sequence.getItemInfo().itemType == 2) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order, and the first match decides. A missing info, or a drag coming
     * from a MultiSelectContainerView, is refused silently. A retained item, or a shortcut whose
     * intent is on the retained list, is refused with the retained-app message before any
     * system-app test. Only items whose container is not -1, or items of itemType 6, reach the
     * system-app tests.
     */
    private boolean checkDeletable(ItemSequence sequence) {
        ItemInfo info = sequence.getItemInfo();
        if (info == null) {
            this.lastRemoveError = -1;
            return false;
        } else if (sequence.placementListener instanceof MultiSelectContainerView) {
            this.lastRemoveError = -1;
            return false;
        } else if (info.isRetained || ((info instanceof ShortcutInfo) && this.retainedAppChecker.isRetainedIntent(((ShortcutInfo) info).intent))) {
            this.lastRemoveError = R.string.cant_remove_retained_app;
            return false;
        } else if (info.container != -1 || info.itemType == 6) {
            // itemType 0 is treated as a shortcut. It is refused when its component's package
            // carries the system flag.
            if (info.itemType == 0 && ((ShortcutInfo) info).intent != null && ((ShortcutInfo) info).intent.getComponent() != null
                    && isSystemApp(((ShortcutInfo) info).intent.getComponent().getPackageName())) {
                this.lastRemoveError = R.string.cant_remove_system_app;
                return false;
            } else if (info.itemType != 6 || !isSystemApp(((AppWidgetItemInfo) info).appWidgetInfo.provider.getPackageName())) {
                return true;
            } else {
                this.lastRemoveError = R.string.cant_remove_system_app;
                return false;
            }
        } else {
            // Container -1 and not type 6: refused without a message.
            this.lastRemoveError = -1;
            return false;
        }
    }

    @Override
    public boolean isDragging(ItemSequence sequence) {
        Rect clip = new Rect();
        // Uses the overridden getHitRect, so the point is tested against the indicate panel
        // whenever that panel is visible.
        getHitRect(clip);
        if (!clip.contains(sequence.x, sequence.y)) {
            return false;
        } else if (this.canDelete) {
            ItemInfo info = sequence.getItemInfo();
            if (info.itemType == 2) {
                FolderInfo folderInfo = (FolderInfo) info;
                // A folder that still holds items goes through the dialog for confirmation. An
                // empty folder is deleted from the database and removed from the launcher at once.
                if (folderInfo.count() != 0) {
                    confirmRemoval(sequence);
                    return true;
                }
                LauncherModel.deleteItemFromDatabase(this.mLauncher, folderInfo);
                this.mLauncher.removeFolder(folderInfo);
            } else if (info.itemType == 4) {
                AppWidgetItem appWidgetItem = (AppWidgetItem) info;
                // The widget view is cleared and its id released from the host before the item is
                // removed from the launcher.
                this.mLauncher.clearWidgetView(appWidgetItem);
                LauncherWidgetHost host = this.mLauncher.getAppWidgetHost();
                if (host != null) {
                    host.deleteAppWidgetId(appWidgetItem.widgetId);
                }
                this.uninstallDialog.removeFromLauncher(sequence, true);
            } else if (info.itemType == 0) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) info;
                // A shortcut with no component only needs its database row removed.
                if (shortcutInfo.intent == null || shortcutInfo.intent.getComponent() == null) {
                    LauncherModel.deleteItemFromDatabase(this.mLauncher, info);
                } else if (this.mContext.getPackageManager().resolveActivity(shortcutInfo.intent, 0) == null) {
                    this.uninstallDialog.removeFromLauncher(sequence, true);
                } else if (isSystemApp(shortcutInfo.intent.getComponent().getPackageName())) {
                    this.mLauncher.showErrorMessage(R.string.cant_remove_system_app);
                    return false;
                } else if (StorageUtils.isProtectedPackage(shortcutInfo.intent.getComponent().getPackageName())) {
                    this.mLauncher.showErrorMessage(R.string.cant_remove_system_app);
                    return false;
                } else if (isSystemApp(this.mLauncher.getPackageName()) && Utilities.hasDeletePackagesPermission(this.mLauncher) || RootTaskManager.getInstance().checkRootAccess()) {
                    this.uninstallDialog.removeFromLauncher(sequence, false);
                    removeShortcut(sequence);
                } else {
                    this.uninstallDialog.removeFromLauncher(sequence, false);
                    this.mLauncher.uninstallApp(shortcutInfo);
                }
            } else if (info.itemType == 6) {
                // Type 6 items are never removed here. Their provider package is bound into the
                // dialog for confirmation.
                confirmPackageRemoval(((AppWidgetItemInfo) info).appWidgetInfo.provider.getPackageName());
            } else {
                if (info.itemType == 5) {
                    // Type 5 items get a remove action attached to the dragged view before the
                    // other-types handling below.
                    sequence.current().setRemoveAction(new RemoveItemTask(this, info));
                }
                if (info.isPresetApp()) {
                    uninstallWithDialog(sequence);
                } else {
                    this.uninstallDialog.removeFromLauncher(sequence, true);
                }
            }
            return true;
        } else {
            // A refused drop shows the message recorded at drag start, unless that message is -1.
            if (this.lastRemoveError != -1) {
                this.mLauncher.showErrorMessage(this.lastRemoveError);
            }
            return false;
        }
    }

    private void uninstallWithDialog(ItemSequence sequence) {
        // The panel opens and the dragged view flies to the dialog icon only when binding
        // succeeds. A failed bind leaves the state untouched.
        if (this.uninstallDialog.bindPresetApp(sequence)) {
            setDeleteActive(true);
            animateToIcon(sequence);
        }
    }

    private void removeShortcut(ItemSequence sequence) {
        if (this.uninstallDialog.bindShortcut((ShortcutInfo) sequence.getItemInfo())) {
            setDeleteActive(true);
            animateToIcon(sequence);
        }
    }

    private void animateToIcon(ItemSequence sequence) {
        ShortcutIcon shortcutIcon = this.uninstallDialog.getIcon();
        // Animates the dragged view onto the dialog's icon over 300 ms.
        this.mLauncher.getDragLayer().animateDropTo(sequence.current(), shortcutIcon, 300, null);
    }

    private void confirmPackageRemoval(String packageName) {
        if (this.uninstallDialog.bindPackage(packageName)) {
            setDeleteActive(true);
            // There is no dragged view to animate here, so the dialog icon is made visible
            // directly.
            this.uninstallDialog.getIcon().setVisibility(VISIBLE);
        }
    }

    private void confirmRemoval(ItemSequence sequence) {
        if (this.uninstallDialog.bindFolder(sequence)) {
            setDeleteActive(true);
            animateToIcon(sequence);
        }
    }

    /**
     * Moves the screen down by indicatePanelHeight while an item hovers, and back when it leaves.
     * On Honeycomb and later, translationY animates from its current value, so a reversal
     * mid-slide starts from where the screen is. Older releases use a TranslateAnimation instead.
     */
    private void slideLayout(boolean show) {
        FrameLayout layout = this.mLauncher.getScreen();
        if (show) {
            this.topMask = this.mLauncher.getResources().getDrawable(R.drawable.screen_disable_top_mask);
            this.topMask.setAlpha(SdkUtils.isHoneycombOrLaterCompat() ? 0 : 255);
        }
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            if (show) {
                this.layoutSlideAnimator.setIntValues(new int[]{(int) layout.getTranslationY(), this.indicatePanelHeight});
                this.layoutSlideAnimator.start();
                layout.setForeground(this.topMask);
            } else if (!this.isDeleting) {
                this.layoutSlideAnimator.setIntValues(new int[]{(int) layout.getTranslationY(), 0});
                this.layoutSlideAnimator.start();
            }
        } else if (show) {
            AnimationSet set = new AnimationSet(false);
            // TranslateAnimation values are offsets from the laid-out position. fillAfter keeps
            // the final offset applied after the animation ends.
            Animation animation = new TranslateAnimation(0.0f, 0.0f, (float) layout.getTop(), (float) this.indicatePanelHeight);
            animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            set.addAnimation(animation);
            set.setFillAfter(true);
            layout.startAnimation(set);
            layout.setForeground(this.topMask);
        } else if (!this.isDeleting) {
            AnimationSet set = new AnimationSet(false);
            Animation animation = new TranslateAnimation(0.0f, 0.0f, (float) this.indicatePanelHeight, (float) layout.getTop());
            animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            set.addAnimation(animation);
            // Without fillAfter, the screen shows at its laid-out position again once this
            // animation finishes.
            layout.startAnimation(set);
            layout.setForeground(null);
        }
    }


    /**
     * Returns false and does nothing when already in the requested state. cancelUninstall and
     * confirmUninstall rely on this to act only on a real change.
     */
    private boolean setDeleteActive(boolean on) {
        if (on == this.isDeleting) {
            return false;
        }
        this.isDeleting = on;
        this.mLauncher.updateFolderState(!on);
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            // The panel opens only when the dialog is not idle. Any other call runs the closing
            // branch.
            if (on && !this.uninstallDialog.isIdle()) {
                // Opening discards a task left by an earlier confirmation.
                this.pendingAction = null;
                this.uninstallDialogHeight = this.uninstallDialog.getHeight();
                // The panel animates from the dialog's full height down to its bottom gap.
                this.panelSlideAnimator.setIntValues(new int[]{this.uninstallDialogHeight, this.uninstallDialog.getBottomGap()});
                this.indicatePanel.startAnimation(this.editingExitAnimation);
                this.indicatePanel.setVisibility(INVISIBLE);
            } else {
                this.uninstallDialogHeight = 0;
                // Closing runs from the dialog's current height to 0.
                this.panelSlideAnimator.setIntValues(new int[]{this.uninstallDialog.getHeight(), 0});
                // In edit or multi-select mode the indicate panel returns. Otherwise the launcher
                // is told to dim the window.
                if (this.mLauncher.isEditOrMultiSelect()) {
                    this.indicatePanel.startAnimation(this.editingEnterAnimation);
                    this.indicatePanel.setVisibility(VISIBLE);
                } else {
                    this.mLauncher.setWindowDim(true);
                }
            }
            this.panelSlideAnimator.start();
        } else {
            FrameLayout layout = this.mLauncher.getScreen();
            AnimationSet animationSet;
            Animation animation;
            if (on && !this.uninstallDialog.isIdle()) {
                this.pendingAction = null;
                animationSet = new AnimationSet(false);
                // Older releases shift the screen itself, from indicatePanelHeight to the bottom
                // gap, and hold that offset with fillAfter.
                animation = new TranslateAnimation(0.0f, 0.0f, (float) this.indicatePanelHeight, (float) this.uninstallDialog.getBottomGap());
                animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                animationSet.addAnimation(animation);
                animationSet.setFillAfter(true);
                layout.startAnimation(animationSet);
                this.indicatePanel.startAnimation(this.editingExitAnimation);
                this.indicatePanel.setVisibility(INVISIBLE);
                this.foregroundSlideAnimator.setIntValues(new int[]{this.indicatePanelHeight, this.uninstallDialog.getBottomGap()});
                this.foregroundSlideAnimator.start();
            } else {
                animationSet = new AnimationSet(false);
                // No fillAfter here, so the screen settles back at its laid-out position.
                animation = new TranslateAnimation(0.0f, 0.0f, (float) this.uninstallDialog.getHeight(), 0.0f);
                animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                animationSet.addAnimation(animation);
                layout.startAnimation(animationSet);
                if (this.mLauncher.isEditOrMultiSelect()) {
                    this.indicatePanel.startAnimation(this.editingEnterAnimation);
                    this.indicatePanel.setVisibility(VISIBLE);
                } else {
                    this.mLauncher.setWindowDim(true);
                }
                layout.setForeground(null);
                this.foregroundSlideAnimator.setIntValues(new int[]{this.indicatePanelHeight, 0});
                this.foregroundSlideAnimator.start();
            }
        }
        return true;
    }

    /**
     * Returns false when the mode is unchanged.
     */
    public boolean setEditing(boolean on) {
        if (on == this.isEditing) {
            return false;
        }
        this.isEditing = on;
        if (on) {
            // Online mode gets its own tip text.
            if (this.mLauncher.isOnlineMode()) {
                this.editingTips.setText(R.string.intelligent_category_editing_tips);
            } else {
                this.editingTips.setText(R.string.editing_tips);
            }
            this.editingTips.setVisibility(VISIBLE);
            setIndicateBackground();
            this.indicatePanel.startAnimation(this.editingEnterAnimation);
            this.indicatePanel.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // The dialog's icon is hidden when editing starts.
            this.uninstallDialog.getIcon().setVisibility(INVISIBLE);
        } else if (!this.isDeleting) {
            this.indicatePanel.startAnimation(this.editingExitAnimation);
            postDelayed(this.showRunnable, this.mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
        return true;
    }

    final void resetTrashIcon(boolean needAnim) {
        // Acts only when the screen is not slid down, that is, when translationY is 0. Otherwise
        // the icon is left as it is.
        if (this.mLauncher.getScreen().getTranslationY() == 0.0f) {
            if (needAnim) {
                this.alphaAnimator.start();
            }
            this.uninstallDialog.getIcon().setIconDrawable(null, null);
        }
    }

    /** Back to the idle look: a pending uninstall is cancelled and the trash icon cleared. */
    public void resetState() {
        cancelUninstall();
        resetTrashIcon(false);
    }

    private boolean isSystemApp(String packageName) {
        try {
            // Tests the FLAG_SYSTEM bit. For example, flags 0x81 has bit 0x1 set, so the app is a
            // system app.
            if ((this.mContext.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void updateTrashIcon(ItemInfo info) {
        // A null info leaves the icon as it was.
        if (info != null) {
            // Folders get the folder artwork and show the dismiss text. Every other item gets the
            // trash artwork and hides that text.
            if (info instanceof FolderInfo) {
                this.trashIcon.setImageResource(R.drawable.dismiss_folder_01);
                this.dismissText.setVisibility(VISIBLE);
                return;
            }
            this.trashIcon.setImageResource(R.drawable.delete_zone_t0);
            this.dismissText.setVisibility(GONE);
        }
    }


    private void setIndicateBackground() {
        this.indicatePanel.setBackgroundResource(R.drawable.prompt_message_bg);
    }

    @Override
    public void onDragEnter(ItemSequence sequence) {
        // Animates and slides only for items that were judged deletable at drag start.
        if (canAccept(sequence) && this.canDelete) {
            if (sequence.getItemInfo() instanceof FolderInfo) {
                this.trashIcon.setImageResource(R.drawable.dismiss_folder_in);
            } else {
                this.trashIcon.setImageResource(R.drawable.delete_zone_trash_in);
            }
            ((AnimationDrawable) this.trashIcon.getDrawable()).start();
            slideLayout(true);
        }
    }

    @Override
    public void onDrop(ItemSequence sequence) {
    }

    @Override
    public void onDragLeave(ItemSequence sequence) {
        if (canAccept(sequence) && this.canDelete) {
            if (sequence.getItemInfo() instanceof FolderInfo) {
                this.trashIcon.setImageResource(R.drawable.dismiss_folder_out);
            } else {
                this.trashIcon.setImageResource(R.drawable.delete_zone_trash_out);
            }
            ((AnimationDrawable) this.trashIcon.getDrawable()).start();
            slideLayout(false);
        }
    }

    @Override
    public void onDragStart(ItemPlacementListener source, ItemSequence sequence) {
        updateTrashIcon(sequence.getItemInfo());
        if (this.mLauncher.isEditOrMultiSelect()) {
            // The tips fade out only when the error bar is hidden. Otherwise they disappear at
            // once.
            if (!this.mLauncher.isErrorBarVisible()) {
                this.editingTips.startAnimation(this.fadeOutAnimation);
            } else {
                this.editingTips.setVisibility(INVISIBLE);
            }
        } else {
            this.editingTips.setVisibility(INVISIBLE);
        }
        // Deletability is decided once per drag, here, before the zone becomes a drop target.
        this.canDelete = checkDeletable(sequence);
        this.trashZoneLayout.startAnimation(this.stretchFromTopAnimation);
        this.trashZoneLayout.setVisibility(VISIBLE);
        // The zone is registered as a drop target only for this drag. onDragEnd removes it.
        this.mLauncher.getDragController().addDropTarget((DragTarget) this);
        if (this.mLauncher.isEditOrMultiSelect()) {
            ((LauncherApplication) getContext().getApplicationContext()).notifyDragStarted();
        }
    }

    @Override
    public void onDragEnd() {
        if (this.mLauncher.isEditOrMultiSelect()) {
            // The tips come back only if the error bar is not showing.
            if (!this.mLauncher.isErrorBarShowing()) {
                showEditingTips();
            }
        } else {
            this.editingTips.setVisibility(INVISIBLE);
        }
        this.trashZoneLayout.startAnimation(this.shrinkToTopAnimation);
        this.trashZoneLayout.setVisibility(INVISIBLE);
        this.mLauncher.getDragController().removeDropTarget((DragTarget) this);
        if (this.mLauncher.isEditOrMultiSelect()) {
            ((LauncherApplication) getContext().getApplicationContext()).notifyDragEnded();
        }
        // hideRunnable is posted once the shrink animation has had the medium animation time.
        postDelayed(this.hideRunnable, this.mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    @Override
    public void clearDrag() {
    }

    public void showEditingTips() {
        this.editingTips.startAnimation(this.fadeInAnimation);
        this.editingTips.setVisibility(VISIBLE);
    }

    public void setTipText(CharSequence text) {
        this.editingTips.setText(text);
    }

    public void hideEditingTips() {
        this.editingTips.setVisibility(INVISIBLE);
    }

    void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
        this.uninstallDialog.setLauncher(launcher);
    }

    void bindDragOptions(DragController dragController) {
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
    public void getHitRect(Rect rect) {
        // While the indicate panel is visible, only the panel counts as the hit area. Its rect is
        // shifted by this view's left and top into the parent's coordinates. For example, a panel
        // at (0,0,720,100) in a zone whose top is 50 becomes (0,50,720,150).
        if (View.VISIBLE == this.indicatePanel.getVisibility()) {
            this.indicatePanel.getHitRect(rect);
            rect.offset(getLeft(), getTop());
            return;
        }
        super.getHitRect(rect);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnOk:
			confirmUninstall();
			break;
		case R.id.btnCancel:
			// Clears the pending task before closing the panel.
			this.pendingAction = null;
			cancelUninstall();
			break;
		}

	}
	
	public boolean cancelUninstall() {
		// When the zone is not in the delete state, the dialog is not told to cancel.
		if (!setDeleteActive(false)) {
			return false;
		}
		this.uninstallDialog.onCancel();
		return true;
	}
	
    private boolean confirmUninstall() {
        // Closes the panel first. The task is stored only when the delete state really ended.
        if (!setDeleteActive(false)) {
            return false;
        }
        this.pendingAction = new DeleteZoneUpdateTask(this);
        return true;
    }

    public boolean isDeletingState() {
        return this.isDeleting;
    }
}
