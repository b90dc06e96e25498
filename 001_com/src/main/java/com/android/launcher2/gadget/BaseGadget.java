/*
 * Base class for launcher gadgets: a FrameLayout that keeps one string of gadget data in the
 * default SharedPreferences and tracks a pressed look on its content view. onCreate must run
 * first, because it builds the GadgetStorage from the GadgetInfo tag. getPreferenceKey, loadData,
 * clearData, onDestroy and detach all reach that storage, and so does saveData once the gadget has
 * an id. Removal, by either onDestroy or detach, deletes the storage data file and then the stored
 * preference. Subclasses supply getContentView, which the show, hide and touch code use to change
 * the content's visibility and selected state.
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

public abstract class BaseGadget extends FrameLayout implements View.OnClickListener, Gadget {
    protected GadgetStorage storage;
    private static final String TAG = BaseGadget.class.getCanonicalName();
    protected abstract View getContentView();

    public BaseGadget(Context context) {
        this(context, null);
    }

    public BaseGadget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGadget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreate() {
        setOnClickListener(this);
        GadgetInfo gadgetInfo = (GadgetInfo) getTag();
        storage = new GadgetStorage(mContext, gadgetInfo.getAppWidgetId(), gadgetInfo.spanX, gadgetInfo.spanY);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "remove gadget " + getGadgetId());
        (new File(storage.getDataFilePath(mContext, getGadgetId()))).delete();
        clearData();
    }

    @Override
    public void detach() {
        Log.d(TAG, "remove gadget " + getGadgetId());
        (new File(storage.getDataFilePath(mContext, getGadgetId()))).delete();
        clearData();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void attach() {
    }

    public void onEditMode() {
    }

    public void onNormalMode() {
    }

    public void onHideContent() {
        View v = getContentView();
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public void onShowContent() {
        View v = getContentView();
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            v.bringToFront();
            v.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The key comes from storage, so this only works after onCreate has set it.
     */
    protected String getPreferenceKey() {
        return storage.getPreferenceKey(getGadgetId());
    }

    public boolean saveData(String data) {
        // A gadget whose tag is not a GadgetInfo has id -1. For that gadget nothing is written and
        // the method returns false.
        if (getGadgetId() != -1) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getPreferenceKey(), data);
            // commit writes synchronously and returns whether the write succeeded, and that result
            // is passed back to the caller.
            return editor.commit();
        }
        return false;
    }

    public String loadData() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Gives null when nothing has been saved under this gadget's key.
        return prefs.getString(getPreferenceKey(), null);
    }

    public void clearData() {
        removePreference(mContext, getPreferenceKey());
    }

    public static void removePreference(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // The commit result is ignored, so a failed removal is not reported.
        editor.commit();
    }

    public long getGadgetId() {
        // -1 marks a view whose tag is not a GadgetInfo, for example before the tag has been set.
        return getTag() instanceof GadgetInfo ? ((GadgetInfo) getTag()).id : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the child views, so all of them go through this gadget's
        // onTouchEvent and click listener.
        return true;
    }

    public boolean isPressBlocked() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View v = getContentView();
        // The pressed look is shown only while the content is visible and isPressBlocked, which
        // subclasses can override, returns false.
        if (v != null && v.getVisibility() == View.VISIBLE && !isPressBlocked()) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setSelected(false);
                    break;
            }
        }
        // The event still goes to the FrameLayout handling, so onClick fires after the selected
        // state has been updated.
        return super.onTouchEvent(event);
    }
}
