/*
 * Central table of gadget kinds keyed by small integer ids. It maps a gadget name to its id,
 * builds the GadgetInfo that holds an id's cell span, label and icon resources, and turns a
 * GadgetInfo into its view. The view step switches on getAppWidgetId and tags the view with its
 * GadgetInfo, so all three lookups rely on the same numbering. It also pulls a callback id out of
 * a Bundle.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.miui.mihome2.R;

public class GadgetFactory {
    /**
     * Holds ids 3 through 16 in order; ids 1 and 2, which createGadgetInfo handles, are not
     * listed. Callers must not write to this array, since getGadgetIds hands out this same
     * instance.
     */
    public static final int[] gadgetIds = new int[] {
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        11,
        12,
        13,
        14,
        15,
        16
    };
    
    /**
     * Compares the name against each known string in turn and returns the matching id, and every
     * id it returns is accepted by createGadgetInfo. For example, "clock_22" gives 5.
     */
    public static int getGadgetIdByName(String gadgetName) {
        if ("global_search".equals(gadgetName)) {
            return 3;
        } else if ("clock_12".equals(gadgetName)) {
            return 4;
        } else if ("clock_22".equals(gadgetName)) {
            return 5;
        } else if ("clock_24".equals(gadgetName)) {
            return 6;
        } else if ("quick_switch_14".equals(gadgetName)) {
            return 10;
        } else if ("clear_task".equals(gadgetName)) {
            return 11;
        } else if ("one_key_lock".equals(gadgetName)) {
            return 12;
        } else if ("icon_arrangement".equals(gadgetName)) {
            return 13;
        } else if ("intelligent_category".equals(gadgetName)) {
            return 14;
        } else if ("user_suggestion".equals(gadgetName)) {
            return 15;
        } else if ("mi_recommend".equals(gadgetName)) {
            return 16;
        }
        
        // Reached for any unmatched name, including null, because equals on a literal never
        // throws. Callers therefore get an IllegalArgumentException rather than a sentinel value.
        throw new IllegalArgumentException("gadgetName:'"+gadgetName+"' not found!");
    }

    public static final int[] getGadgetIds() {
        return gadgetIds;
    }

    /**
     * Creates a GadgetInfo for the id and fills in its cell span and its label and icon resource
     * ids; id 2 gets no icon. For example, 6 yields a 4-by-2 clock entry, while an unknown id
     * returns null, so callers must check.
     */
    public static GadgetInfo createGadgetInfo(int gadgetId) {
        GadgetInfo gadget = new GadgetInfo(gadgetId);
        switch (gadgetId) {
        case 1:
            gadget.spanX = 4;
            gadget.spanY = 4;
            gadget.mLabelId = R.string.widget_favorite_contacts_label;
            gadget.mIconId = R.drawable.gadget_contact_icon;
            break;
        case 2:
            gadget.spanX = 4;
            gadget.spanY = 4;
            gadget.mLabelId = R.string.widget_gadget_player;
            break;
        case 3:
            gadget.spanX = 4;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.widget_global_search;
            gadget.mIconId = R.drawable.global_search_widget_icon;
            break;
        case 4:
            gadget.spanX = 2;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.gadget_clock_12_label;
            gadget.mIconId = R.drawable.gadget_clock_12_icon;
            break;
        case 5:
            gadget.spanX = 2;
            gadget.spanY = 2;
            gadget.mLabelId = R.string.gadget_clock_22_label;
            gadget.mIconId = R.drawable.gadget_clock_22_icon;
            break;
        case 6:
            gadget.spanX = 4;
            gadget.spanY = 2;
            gadget.mLabelId = R.string.gadget_clock_24_label;
            gadget.mIconId = R.drawable.gadget_clock_24_icon;
            break;
        case 7:
            gadget.spanX = 2;
            gadget.spanY = 2;
            gadget.mLabelId = R.string.gadget_photo_22_label;
            gadget.mIconId = R.drawable.gadget_photo_22_icon;
            break;
        case 8:
            gadget.spanX = 4;
            gadget.spanY = 2;
            gadget.mLabelId = R.string.gadget_photo_24_label;
            gadget.mIconId = R.drawable.gadget_photo_24_icon;
            break;
        case 9:
            gadget.spanX = 4;
            gadget.spanY = 4;
            gadget.mLabelId = R.string.gadget_photo_44_label;
            gadget.mIconId = R.drawable.gadget_photo_44_icon;
            break;
        case 10:
            gadget.spanX = 4;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.quick_switch_label;
            gadget.mIconId = R.drawable.quick_switch_icon;
            break;
        case 11:
            gadget.spanX = 1;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.clear_task_label;
            gadget.mIconId = R.drawable.akeyclear;
            break;            
        case 12:
            gadget.spanX = 1;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.one_key_locker_title;
            gadget.mIconId = R.drawable.icon_locker;
            break;
        case 13:
            gadget.spanX = 1;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.icon_arrange_title;
            gadget.mIconId = R.drawable.icon_arrangement_icon;
            break;
        case 14:
            gadget.spanX = 1;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.intelligent_category_title;
            gadget.mIconId = R.drawable.intelligent_category;
            break;
        case 15:
            gadget.spanX = 1;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.usersuggest_title;
            gadget.mIconId = R.drawable.usersuggestion_icon;
            break;
        case 16:
            gadget.spanX = 1;
            gadget.spanY = 1;
            gadget.mLabelId = R.string.mi_recommend_title;
            gadget.mIconId = R.drawable.mi_recommend_icon;
            break;
        default:
            // Discards the GadgetInfo built above, so any id outside 1 to 16 returns null.
            gadget = null;
        }
        return gadget;
    }

    /**
     * Builds the view for a gadget from its getAppWidgetId value. The clock and photo kinds also
     * receive requestCode, and ids 12 to 16 come from their classes' static factories, which are
     * given the parent. When no case matches, as for id 2, the method returns null.
     */
    public static Gadget createGadgetView(Activity context,
            GadgetInfo gadgetInfo, ViewGroup parent, int requestCode) {
        View gadget = null;
        switch (gadgetInfo.getAppWidgetId()) {
        case 1:
            gadget = new ContactGadgetView(context);
            break;
        case 3:
            gadget = new GlobalSearchGadget(context);
            break;
        case 4:
        case 5:
        case 6:
            gadget = new ClockGadgetView(context, requestCode);
            break;
        case 7:
        case 8:
        case 9:
            gadget = new PhotoFrameGadget(context, requestCode);
            break;
        case 10:
            gadget = new GadgetContainer(context);
            break;
        case 11:
            gadget = new MemoryClearButton(context);
            break;            
        case 12:
            gadget = OneKeyLockGadget.createGadget(context, gadgetInfo, parent);
            break;
        case 13:
            gadget = IconArrangementGadget.create(context, gadgetInfo, parent);
            break;
        case 14:
            gadget = IntelligentCategoryGadget.create(context, gadgetInfo, parent);
            break;
        case 15:
            gadget = UserSuggestionGadget.create(context, gadgetInfo, parent);
            break;
        case 16:
            gadget = MiRecommendGadget.createGadget(context, gadgetInfo, parent);
            break;
        default:
        }

        // The tag holds the GadgetInfo, so the info can be read back from the view with getTag.
        if (gadget != null) {
            gadget.setTag(gadgetInfo);
        }
        // Every non-null view must implement Gadget, or this cast throws ClassCastException; a
        // null view passes through as null.
        return (Gadget) gadget;
    }

    /**
     * Reads the long "callback_id" and falls back to parsing the string "RESPONSE_TRACK_ID". A
     * result of -1 means neither gave a number, and opts must not be null.
     */
    public static long getCallbackId(Bundle opts) {
        long callbackId = opts.getLong("callback_id", -1);
        // -1 is both the default and the not-found marker, so a stored callback_id of -1 also
        // triggers the fallback.
        if (callbackId == -1) {
            try {
                // A missing key also lands in the catch, because getString returns null and
                // Long.valueOf(null) throws NumberFormatException. For example, "42" yields 42 and
                // "abc" yields -1.
                callbackId = Long.valueOf(opts.getString("RESPONSE_TRACK_ID"));
            } catch (NumberFormatException e) {
                callbackId = -1;
            }
        }
        return callbackId;
    }
    
    /**
     * Only forwards to ClockGadgetView.init with the given context.
     */
    public static void init(Context context) {
        ClockGadgetView.init(context);
    }

        
}
