/*
 * Runnable that tells the workspace's thumbnail adapter its data changed, so the thumbnail views
 * rebind when it runs.
 */
package com.android.launcher2;

class AdapterRefresher implements Runnable {
    final Workspace workspace;

    AdapterRefresher(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        this.workspace.thumbnailAdapter.notifyDataSetChanged();
    }
}
