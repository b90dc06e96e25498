/*
 * Shows a launcher icon for the user-suggestion feature and opens the feedback panel when tapped.
 * create inflates the layout and binds the icon: a custom icon when one can be loaded, otherwise
 * the bundled drawable scaled to size. The inner ShortcutIcon gets the title, padding, folder-open
 * state, invalidation and a hover flag taken from this view's pressed or focused state. A tap in
 * normal launcher mode builds a UserSuggestionDetail anchored on the icon and adds it to the drag
 * layer, unless a panel is already open. The Gadget lifecycle callbacks are left empty.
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

public class UserSuggestionGadget extends AbstractIconView implements View.OnClickListener, Gadget {
    private Launcher launcher;
    private ShortcutIcon shortcutIcon;
    /**
     * Remembers the last hover state sent to the icon, so the icon is updated only when the state
     * changes.
     */
    private boolean pressed = false;

    public UserSuggestionGadget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Fills launcher and shortcutIcon, which onClick and the forwarding setters rely on. The
     * gadget info becomes the view tag. A custom icon registered under this class name is used
     * when one loads; otherwise the bundled bitmap is decoded and scaled.
     */
    private void bindIcon(Context context, GadgetInfo gadgetInfo) {
        launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        setTag(gadgetInfo);
        shortcutIcon = (ShortcutIcon) findViewById(R.id.shortcut_icon);
        BitmapDrawable icon = BitmapScaler.loadCustomIcon(launcher, "com.android.launcher2.gadget.UserSuggestionGadget");
        if (icon == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.usersuggestion_icon);
            icon = BitmapScaler.scale(new BitmapDrawable(launcher.getResources(), bitmap));
        }
        shortcutIcon.setIconDrawable(icon, null);
        shortcutIcon.setTitle(launcher.getResources().getText(R.string.usersuggest_title));
        // On Honeycomb or later, the inner icon's layer type is set to none.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            shortcutIcon.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * The factory is the intended way to build the gadget, because the plain constructor does not
     * set launcher or shortcutIcon. The layout is inflated without attaching to the group, so the
     * caller adds it.
     */
    public static UserSuggestionGadget create(Context context, GadgetInfo gadgetInfo, ViewGroup group) {
        UserSuggestionGadget gadget = (UserSuggestionGadget) LayoutInflater.from(context).inflate(R.layout.usersuggestion_gadget, group, false);
        gadget.bindIcon(context, gadgetInfo);
        return gadget;
    }

    @Override
    public void onBackPressed() {
        //Intentionally Blank
    }


    @Override
    public void setTitlePaddingBottom(int paddingBottom) {
        super.setTitlePaddingBottom(paddingBottom);
        // Also applied to the inner icon, so its title moves together with this view's.
        shortcutIcon.setTitlePaddingBottom(paddingBottom);
    }

    @Override
    public void setFolderOpen(boolean folderOpen) {
        super.setFolderOpen(folderOpen);
        // Forwarded so the inner icon shows the same folder-open state.
        shortcutIcon.setFolderOpen(folderOpen);
    }

    @Override
    public void onCreate() {
        //Intentionally Blank
    }

    @Override
    public void onDestroy() {
        //Intentionally Blank
    }

    @Override
    public void attach() {
        //Intentionally Blank
    }

    @Override
    public void detach() {
        //Intentionally Blank
    }

    @Override
    public void onResume() {
        //Intentionally Blank
    }

    @Override
    public void onPause() {
        //Intentionally Blank
    }

    @Override
    public void onStart() {
        //Intentionally Blank
    }

    @Override
    public void onStop() {
        //Intentionally Blank
    }

    @Override
    public void onResult(Bundle bundle) {
        //Intentionally Blank
    }

    @Override
    public void onEditMode() {
        //Intentionally Blank
    }

    @Override
    public void onNormalMode() {
        //Intentionally Blank
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // invalidate can run before bindIcon has found the inner icon, so the null check guards
        // the forward.
        if (null != shortcutIcon) {
            shortcutIcon.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored unless the launcher is in normal mode.
        if (!launcher.isNotNormalMode()) {
            // The icon view is passed as the anchor, so the panel flips out of this icon on
            // Honeycomb or later.
            UserSuggestionDetail detail = UserSuggestionDetail.create(launcher, launcher.getDragLayer(), shortcutIcon.getIconView());
            // create returns null while a panel is already attached, which prevents a second
            // overlay.
            if (null != detail) {
                launcher.getDragLayer().addView(detail);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        int[] newState = getDrawableState();
        // Counts as hovering when pressed, or when focused while the window has focus.
        boolean hoverFlag = StateSet.stateSetMatches(PRESSED_STATE_SET, newState) || StateSet.stateSetMatches(FOCUSED_WINDOW_FOCUSED_STATE_SET, newState);
        if (pressed != hoverFlag) {
            pressed = hoverFlag;
            shortcutIcon.setHoverFlag(pressed);
        }
        super.drawableStateChanged();
    }
}
