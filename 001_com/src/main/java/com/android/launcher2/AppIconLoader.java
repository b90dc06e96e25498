/*
 * Runs as a task that loads the custom icon map, appends its keys to the host's list, then records
 * a mapping and posts a handler message for every entry in that list.
 */
package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.CustomIconStore;

import java.util.HashMap;

//加载图标映射，并逐个通知处理器刷新对应的图标
class AppIconLoader implements Runnable {
    final AppListHost host;

    AppIconLoader(AppListHost appListHost) {
        this.host = appListHost;
    }

    public void run() {
        HashMap<String, String> iconMap = CustomIconStore.loadIconMap(this.host.mContext);
        // An empty map changes nothing and sends no messages.
        if (!iconMap.isEmpty()) {
            this.host.all.addAll(iconMap.keySet());
            for (int i = 0; i < this.host.all.size(); i++) {
                String key = (String) this.host.all.get(i);
                this.host.putIconMapping(key, (String) iconMap.get(key));
                // The message has what 1 and the key as its obj.
                Message message = this.host.mHandler.obtainMessage(1, key);
                this.host.mHandler.sendMessage(message);
            }
        }
    }
}
