package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.a.F;

class ClearButtonAnimatorListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
    final ClearButton button;
    
    ClearButtonAnimatorListener(ClearButton button) {
        this.button = button;
    }
    
    /**
     * Each time the animator calls c, the button refreshes its usage display.
     */
    @Override
    public void c(F animation) {
        button.refreshUsage();
    }
}
