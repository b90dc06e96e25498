/*
 * A home-screen icon gadget that, when tapped outside the launcher's non-normal modes, inflates a
 * recommendation view, opens it and reports the click asynchronously. createGadget inflates the
 * layout and then calls initViews, which looks up the launcher, tags the view with its GadgetInfo
 * and fills the inner ShortcutIcon with a scaled bundled bitmap and a title. Most other methods
 * touch shortcutIcon or launcher, so they expect initViews to have run. Title padding, folder-open
 * state and press or focus highlighting are forwarded to the ShortcutIcon. The opened
 * recommendation view is held in a field that onPause and onBackPressed close and clear.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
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
import com.android.launcher2.mirecommend.view.MiRecommendView;
import com.miui.home.util.DeviceFeatures;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;
import miui.mihome.content.graphics.BitmapScaler;

public class MiRecommendGadget extends AbstractIconView implements View.OnClickListener, Gadget{   
    private MiRecommendView recommendView;
    public View iconContainer3;
    private ShortcutIcon shortcutIcon;
    private boolean pressed = false;    
    private Launcher launcher;    
    
    public MiRecommendGadget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this); 
    }
    
    /**
     * Must run after inflation because it looks up child views. It also sets the launcher that
     * onClick reads.
     */
    private void initViews(Context ctx, GadgetInfo info) {
        LauncherApplication app = (LauncherApplication) ctx.getApplicationContext();
        launcher = app.getLauncher();
        setTag(info);              
        shortcutIcon = (ShortcutIcon) findViewById(R.id.shortcut_icon);

        Bitmap originalIcon = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.mi_recommend_icon);
        BitmapDrawable iconDrawable = new BitmapDrawable(launcher.getResources(), originalIcon);
        // The bundled bitmap is decoded at its resource size and then passed through BitmapScaler
        // before it is shown.
        iconDrawable = BitmapScaler.scale(iconDrawable);
        shortcutIcon.setIconDrawable(iconDrawable, null);
        shortcutIcon.setTitle(launcher.getResources().getText(R.string.mi_recommend_title)); 
        iconContainer3 = findViewById(R.id.icon_container);
        
        // When hardware layers are not in use, the icon is given no layer at all.
        if (!DeviceFeatures.useHardwareLayers()) {
            shortcutIcon.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
    
    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters, and the caller
     * must add the returned view itself.
     */
    public static MiRecommendGadget createGadget(Context ctx, GadgetInfo gadgetInfo, ViewGroup parent) {
        MiRecommendGadget gadget = (MiRecommendGadget) LayoutInflater.from(ctx).inflate(
                R.layout.mi_recommend_gadget, parent, false);
        gadget.initViews(ctx, gadgetInfo);
        return gadget;
    }   
      
    /**
     * Returns true for every point and child, so this override never rejects a touch point for a
     * child.
     */
    @Override
    protected boolean isTransformedTouchPointInView(float x, float y, View child, PointF outLocalPoint) {
        return true;
    }
    
    @Override
    public void setTitlePaddingBottom(int paddingBottom) {
        super.setTitlePaddingBottom(paddingBottom);
        shortcutIcon.setTitlePaddingBottom(paddingBottom);
    }
    
    @Override
    public void setFolderOpen(boolean open) {
        super.setFolderOpen(open);
        shortcutIcon.setFolderOpen(open);
    }
        
    @Override
    public void onCreate() {
        
    }
    
    @Override
    public void onDestroy() {
        
    }
    
    @Override
    public void onEditMode() {
        
    }
    
    @Override
    public void onNormalMode() {
        
    }
    
    @Override
    public void onResume() {
        
    }
    
    /**
     * Closing the view here keeps a recommendation view opened by a click from staying up across a
     * pause. Clearing the reference lets a later pause or back press skip the close.
     */
    @Override
    public void onPause() {
        if(recommendView!=null){
            recommendView.close();
            recommendView = null;
        }
    }
    
    @Override
    public void onStart() {
        
    }
    
    @Override
    public void onStop() {
        
    }
    
    @Override
    public void onResult(Bundle state) {
        
    }

    @Override
    public void attach() {
        
    }

    @Override
    public void detach() {
        
    }

    /**
     * The null check covers invalidate calls made before initViews has found the ShortcutIcon,
     * such as during inflation.
     */
    @Override
    public void invalidate() { 
        super.invalidate();
        if (shortcutIcon != null) {
            shortcutIcon.invalidate();
        }    
    };
    
    @Override
    public void onClick(View v) {
        // Each accepted click inflates a fresh view and replaces the reference to any earlier one.
        // Only the newest view is closed later.
        if (!launcher.isNotNormalMode()) {
            recommendView = (MiRecommendView)LayoutInflater.from(mContext).inflate(R.layout.mi_recommend_layout, null);
            recommendView.setGadget(this);
            recommendView.open();
            NetworkUtils.reportRecommendAppAsync(mContext,MiRecommendGadget.class.getName(), "click_recommend_widget");
        }
    }
    
    @Override
    protected void drawableStateChanged() {
        int[] states = getDrawableState();
        // The icon counts as highlighted when it is pressed, or when it is focused in a focused
        // window. setHoverFlag is called only when that result changes: pressing sets it to true
        // once, and releasing sets it back to false.
        boolean newState = StateSet.stateSetMatches(PRESSED_STATE_SET, states)
                || StateSet.stateSetMatches(FOCUSED_WINDOW_FOCUSED_STATE_SET, states);
        if (pressed != newState) {
            pressed = newState;
            shortcutIcon.setHoverFlag(pressed);
        }
        super.drawableStateChanged();
    }

    /**
     * Same close-and-clear step as onPause, so back dismisses an open recommendation view.
     */
    @Override
    public void onBackPressed() {
        if(recommendView!=null){
            recommendView.close();
            recommendView = null;
        }
    }
    
}
