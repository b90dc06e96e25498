/*
 * Receives the online id, size and local path of a finished download.
 */
package miui.mihome.resourcebrowser.util;

public abstract interface DownloadCallback {

	public abstract void onDownloadComplete(String onlineId, long resourceSize,
			String downloadPath);
}
