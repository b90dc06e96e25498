/*
 * Static helper whose showMessage leaves its context and message untouched.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;

/**
 * 与操作相关的帮助类。
 */
public class UiHelper
{

  public static void showMessage(Context context, String msg)
  {
  }

}
