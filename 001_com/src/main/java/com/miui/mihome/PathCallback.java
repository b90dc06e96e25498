/*
 * Callback that receives a file's path and its name once they are set.
 */
package com.miui.mihome;

public interface PathCallback {
    public void onPathSet(String filePath, String fileName);
}
