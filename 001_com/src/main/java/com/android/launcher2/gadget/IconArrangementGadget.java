/*
 * Launcher icon gadget that shows a scaled icon and title in a child ShortcutIcon and, when tapped
 * in normal mode, clears the child's message and opens the launcher's preview mode. Instances come
 * from create, which inflates the layout and then runs initialize; the other methods rely on the
 * launcher and shortcutIcon set there. Padding, folder-open state, invalidation and pressed or
 * focused state are passed on to the child icon. A default shared preference makes the new-feature
 * message appear only on the first initialization.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class IconArrangementGadget extends AbstractIconView implements View.OnClickListener, Gadget {
    private Launcher launcher;
    private ShortcutIcon shortcutIcon;
    private boolean stateActive = false;

    public IconArrangementGadget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    private void initialize(Context context, GadgetInfo gadgetInfo) {
        // The launcher comes from the application object rather than the passed context, so the
        // gadget reaches the same Launcher whichever context inflated it.
        this.launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        setTag(gadgetInfo);
        this.shortcutIcon = (ShortcutIcon) findViewById(R.id.shortcut_icon);
        Bitmap bitmap = BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.icon_arrangement_icon);
        BitmapDrawable bitmapDrawable = BitmapScaler.scale(new BitmapDrawable(this.launcher.getResources(), bitmap));
        this.shortcutIcon.setIconDrawable(bitmapDrawable, null);
        SharedPreferences isFirstClickIconArrangement = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        // The flag defaults to true, so only the first initialization sets the message; writing
        // false right away keeps later instances from setting it.
        if (isFirstClickIconArrangement.getBoolean("first click icon arrangement", true)) {
            this.shortcutIcon.setMessage(this.launcher.getString(R.string.icon_arrange_new));
            isFirstClickIconArrangement.edit().putBoolean("first click icon arrangement", false).apply();
        }
        this.shortcutIcon.setTitle(this.launcher.getResources().getText(R.string.icon_arrange_title));
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            // Layer type 0 is no layer, so the child draws without an offscreen layer;
            // setLayerType only exists from Honeycomb on, hence the version check.
            this.shortcutIcon.setLayerType(0, null);
        }
    }

    public static IconArrangementGadget create(Context context, GadgetInfo gadgetInfo, ViewGroup parent) {
        // The cast holds only if the layout root is this class; attachToRoot is false, so the
        // caller adds the view while parent still supplies layout params.
        IconArrangementGadget iconArrangementGadget = (IconArrangementGadget) LayoutInflater.from(context).inflate(R.layout.icon_arrangement, parent, false);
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
        // shortcutIcon stays null until initialize runs, so earlier invalidations only redraw this
        // view.
        if (this.shortcutIcon != null) {
            this.shortcutIcon.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing while the launcher reports a non-normal mode.
        if (!this.launcher.isNotNormalMode()) {
            this.shortcutIcon.setMessage("");
            this.launcher.enterPreviewMode(true);
        }
    }

    @Override
    protected void drawableStateChanged() {
        int[] drawableState = getDrawableState();
        boolean active = StateSet.stateSetMatches(PRESSED_STATE_SET, drawableState) || StateSet.stateSetMatches(FOCUSED_WINDOW_FOCUSED_STATE_SET, drawableState);
        // Active means pressed, or focused while the window has focus; the cached stateActive
        // makes setHoverFlag run only when this changes, and super then updates this view's own
        // drawables.
        if (this.stateActive != active) {
            this.stateActive = active;
            this.shortcutIcon.setHoverFlag(this.stateActive);
        }
        super.drawableStateChanged();
    }
}
