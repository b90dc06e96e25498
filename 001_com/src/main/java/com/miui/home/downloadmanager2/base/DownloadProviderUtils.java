/*
 * Writes download requests into the app's download provider and reads single downloads back by id.
 * The enqueue method parses the URL into a DownloadRequestInfo, fills the provider columns in the
 * caller's ContentValues with fallbacks, and inserts the row. Both methods take the provider
 * location from BaseAppSettings, so those settings must be set beforehand.
 */
package com.miui.home.downloadmanager2.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class DownloadProviderUtils {
	private DownloadProviderUtils() {
	}

	public static Uri enqueue(Context ctx, String fullUrl,
			String description, String title, ContentValues values) {
		if (ctx == null) {
			throw new IllegalArgumentException("ctx");
		} else if (fullUrl != null && fullUrl.length() != 0) {
			Log.v("MiHomeLog-jsmith1", "Starting download: " + fullUrl);

			DownloadRequestInfo info = FileNameUtils.parseUrl(fullUrl);

			// The caller's ContentValues is modified in place. The caller may already have set the
			// user agent, MIME type and description; hint and title are always overwritten.
			values.put("uri", info.uri.toString());

			if (!values.containsKey("useragent")) {
				values.put("useragent",
						"Mozilla/5.0 (Linux; U; Android 1.5; en-us; sdk Build/CUPCAKE) AppleWebKit/528.5+ (KHTML, like Gecko) Version/3.1.2 Mobile Safari/525.20.1");
			}

			values.put("notificationpackage", ctx.getPackageName());
			values.put("notificationclass",
					BaseAppSettings.getDownloadReceiverClassName());

			values.put("visibility",
					Integer.valueOf(1));

			if (!values.containsKey("mimetype")) {
				values.put("mimetype", info.mimeType);
			}

			// The parameter named description fills the hint column; if it is empty, the parsed
			// file name is used instead.
			if (!TextUtils.isEmpty(description)) {
				values.put("hint", description);
			} else {
				values.put("hint", info.fileName);
			}

			if (!TextUtils.isEmpty(title)) {
				values.put("title", title);
			} else {
				values.put("title", info.fileName);
			}

			if (!values.containsKey("description")) {
				values.put("description", info.uri.getHost());
			}

			Uri contentUri = Uri.parse("content://"
					+ BaseAppSettings.getDownloadProviderAuthorities() + "/download");
			return ctx.getContentResolver().insert(contentUri, values);
		} else {
			throw new IllegalArgumentException("url");
		}
	}

	public static Cursor query2(Context ctx, long downloadId) {
		if (ctx == null) {
			throw new IllegalArgumentException("ctx");
		} else if (downloadId < 0L) {
			throw new IllegalArgumentException("id");
		} else {
			Uri contentUri = Uri.withAppendedPath(
					BaseAppSettings.getDownloadProviderContentUri(),
					String.valueOf(downloadId));

			return ctx.getContentResolver().query(contentUri, null, null, null,
					null);
		}
	}
}
