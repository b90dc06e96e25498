package com.android.launcher2;

/**
 * Posted runnable that dismisses the error bar.
 */
class ErrorBarShowRunnable
  implements Runnable
{
  final ErrorBar errorBar;

  ErrorBarShowRunnable(ErrorBar paramErrorBar)
  {
    errorBar = paramErrorBar;
  }

  public void run()
  {
    errorBar.hideError();
  }
}
