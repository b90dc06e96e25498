package com.android.launcher2.gadget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher2.ScreenLayoutConfig;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical bar with one row of four toggle icons plus a trailing button that uses
 * FolderClickListener; icons follow toggle state through the model's listener callback.
 */
public class QuickSwitchBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, GadgetEventListener {
    List iconViews = new ArrayList();
    private Launcher launcher;
    QuickSwitchModel model;
    ArrayList appIndices;

    private QuickSwitchBar(Context context, QuickSwitchModel model) {
        super(context);
        this.launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        this.model = model;
        // appIndices must hold at least four entries, since buildQuickSwitchUi reads the first
        // four.
        this.appIndices = QuickSwitchModel.loadToggleIds(context);
        // Registered before the icons exist; a callback then finds an empty iconViews and changes
        // nothing.
        model.addListener(this);
        setOrientation(LinearLayout.VERTICAL);
        buildQuickSwitchUi();
    }

    public QuickSwitchBar(Context paramContext) {
        this(paramContext, new QuickSwitchModel(paramContext));
    }

    private void buildQuickSwitchUi() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.launcher.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int i = localDisplayMetrics.widthPixels;
        Resources localResources = this.launcher.getResources();
        int j = ScreenLayoutConfig.getCellWidth();
        int k = ScreenLayoutConfig.getHotseatsPaddingSide();
        // m is one column's width after the side padding; n centers a cell-wide icon in it.
        // Example: 720 px, padding 10, 4 columns gives m = 175; cell 160 gives n = 17 plus icon
        // padding and density factor.
        int m = (i - k * 2) / ScreenLayoutConfig.getCellCountX();
        int n = k + (m - j) / 2 + localResources.getDimensionPixelSize(R.dimen.icon_padding_side)+ GadgetUtils.getDensityFactor(Resources.getSystem().getDisplayMetrics().densityDpi);
        setPadding(n, 0, n, 0);
        LinearLayout localLinearLayout = createRowLayout();
        localLinearLayout.setBackgroundResource(R.drawable.quick_switch_bg);
        addView(localLinearLayout, new LinearLayout.LayoutParams(-1, -2));
        // Only the first toggle gets the left-edge background; the trailing button gets the
        // right-edge one.
        for (int i1 = 0; i1 < 4; ++i1) {
            View localView = createItemView((Integer) this.appIndices.get(i1), false);
            if (i1 == 0) {
                localView.setBackgroundResource(R.drawable.quick_switch_icon_left_bg);
            }
            localLinearLayout.addView(localView);
            this.iconViews.add(localView);
        }
        // Id -1 leaves this button untagged, so it must stay out of iconViews, whose tags
        // refreshIcons unboxes.
        View vx = createItemView(-1, false);
        vx.setBackgroundResource(R.drawable.quick_switch_icon_right_bg);
        Drawable vxDrawable = this.mContext.getResources().getDrawable(R.drawable.status_bar_toggle_divider);
        setIconDrawable(vx, vxDrawable, false);
        localLinearLayout.addView(vx);
        vx.setOnClickListener(new ViewClickListener(this));
        refreshIcons(this.iconViews);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In edit or multi-select mode the bar takes every touch, so the items get no clicks.
        if (this.launcher.isEditOrMultiSelect()) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Only one detail view is shown at a time; a call while one is showing does nothing.
     */
    final void showDetail() {
        if (!QuickSwitchDetail.isShowing()) {
           QuickSwitchDetail localQuickSwitchDetail = (QuickSwitchDetail) LayoutInflater.from(this.mContext).inflate(R.layout.quickswitch_detail_view, null);
           localQuickSwitchDetail.setIconAdapter(this);
           localQuickSwitchDetail.populateRows();
           localQuickSwitchDetail.show();
        }
    }

    private LinearLayout createRowLayout() {
        LinearLayout localLinearLayout = new LinearLayout(this.mContext);
        // A weight sum of 5, with each item weighted 1, splits the row into five equal slots: four
        // toggles and the trailing button.
        localLinearLayout.setWeightSum(5.0F);
        return localLinearLayout;
    }

    /**
     * Builds one item: a centered TextView with the toggle name when hasTextPad, otherwise a
     * centered ImageView. A negative id gets no name, tag or click listener.
     */
    public View createItemView(int id, boolean hasTextPad) {
        View localView;
        if (hasTextPad) {
            FrameLayout localFrameLayout = new FrameLayout(this.mContext);
            localView = localFrameLayout;
            TextView localTextView = new TextView(this.mContext);
            localFrameLayout.addView(localTextView, new FrameLayout.LayoutParams(-2, -2, 1));
            localTextView.setGravity(17);
            if (id >= 0) {
                localTextView.setText(QuickSwitchModel.getToggleName(id));
            }
            localTextView.setTextColor(Color.rgb(98, 98, 110));
            localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        } else {
            ImageView localImageView = new ImageView(this.mContext);
            localView = localImageView;
            localImageView.setScaleType(ImageView.ScaleType.CENTER);
        }
        if (id >= 0) {
            localView.setTag(Integer.valueOf(id));
            localView.setOnClickListener(this);
        }
        localView.setBackgroundResource(R.drawable.quick_switch_icon_bg);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
        localLayoutParams.gravity = 17;
        localView.setLayoutParams(localLayoutParams);
        return localView;
    }


    /**
     * Active text is white (-1), inactive grey, with the icon above the label; an ImageView
     * ignores active.
     */
    private void setIconDrawable(View view, Drawable drawable, boolean active) {
        if (view instanceof FrameLayout) {
            TextView localTextView = (TextView) ((FrameLayout) view).getChildAt(0);
            if (active) {
                localTextView.setTextColor(-1);
            } else {
                localTextView.setTextColor(Color.rgb(98, 98, 110));
            }
            localTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            ImageView localImageView = (ImageView) view;
            localImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Every view in the list must carry an Integer tag; one without it throws when unboxed.
     */
    public void refreshIcons(List iconViews) {
        for (int i = 0; i < iconViews.size(); i++) {
            View localView = (View) iconViews.get(i);
            int id = (Integer) localView.getTag();
            setIconDrawable(localView, QuickSwitchModel.getToggleIcon(this.mContext, id), QuickSwitchModel.isToggleOn(id));
        }
    }

    /**
     * Updates only the first view whose tag matches id.
     */
    public void refreshIconAt(int id, List iconViews) {
        for (int i = 0; i < iconViews.size(); i++) {
            View localView = (View) iconViews.get(i);
            if (id == (Integer) localView.getTag()) {
                setIconDrawable(localView, QuickSwitchModel.getToggleIcon(this.mContext, id), QuickSwitchModel.isToggleOn(id));
                return;
            }
        }
    }

    @Override
    public void onToggleChanged(int i) {
        refreshIconAt(i, this.iconViews);
    }

    @Override
    public void onClick(View v) {
        // Untagged views are ignored.
        Integer localInteger = (Integer) v.getTag();
        if (localInteger != null){
            this.model.onToggleClick(localInteger);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Integer localInteger = (Integer) v.getTag();
        if (localInteger != null) {
            return this.model.onToggleLongClick(localInteger.intValue());
        } else{
            return false;
        }
    }
}
