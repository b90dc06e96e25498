/*
 * Shows or hides the host fragment's progress bar. It updates the cached progressBarVisible flag
 * and calls setProgressBarVisibility only when the flag differs, so repeated runs with the same
 * value do nothing.
 */
package com.android.thememanager.activity;

class ProgressBarVisibilityRunnable implements Runnable{
    
    final LocalResourceFragment host;
    final boolean visible;
    
    ProgressBarVisibilityRunnable(LocalResourceFragment fragment, boolean isVisible){
        host = fragment;
        visible = isVisible;
    }

    @Override
    public void run() {
        if(host.progressBarVisible != visible){
            host.progressBarVisible = visible;
            host.setProgressBarVisibility(visible);
        }
    }
}
