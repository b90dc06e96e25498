/*
 * Static catalog of home screen gadgets keyed by integer id. idForName turns a stored name into an
 * id, createGadgetInfo builds the grid span, label and icon for an id from the current
 * ScreenLayoutConfig, and createGadgetView builds the matching view and tags it with that info.
 * getCallbackId reads the id a result Bundle carries, and initGadgets runs the clock setup.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher2.ScreenLayoutConfig;
import com.miui.mihome2.R;

public class GadgetRegistry {

    /**
     * Nine gadget ids in a fixed order; getGadgetIds hands out this same array, so writing into
     * the result changes it for every caller.
     */
    public static final int[] gadgetIds = (new int[] { 
            6, 11, 10, 3, 4, 5, 7, 8, 9 
    });
    
    /**
     * Only six names map to ids, and ids 1, 2, 7, 8 and 9 have no name here; any other name, null
     * included, throws IllegalArgumentException with the name in the message.
     */
    public static int idForName(String gadgetName) {

        if ("clock_24".equals(gadgetName)) {
            return 6;
          
        }
        if ("clock_22".equals(gadgetName)) {
            return 5;
          
        }
        if ("clock_12".equals(gadgetName)) {
            return 4;
          
        }
        if ("global_search".equals(gadgetName)) {
            return 3;
          
        }
        if ("clear_task".equals(gadgetName))
            return 11;
        if ("quick_switch_14".equals(gadgetName)) {
            return 10;
          
        } else {
            throw new IllegalArgumentException((new StringBuilder())
            .append("gadgetName:'").append(gadgetName).append("' not found!")
            .toString());
        }
    }
    
    public static final int[] getGadgetIds() {
        return gadgetIds;
    }
    
    /**
     * Spans are the base cell count times the screen's cell ratio, truncated by the int cast and
     * capped at the grid size. Example: cellWidthRatio 1.25 with 5 columns gives a 4-wide gadget
     * (int) 5.0 = 5 columns and a 2-wide one (int) 2.5 = 2; ratio 1.5 with 4 columns gives the
     * 4-wide one min(6, 4) = 4. Ids outside 1 to 11 give null.
     */
    public static GadgetInfo createGadgetInfo(int gadgetId) {
        GadgetInfo gadgetInfo = new GadgetInfo(gadgetId);
        float cellWidthRatio = ScreenLayoutConfig.getCellWidthRatio();
        float cellHeightRatio = ScreenLayoutConfig.getCellHeightRatio();
        int cellCountX = ScreenLayoutConfig.getCellCountX();
        int cellCountY = ScreenLayoutConfig.getCellCountY();
        switch (gadgetId) {
            case 1:
                gadgetInfo.spanX = Math.min((int) (4F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (4F * cellHeightRatio), cellCountY);
                // mLabelId holds the label string resource, as in GadgetFactory.
                gadgetInfo.mLabelId = R.string.widget_favorite_contacts_label;
                gadgetInfo.mIconId = R.drawable.gadget_contact_icon;
                return gadgetInfo;
            // Id 2 gets a label but no icon id.
            case 2:
                gadgetInfo.spanX = Math.min((int) (4F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (4F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.widget_gadget_player;
                return gadgetInfo;
            case 4:
                // A ratio below 0.5 truncates a one-cell side to 0, e.g. (int) (1.0F * 0.4F) = 0.
                gadgetInfo.spanX = Math.min((int) (2.0F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (1.0F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.gadget_clock_12_label;
                gadgetInfo.mIconId = R.drawable.gadget_clock_12_icon;
                // A 6-row grid gives this clock one extra row, which is applied after the cap and
                // so can exceed cellCountY.
                if (cellCountY == 6) {
                    gadgetInfo.spanY = 1 + gadgetInfo.spanY;
                }
                return gadgetInfo;
                
            case 5:
                gadgetInfo.spanX = Math.min((int) (2.0F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (2.0F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.gadget_clock_22_label;
                gadgetInfo.mIconId = R.drawable.gadget_clock_22_icon;
                if (cellCountY == 6) {
                    gadgetInfo.spanY = 1 + gadgetInfo.spanY;
                }
                return gadgetInfo;

            case 6:
                gadgetInfo.spanX = Math.min((int) (4F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (2F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.gadget_clock_24_label;
                gadgetInfo.mIconId = R.drawable.gadget_clock_24_icon;
                return gadgetInfo;
            case 7:
                gadgetInfo.spanX = Math.min((int) (2F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (2F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.gadget_photo_22_label;
                gadgetInfo.mIconId = R.drawable.gadget_photo_22_icon;
                return gadgetInfo;
            case 8:
                gadgetInfo.spanX = Math.min((int) (4F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (2F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.gadget_photo_24_label;
                gadgetInfo.mIconId = R.drawable.gadget_photo_24_icon;
                return gadgetInfo;
            case 9:
                gadgetInfo.spanX = Math.min((int) (4F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (4F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.gadget_photo_44_label;
                gadgetInfo.mIconId = R.drawable.gadget_photo_44_icon;
                return gadgetInfo;
            case 3:
                gadgetInfo.spanX = Math.min((int) (4F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (1.0F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.widget_global_search;
                gadgetInfo.mIconId = R.drawable.global_search_widget_icon;
                return gadgetInfo;
            case 10:
                gadgetInfo.spanX = Math.min((int) (4F * cellWidthRatio), cellCountX);
                gadgetInfo.spanY = Math.min((int) (1F * cellHeightRatio), cellCountY);
                gadgetInfo.mLabelId = R.string.quick_switch_label;
                gadgetInfo.mIconId = R.drawable.quick_switch_icon;
                return gadgetInfo;
            // The clear-task button stays 1 by 1 whatever the screen ratios.
            case 11:
                gadgetInfo.spanX = 1;
                gadgetInfo.spanY = 1;
                gadgetInfo.mLabelId = R.string.clear_task_label;
                gadgetInfo.mIconId = R.drawable.akeyclear;
                return gadgetInfo;
            default:
                return null;
        }
    }
    
    /**
     * The id picks the view class; an unknown id gives null. The view is tagged with its info, and
     * every created view must implement Gadget or the cast throws.
     */
    public static Gadget createGadgetView(Activity activity, GadgetInfo gadgetInfo, ViewGroup parent, int requestCode) {
        View view;
        // The info's app widget id holds the gadget id here; id 2 has a GadgetInfo but no view,
        // and only the clock and photo views receive requestCode.
        switch (gadgetInfo.getAppWidgetId()) {
            case 1:
                view = new ContactGadgetView(activity);
                break;
            case 4:
            case 5:
            case 6:
                view = new ClockGadgetView(activity, requestCode);
                break;
            case 7:
            case 8:
            case 9:
                view = new PhotoFrameGadget(activity, requestCode);
                break;
            case 3:
                view = new GlobalSearchGadget(activity);
                break;
            case 10:
                view = new QuickSwitchView(activity);
                break;
            case 11:
                view = new MemoryClearButton(activity);
                break;
            default:
                view = null;
                break;
        }
        if (view != null)
            view.setTag(gadgetInfo);
        return (Gadget) view;
    }
    
    /**
     * The long under callback_id wins; when it is absent or equals -1, the string under
     * RESPONSE_TRACK_ID is parsed, so "42" gives 42. A missing or non-numeric string raises
     * NumberFormatException, which is swallowed, leaving -1.
     */
    public static long getCallbackId(Bundle bundle) {
        long callbackId = bundle.getLong("callback_id", -1L);
        if (callbackId == -1L)
            try {
                callbackId = Long.valueOf(bundle.getString("RESPONSE_TRACK_ID")).longValue();
            } catch (NumberFormatException e) {
            }
        return callbackId;
    }
        
    /**
     * Gadget-wide setup consists only of ClockGadgetView.init with the given context.
     */
    public static void initGadgets(Context context) {
        ClockGadgetView.init(context);
    }


}
