/*
 * Base class for an on/off setting whose change takes time. refresh asks for the opposite of the
 * current state, and subclasses feed progress reports to applyStatus. A request made while a
 * change is in flight is kept in targetState and replayed once a report shows the change settled.
 * Subclasses supply queryState, applyState and broadcast handling.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;

import com.miui.log.Logger;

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
    
    protected abstract void applyState(Context context, boolean newState) ;
    
    /**
     * Example with two quick taps: the first sees state 0, sets target true and calls
     * applyState(true); the second sees 5 while in progress, and because the target is true,
     * turnOn is false, the target becomes false and the change is marked pending.
     */
    public final void refresh(Context context) {
        boolean turnOn = false;
        switch (computeState(context)) {
            case 0:
                turnOn = true;
                break;
            case 5:
                boolean targetWasOff;
                if (targetState == null || targetState.booleanValue())
                    targetWasOff = false;
                else
                    targetWasOff = true;
                turnOn = targetWasOff;
                break;
            default: 
                turnOn = false;
        }
        targetState = Boolean.valueOf(turnOn);
        if (inProgress)
            changePending = true;
        else {
            inProgress = true;
            applyState(context, turnOn);
        }
    }
    
    /**
     * Status 0 and 1 mean settled off and on, 2 and 3 mean still changing, and other values alter
     * nothing. Continuing the example, a later status 1 ends the first change, and since the false
     * target differs from the reported true, applyState(false) runs.
     */
    protected final void applyStatus(Context context, int status) {
        boolean wasInProgress = inProgress;
        switch (status) {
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
        if (wasInProgress && !inProgress && changePending) {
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
     * Returns 5 whenever a change is in flight or queryState gives anything but 0 or 1, so callers
     * see 5 as unknown.
     */
    public final int computeState(Context context) {
        int state = 5;
        if (inProgress) {
            state = 5;
        } else {
            int queriedState = queryState(context);
            switch (queriedState) {
                case 0:
                    state = 0;
                    break;
                case 1:
                    state = 1;
                    break;
                default: 
                    state = 5;
            }
        }
        return state;
    }
}
