/*
 * Base for launcher gadgets: a FrameLayout that takes its identity from a GadgetInfo tag and keeps
 * per-gadget string data in the default shared preferences. The tag must be set before onCreate,
 * which builds the GadgetDirectory that supplies the preference key and the file path deleted on
 * removal. All touches are intercepted here, so the subclass's content view gets press feedback
 * before normal click handling runs.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.log.Logger;

import java.io.File;

public abstract class GadgetBase extends FrameLayout implements View.OnClickListener, GadgetLifecycle {
    /**
     * Null until onCreate runs, so building the preference key or the file path before then fails.
     */
    protected GadgetDirectory gadgetPrefs;
	private static final String TAG = GadgetBase.class.getCanonicalName();

    public GadgetBase(Context context) {
	    this(context, null);
    }

    public GadgetBase(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
    }

    public GadgetBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
    @Override
    public void onCreate() {
		setOnClickListener(this);

		// Expects the tag to be a GadgetInfo; any other tag type throws ClassCastException, and a
		// null tag fails on the next line.
		GadgetInfo info = (GadgetInfo) this.getTag();
    	gadgetPrefs = new GadgetDirectory(mContext, info.gadgetId, info.componentName, info.extras);
    }
    
    @Override
    public void onDestroy() {
    	Logger.info(TAG, "remove gadget " + getGadgetId());
        // Deletes the gadget's own file first, then clears its key from the default preferences;
        // the result of delete is ignored.
        File prefFile = new File(gadgetPrefs.fileFor(mContext, getGadgetId()));
        prefFile.delete();
        clearPreference();
    }
    
    @Override
    public void onRemove() {
    	Logger.info(TAG, "remove gadget " + getGadgetId());
        File prefFile = new File(gadgetPrefs.fileFor(mContext, getGadgetId()));
        prefFile.delete();
        clearPreference();
    }
    
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    	
    }

    @Override
    public void onResume() {
    	
    }

    @Override
    public void onHide() {
        View contentView = getContentView();
        if (contentView != null)
            contentView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        View contentView = getContentView();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            // Clears the selected state that onTouchEvent sets on ACTION_DOWN, so the content
            // reappears unpressed.
            contentView.bringToFront();
            contentView.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
    	
    }
    
    protected abstract View getContentView();

    protected String getPreferenceKey() {
        return gadgetPrefs.keyFor(getGadgetId());
    }

    public boolean saveGadgetData(String data) {
		boolean didCommit = false;

		long gadgetId = getGadgetId();
		// -1 means the tag is not a GadgetInfo; nothing is written and false is returned.
		if (gadgetId != -1L) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(getPreferenceKey(), data);
			// commit writes synchronously and reports whether the write succeeded.
			didCommit = editor.commit();
		}
		return didCommit;
	}

    public String loadGadgetData() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Returns null when nothing has been saved under this gadget's key.
		return settings.getString(getPreferenceKey(), null);
	}
    
    public void clearPreference() {
    	GadgetBase.removePreference(mContext, getPreferenceKey());
    }
    
    public static void removePreference(Context context, String key) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.remove(key);
    	editor.commit();
    }

    public long getGadgetId() {
		if (this.getTag() instanceof GadgetInfo) 
			return ((GadgetInfo)this.getTag()).id;
		else
			return -1L;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    // Returning true routes every touch to this view's own onTouchEvent, so child views never
	    // receive touches.
	    return true;
	}
	
	public boolean shouldIgnoreTouch() {
	    return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
	    final View contentView = getContentView();
	    boolean returnVal = false;
	    
		if (contentView != null && contentView.getVisibility() == View.VISIBLE && !shouldIgnoreTouch()) {
           final int action = motionEvent.getAction();
           // Masking drops the pointer-index bits, so multi-touch events still match the basic
           // action codes.
           switch (action & MotionEvent.ACTION_MASK) {
           		case MotionEvent.ACTION_DOWN: {
           			contentView.setSelected(true);
           			break;
           		}
           		case MotionEvent.ACTION_MOVE: {
           			break;
           		}
           		case MotionEvent.ACTION_UP: //fall through
	            case MotionEvent.ACTION_CANCEL: {
	        			contentView.setSelected(false);
	        			break;
	            }
           }
		}
		// Always passes the event on to FrameLayout, so normal click handling still reaches
		// onClick whatever the content view's state.
		returnVal = super.onTouchEvent(motionEvent);
		return returnVal;
   }
	
}
