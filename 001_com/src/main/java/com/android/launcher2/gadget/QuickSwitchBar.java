/*
 * A bar of four quick-toggle icons plus a button that opens QuickSwitchDetail, laid out in one
 * weighted row. It registers itself with a QuickSwitchModel. A tap on a toggle goes to the model
 * by the view's Integer tag, and the model's onToggleChanged callback redraws only the icon
 * carrying that id. createItemView, refreshIcons and refreshIconAt take their views as arguments,
 * so they also work on lists other than this bar's own.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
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

public class QuickSwitchBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, GadgetEventListener {
    /**
     * Holds the four toggle views in display order; each carries an Integer toggle id tag that the
     * refresh methods read. The detail button is kept out because it has no tag.
     */
    List iconViews = new ArrayList();
    private Launcher launcher;
    QuickSwitchModel model;
    /**
     * Toggle ids from QuickSwitchModel; only the first four are shown, so building the bar needs
     * at least four.
     */
    ArrayList appIndices;

    /**
     * appIndices is loaded before buildQuickSwitchUi, which reads it, and the bar registers as a
     * model listener here.
     */
    private QuickSwitchBar(Context context, QuickSwitchModel model) {
        super(context);
        this.launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        this.model = model;
        this.appIndices = QuickSwitchModel.loadToggleIds(context);
        model.addListener(this);
        setOrientation(LinearLayout.VERTICAL);
        buildQuickSwitchUi();
    }

    public QuickSwitchBar(Context context) {
        this(context, new QuickSwitchModel(context));
    }

    private void buildQuickSwitchUi() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.launcher.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        Resources resources = this.launcher.getResources();
        int cellWidth = ScreenLayoutConfig.getCellWidth();
        int paddingSide = ScreenLayoutConfig.getHotseatsPaddingSide();
        // columnWidth is one column's width after the side padding; sidePadding centers a cell-wide icon in it.
        // Example: 720 px, padding 10, 4 columns gives columnWidth = 175; cell 160 gives sidePadding = 17 plus icon
        // padding and density factor.
        int columnWidth = (screenWidth - paddingSide * 2) / ScreenLayoutConfig.getCellCountX();
        int sidePadding = paddingSide + (columnWidth - cellWidth) / 2 + resources.getDimensionPixelSize(R.dimen.icon_padding_side)+ GadgetUtils.getDensityFactor(Resources.getSystem().getDisplayMetrics().densityDpi);
        setPadding(sidePadding, 0, sidePadding, 0);
        // The row holds five equal slots: weightSum is 5 and each item has weight 1, so each takes
        // a fifth of the row.
        LinearLayout rowLayout = createRowLayout();
        rowLayout.setBackgroundResource(R.drawable.quick_switch_bg);
        addView(rowLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only the leftmost toggle gets the left-edge background; the detail button below gets the
        // right-edge one.
        for (int i = 0; i < 4; ++i) {
            View itemView = createItemView((Integer) this.appIndices.get(i), false);
            if (i == 0) {
                itemView.setBackgroundResource(R.drawable.quick_switch_icon_left_bg);
            }
            rowLayout.addView(itemView);
            this.iconViews.add(itemView);
        }
        // Id -1 gives the button no tag and no toggle click handling, so ViewClickListener is set
        // instead. The button stays out of iconViews because refreshIcons unboxes every tag.
        View detailButton = createItemView(-1, false);
        detailButton.setBackgroundResource(R.drawable.quick_switch_icon_right_bg);
        Drawable dividerDrawable = this.mContext.getResources().getDrawable(R.drawable.status_bar_toggle_divider);
        setIconDrawable(detailButton, dividerDrawable, false);
        rowLayout.addView(detailButton);
        detailButton.setOnClickListener(new ViewClickListener(this));
        // Draws the starting icons from the model's current toggle states.
        refreshIcons(this.iconViews);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During edit or multi-select, every touch is intercepted, so no toggle underneath reacts.
        if (this.launcher.isEditOrMultiSelect()) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    final void showDetail() {
        // Only one detail is shown at a time; its icon adapter is set before populateRows and
        // show.
        if (!QuickSwitchDetail.isShowing()) {
           QuickSwitchDetail detail = (QuickSwitchDetail) LayoutInflater.from(this.mContext).inflate(R.layout.quickswitch_detail_view, null);
           detail.setIconAdapter(this);
           detail.populateRows();
           detail.show();
        }
    }

    private LinearLayout createRowLayout() {
        LinearLayout rowLayout = new LinearLayout(this.mContext);
        rowLayout.setWeightSum(5.0F);
        return rowLayout;
    }

    /**
     * Builds one row slot. With hasTextPad it is a FrameLayout holding a gray 15 sp label named
     * for the toggle; otherwise it is a centered ImageView. A negative id gets no label, no tag
     * and no click listener.
     */
    public View createItemView(int id, boolean hasTextPad) {
        View itemView;
        if (hasTextPad) {
            FrameLayout frameLayout = new FrameLayout(this.mContext);
            itemView = frameLayout;
            TextView textView = new TextView(this.mContext);
            frameLayout.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            textView.setGravity(Gravity.CENTER);
            if (id >= 0) {
                textView.setText(QuickSwitchModel.getToggleName(id));
            }
            textView.setTextColor(Color.rgb(98, 98, 110));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        } else {
            ImageView imageView = new ImageView(this.mContext);
            itemView = imageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        }
        if (id >= 0) {
            itemView.setTag(Integer.valueOf(id));
            itemView.setOnClickListener(this);
        }
        itemView.setBackgroundResource(R.drawable.quick_switch_icon_bg);
        // Width 0 with weight 1 lets the row's weights alone share out the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
        layoutParams.gravity = Gravity.CENTER;
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }


    /**
     * Text items show the drawable above a label that is white (-1) when active and gray
     * otherwise; image items take only the drawable and ignore active.
     */
    private void setIconDrawable(View view, Drawable drawable, boolean active) {
        if (view instanceof FrameLayout) {
            TextView textView = (TextView) ((FrameLayout) view).getChildAt(0);
            if (active) {
                textView.setTextColor(-1);
            } else {
                textView.setTextColor(Color.rgb(98, 98, 110));
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Every view passed in must carry an Integer tag; each is redrawn from the model's icon and
     * on/off state for that id.
     */
    public void refreshIcons(List iconViews) {
        for (int i = 0; i < iconViews.size(); i++) {
            View iconView = (View) iconViews.get(i);
            int id = (Integer) iconView.getTag();
            setIconDrawable(iconView, QuickSwitchModel.getToggleIcon(this.mContext, id), QuickSwitchModel.isToggleOn(id));
        }
    }

    /**
     * Redraws only the first view tagged with id; with no match, nothing changes.
     */
    public void refreshIconAt(int id, List iconViews) {
        for (int i = 0; i < iconViews.size(); i++) {
            View iconView = (View) iconViews.get(i);
            if (id == (Integer) iconView.getTag()) {
                setIconDrawable(iconView, QuickSwitchModel.getToggleIcon(this.mContext, id), QuickSwitchModel.isToggleOn(id));
                return;
            }
        }
    }

    @Override
    public void onToggleChanged(int id) {
        // Model callback that refreshes just the changed toggle in this bar.
        refreshIconAt(id, this.iconViews);
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored.
        Integer id = (Integer) v.getTag();
        if (id != null){
            this.model.onToggleClick(id);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the model's answer, or false for an untagged view so the long press is not
        // consumed.
        Integer id = (Integer) v.getTag();
        if (id != null) {
            return this.model.onToggleLongClick(id.intValue());
        } else{
            return false;
        }
    }
}
