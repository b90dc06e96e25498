/*
 * Runnable that reboots the device through the PowerManager of the activity held by a
 * ThemeActivityHolder, passing a fixed reason string, at whatever moment it is run.
 */
package com.android.thememanager.apply;

import android.os.PowerManager;

// Referenced classes of package com.android.thememanager.apply:
//            ThemeActivityHolder

class RebootRunnable
        implements Runnable
{

    RebootRunnable(ThemeActivityHolder themeactivityholder)
    {
        holder = themeactivityholder;
    }

    public void run()
    {
        ((PowerManager)holder.activity.getSystemService("power")).reboot("font files change");
    }

    final ThemeActivityHolder holder;
}
