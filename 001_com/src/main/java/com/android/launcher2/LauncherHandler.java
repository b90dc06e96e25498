/*
 * Runs one-off launcher checks chosen by the message's what code. 111 checks the lockscreen, 112
 * the old launcher, 113 sends two activation reports and 114 starts the version checker service
 * and logs. 115 refreshes shortcuts, 116 ensures the lockscreen service, 117 runs daily statistics
 * and 118 categorises new apps.
 */
package com.android.launcher2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.miui.mihome.MiHomeLogger;
import com.miui.mihome.ThreadDebugUtils;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome.versioncheck.GrayVersionCheckerService;

class LauncherHandler extends Handler{
	final Launcher launcher;
	
	LauncherHandler(Launcher launcher){
		this.launcher = launcher;
	}
	
	@Override
    public void handleMessage(Message msg) {
        // Codes outside 111 to 118 fall through the switch and are ignored.
        switch (msg.what) {
        case 111:
            launcher.checkMilockscreen();
            break;
        case 112:
            launcher.checkOldLauncherInstalled();
            break;
        case 113:
            NetworkUtils.reportTempActiveOnce(launcher);
            NetworkUtils.reportMiuiActiveOnce(launcher);
            break;
        case 114:{
        	Intent it = new Intent(launcher, GrayVersionCheckerService.class);
        	launcher.startService(it);
        	String empty = ThreadDebugUtils.getEmptyString();
        	MiHomeLogger.debug(empty, "Launcher onresume send CHECK_UPDATE_DOWNLOAD");
        	break;
        }
        case 115:
        	launcher.mShortcutController.refresh();       
        	break;
        case 116:
            launcher.ensureLockscreenService();
            break;
        case 117:
            launcher.checkDailyStatistics();
            break;
        case 118:            
            IntelligentCategoryManager.checkNewApps(launcher);
            break;
        }
	}
}
