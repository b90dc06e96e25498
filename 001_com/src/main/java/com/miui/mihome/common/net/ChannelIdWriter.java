/*
 * Writes the channel id from ActiveTracker.getChannelId to channelId.txt under the theme
 * directory. It first sets the parent directory's mode to 0774, passing -1 for owner and group. A
 * write failure is logged. Once the writer is open, flush and close always run, and their errors
 * are logged too.
 */
package com.miui.mihome.common.net;

import android.content.Context;

import com.android.thememanager.ThemeConstants;
import com.miui.log.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class ChannelIdWriter implements Runnable {
	final Context context;

	ChannelIdWriter(Context context) {
		this.context = context;
	}

	public void run() {
		String channelId = ActiveTracker.getChannelId(context);
		File note = new File(ThemeConstants.mihomeDir + "channelId.txt");
		android.os.FileUtils.setPermissions(note.getParentFile(), 0774, -1, -1);
		BufferedWriter w = null;
		try {
			w = new BufferedWriter(new FileWriter(note), 1024);
			w.write(channelId);
		} catch (IOException e) {
			Logger.warn("common.network", "write to " + note + " exception : " + e);
		} finally {
			if (w != null) {
				try {
					w.flush();
					w.close();
				} catch (IOException e) {
					Logger.warn("common.network", "there is someting wrong in closing BufferedWriter :" + e);
				}
			}
		}
	}
}
