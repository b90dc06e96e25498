/*
 * Downloads an icon for a key, stores the returned path in the icon cache, then sends message code
 * 1 carrying the key to the cache's handler. A null path stores nothing and sends no message.
 */
package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.MarketIconHelper;

class IconLoadTask
  implements Runnable
{
  final IconCache iconCache;
  final String key;

  IconLoadTask(IconCache paramIconCache, String paramString)
  {
    iconCache = paramIconCache;
    key = paramString;
  }

  public void run()
  {
    String str = MarketIconHelper.downloadIcon(iconCache.mContext, key);
    if (str != null)
    {
      iconCache.putIconPath(key, str);
      Message localMessage = iconCache.mHandler.obtainMessage(1, key);
      iconCache.mHandler.sendMessage(localMessage);
    }
  }
}
