/*
 * Runnable that hides the error bar it was built with when it runs.
 */
package com.android.launcher2;

class ErrorBarRunnable
    implements Runnable
{

    final ErrorBar errorBar;

    ErrorBarRunnable(ErrorBar errorbar)
    {
        errorBar = errorbar;
    }

    @Override
    public void run()
    {
        errorBar.hideError();
    }
}
