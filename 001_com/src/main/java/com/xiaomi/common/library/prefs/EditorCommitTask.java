/*
 * Runnable that commits a prepared SharedPreferences editor synchronously on whichever thread runs
 * it; it serves as the background save.
 */
package com.xiaomi.common.library.prefs;

import android.content.SharedPreferences;

final class EditorCommitTask implements Runnable {
    final SharedPreferences.Editor editor;

    EditorCommitTask(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        this.editor.commit();
    }
}
