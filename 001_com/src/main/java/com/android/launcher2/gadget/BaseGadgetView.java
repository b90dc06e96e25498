/*
 * Base frame layout for gadgets that keeps one string per gadget in the default shared preferences
 * and shows or hides an abstract content view. onCreate reads the GadgetInfo tag to build a
 * GadgetStorage, which supplies both the preference key and the data file path. It must therefore
 * run before saveData, loadData, clearData, onDeleted or onDestroy. Deletion and destruction both
 * remove the data file and the stored preference. Touch handling mirrors the pressed state onto
 * the content view's selected flag.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

public abstract class BaseGadgetView extends FrameLayout implements View.OnClickListener, Gadget {
    private final static String TAG = BaseGadgetView.class.getCanonicalName();
    protected GadgetStorage store;

    public BaseGadgetView(Context context) {
        this(context, null);
    }

    public BaseGadgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGadgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Removes one key from the default preferences and commits synchronously; clearData uses it
     * for this gadget's own key.
     */
    public static void removePref(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    protected abstract View getContentView();

    /**
     * Stores only when the tag carries a GadgetInfo id; otherwise it returns false without
     * touching preferences. The result is the success flag from commit.
     */
    public boolean saveData(String data) {
        if (getGadgetId() != -1) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(getPrefKey(), data);
            return editor.commit();
        }
        return false;
    }

    @Override
    public void hideContent() {
        View contentView = getContentView();
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent() {
        View contentView = getContentView();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            // Raises the content above sibling views and clears any selected state left by an
            // earlier touch.
            contentView.bringToFront();
            contentView.setSelected(false);
        }
    }

    @Override
    public void onDeleted() {
        Log.d(TAG, "remove gadget " + getGadgetId());
        new File(store.getDataPath(mContext, getGadgetId())).delete();
        clearData();
    }

    public void onClick(View v) {
    }

    public void onCreate() {
        setOnClickListener(this);
        // A tag that is not a GadgetInfo throws ClassCastException here, and a null tag fails on
        // the next line when its fields are read.
        GadgetInfo info = (GadgetInfo) getTag();
        store = new GadgetStorage(mContext, info.gadgetType, info.configName, info.configPath);
    }

    public void onDestroy() {
        Log.d(TAG, "remove gadget " + getGadgetId());
        new File(store.getDataPath(mContext, getGadgetId())).delete();
        clearData();
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public boolean onTouchEvent(MotionEvent ev) {
        View contentView = getContentView();
        if (contentView.getVisibility() == View.VISIBLE) {
            // Masking with 0xFF keeps only the action code and drops pointer-index bits. For
            // example, 0x0105 becomes ACTION_POINTER_DOWN (5) and matches neither case.
            switch (ev.getAction() & 0xFF) {
                case MotionEvent.ACTION_DOWN:
                    contentView.setSelected(true);
                    break;
                    
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    contentView.setSelected(false);
                    break;
            }
        }
        // The event still goes to FrameLayout, so the click listener set in onCreate can fire.
        return super.onTouchEvent(ev);
    }

    protected String getPrefKey() {
        return store.getPrefKey(getGadgetId());
    }

    public String loadData() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(getPrefKey(), null);
    }

    public void clearData() {
        removePref(mContext, getPrefKey());
    }

    public long getGadgetId() {
        // Gives -1 when the tag is missing or is not a GadgetInfo; saveData treats -1 as having no
        // gadget.
        if (getTag() instanceof GadgetInfo) {
            return ((GadgetInfo)getTag()).id;
        }
        return -1;
    }
}
