/*
 * Posts screen refresh requests to workspace.screenHandler. Each message has what 1 and the screen
 * number under "index", which WorkspaceHandler turns into a refreshShortcuts call on that screen.
 * run() blocks its calling thread for 50 ms between posts.
 */
package com.android.launcher2;

import android.os.Bundle;
import android.os.Message;

import com.miui.log.Logger;

class ScreenPreloader implements Runnable {
    final Workspace workspace;

    ScreenPreloader(Workspace workspace) {
        this.workspace = workspace;
    }

    // Starts at the target screen and then alternates to the right and left of it, one screen every 50 ms.
    public void run() {
        int screenCount = this.workspace.getScreenViewCount();
        int targetScreen = this.workspace.getTargetScreen();
        int primaryScreen = targetScreen;
        int secondScreen = targetScreen;
        sendScreenMessage(targetScreen, 0);
        boolean primaryTurn = true;
        int i = 0;
        // Allows at most screenCount further posts. The inner returns stop earlier once both sides
        // have reached the ends.
        while (i < screenCount) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Logger.error("Launcher.Workspace", "Thread.sleep exception", e);
            }
            // Example with 5 screens and target 2: screens are posted in the order 2, 3, 1, 4, 0.
            // The next step then finds no room on either side and returns.
            if (primaryTurn) {
                if (primaryScreen + 1 < screenCount) {
                    primaryScreen++;
                    targetScreen = primaryScreen;
                } else if (secondScreen - 1 >= 0) {
                    secondScreen--;
                    targetScreen = secondScreen;
                } else {
                    return;
                }
                primaryTurn = false;
            } else {
                if (secondScreen - 1 >= 0) {
                    secondScreen--;
                    targetScreen = secondScreen;
                } else if (primaryScreen + 1 < screenCount) {
                    primaryScreen++;
                    targetScreen = primaryScreen;
                } else {
                    return;
                }
                primaryTurn = true;
            }
            sendScreenMessage(targetScreen, 0);
            i++;
        }
    }

    private void sendScreenMessage(int screen, long delay) {
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("index", screen);
        msg.setData(bundle);
        this.workspace.screenHandler.sendMessageDelayed(msg, delay);
    }
}
