/*
 * Loads the icon mappings, appends their keys to the loader's aux list, then stores a mapping and
 * posts a code-1 message for each listed key so the handler redraws that icon.
 */
package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.IconMappings;

import java.util.HashMap;

class ShortcutLoader implements Runnable {
    final LoaderTask model;

    ShortcutLoader(LoaderTask modelLoader) {
        model = modelLoader;
    }

    public void run() {
        HashMap iconMap = IconMappings.load(model.mContext);
        if (!iconMap.isEmpty()) {
            model.aux.addAll(iconMap.keySet());
            // The loop covers the whole aux list, so entries added before this run are also
            // processed.
            for (int i = 0; i < model.aux.size(); i++) {
                String str = (String) model.aux.get(i);
                model.setIconMapping(str, (String) iconMap.get(str));
                Message obtainMessage = model.mHandler.obtainMessage(1, str);
                model.mHandler.sendMessage(obtainMessage);
            }
        }
    }
}
