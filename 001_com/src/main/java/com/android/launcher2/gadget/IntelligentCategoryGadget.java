/*
 * Launcher icon gadget that shows a scaled icon with a title in a child ShortcutIcon and, when
 * tapped while the launcher is in normal mode, switches the launcher to its online mode. create
 * inflates the layout and then runs initialize, which sets the launcher and shortcutIcon that the
 * other methods rely on. Padding, folder-open state, invalidation and pressed or focused state are
 * passed on to the child icon, while the lifecycle and mode callbacks do nothing.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher2.AbstractIconView;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.ShortcutIcon;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import miui.mihome.content.graphics.BitmapScaler;

public class IntelligentCategoryGadget extends AbstractIconView implements View.OnClickListener, Gadget {
    private Launcher launcher;
    private ShortcutIcon shortcutIcon;
    private boolean stateActive = false;

    public IntelligentCategoryGadget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    private void initialize(Context context, GadgetInfo gadgetInfo) {
        // The launcher is read from the application object, so it is the same instance regardless
        // of which context is passed in.
        this.launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        setTag(gadgetInfo);
        this.shortcutIcon = (ShortcutIcon) findViewById(R.id.shortcut_icon);
        Bitmap bitmap = BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.intelligent_category);
        BitmapDrawable bitmapDrawable = BitmapScaler.scale(new BitmapDrawable(this.launcher.getResources(), bitmap));
        this.shortcutIcon.setIconDrawable(bitmapDrawable, null);
        this.shortcutIcon.setTitle(this.launcher.getResources().getText(R.string.intelligent_category_title));
        // On Honeycomb and later, layer type 0 turns off any layer on the child icon; earlier
        // versions have no setLayerType to call.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            this.shortcutIcon.setLayerType(0, null);
        }
    }

    public static IntelligentCategoryGadget create(Context context, GadgetInfo gadgetInfo, ViewGroup parent) {
        // The cast holds only if the layout root is this class; inflating without attaching leaves
        // adding the view to the caller.
        IntelligentCategoryGadget iconArrangementGadget = (IntelligentCategoryGadget) LayoutInflater.from(context).inflate(R.layout.category_gadget, parent, false);
        iconArrangementGadget.initialize(context, gadgetInfo);
        return iconArrangementGadget;
    }

    @Override
    public void setTitlePaddingBottom(int paddingBottom) {
        super.setTitlePaddingBottom(paddingBottom);
        this.shortcutIcon.setTitlePaddingBottom(paddingBottom);
    }

    @Override
    public void setFolderOpen(boolean isFolderOpen) {
        super.setFolderOpen(isFolderOpen);
        this.shortcutIcon.setFolderOpen(isFolderOpen);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResult(Bundle bundle) {
    }

    @Override
    public void onNormalMode() {
    }

    @Override
    public void onEditMode() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Null until initialize has run, so calls made before then skip the child.
        if (this.shortcutIcon != null) {
            this.shortcutIcon.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        // Ignored unless isNotNormalMode() returns false.
        if (!this.launcher.isNotNormalMode()) {
            this.launcher.enterOnlineMode();
        }
    }

    @Override
    protected void drawableStateChanged() {
        int[] drawableState = getDrawableState();
        boolean active = StateSet.stateSetMatches(PRESSED_STATE_SET, drawableState) || StateSet.stateSetMatches(FOCUSED_WINDOW_FOCUSED_STATE_SET, drawableState);
        // Active is pressed, or focused with a focused window; comparing with stateActive limits
        // setHoverFlag calls to real changes, and super then updates this view's own drawables.
        if (this.stateActive != active) {
            this.stateActive = active;
            this.shortcutIcon.setHoverFlag(this.stateActive);
        }
        super.drawableStateChanged();
    }
}
