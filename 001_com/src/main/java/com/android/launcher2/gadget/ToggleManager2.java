package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;

import com.miui.log.Logger;

/**
 * Serializes toggle changes: while a change is in progress, later requests only record a target,
 * and that target is applied when the status settles.
 */
public abstract class ToggleManager2 {
    private boolean changePending;
    private boolean inProgress;
    private Boolean reportedState;
    private Boolean targetState;
    
    public ToggleManager2() {
        inProgress = false;
        reportedState = null;
        targetState = null;
        changePending = false;
    }

    public abstract void handleBroadcast(Context context, Intent intent);
    
    public abstract int queryState(Context context);
    
    protected abstract void applyState(Context context, boolean flag) ;
    
    /**
     * State 0 (off) targets on, an in-progress state 5 targets the opposite of the current target,
     * and anything else (on) targets off.
     */
    public final void refresh(Context context) {
        boolean flag = false;
        switch (computeState(context)) {
            case 0:
                flag = true;
                break;
            case 5:
                boolean flag1;
                if (targetState == null || targetState.booleanValue())
                    flag1 = false;
                else
                    flag1 = true;
                flag = flag1;
                break;
            default: 
                flag = false;
        }
        targetState = Boolean.valueOf(flag);
        // A request made mid-change is deferred and replayed in applyStatus.
        if (inProgress)
            changePending = true;
        else {
            inProgress = true;
            applyState(context, flag);
        }
    }
    
    /**
     * Statuses 0 and 1 are settled off and on; 2 and 3 are transitional, and other values change
     * nothing.
     */
    protected final void applyStatus(Context context, int i) {
        boolean flag = inProgress;
        switch (i) {
            case 0:
                inProgress = false;
                reportedState = Boolean.valueOf(false);
                break;
            case 1:
                inProgress = false;
                reportedState = Boolean.valueOf(true);
                break;
            case 2:
                inProgress = true;
                reportedState = Boolean.valueOf(false);
                break;
            case 3:
                inProgress = true;
                reportedState = Boolean.valueOf(true);
                break;
            default: 
                break;
        }
        // The deferred change runs only on the transition from in progress to settled.
        if (flag && !inProgress && changePending) {
            Logger.log("ToggleManager", "processing deferred state change");
            if (reportedState != null && targetState != null && targetState.equals(reportedState)) {
                Logger.log("ToggleManager", "... but intended state matches, so no changes.");
            } else if (targetState != null) {
                inProgress = true;
                applyState(context, targetState.booleanValue());
            }
            changePending = false;
        }
    }
    
    public final boolean isEnabled() {
        return targetState != null && targetState.booleanValue();
    }
    
    /**
     * Reports 5 while busy or for an unknown query result, so callers cannot act mid-change.
     */
    public final int computeState(Context context) {
        int i = 5;
        if (inProgress) {
            i = 5;
        } else {
            int j = queryState(context);
            switch (j) {
                case 0:
                    i = 0;
                    break;
                case 1:
                    i = 1;
                    break;
                default: 
                    i = 5;
            }
        }
        return i;
    }
}
