/*
 * Handles the wallpaper detail button. When the button shows the apply label, it starts the apply
 * task. Otherwise the press counts as a download: an existing local thumbnail file is copied into
 * the resource's content path and the outcome is shown, or, with no such file, the button is
 * marked as downloading. In both of those cases a download notification is then sent on a
 * background thread.
 */
package com.android.thememanager.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.io.File;
import java.io.FileInputStream;

import miui.mihome.resourcebrowser.util.ResourceHelper;

class WallpaperApplyClickListener implements android.view.View.OnClickListener {
	WallpaperApplyClickListener(WallpaperDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		File thumbnailFile;
		File contentFile;
		TextView button;
		button = (TextView) view;
		// The button's current text chooses the action, so it must equal the resource_apply string
		// exactly.
		if (button.getText().toString().equals(this.activity
				.getString(R.string.resource_apply)))
		{
			this.activity.startApplyTask();
		} else {
			String thumbnailPath;
			thumbnailPath = this.activity.getLocalThumbnailPath(this.activity.resource);
			thumbnailFile = null;
			if (thumbnailPath != null) {
				thumbnailFile = new File(thumbnailPath);
			}
			contentFile = null;
			String contentPath = this.activity.resourceModel.getContentPath();
			if (contentPath != null) {
				contentFile = new File(contentPath);
			}
			// If either path is missing there is nothing to copy from or to, so the handler
			// reports failure and sends no notification.
			if (thumbnailFile == null || contentFile == null) {
				Toast.makeText(this.activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
			} else {
				if (thumbnailFile.exists()) {
					// Copy the already downloaded file into the resource's content path.
					try {
						FileInputStream inputstream = new FileInputStream(thumbnailFile);
						ResourceHelper.writeStreamToFile(inputstream,
								contentFile.getAbsolutePath());
					} catch (Exception exception) {
						// A failed copy deletes any partial content file, so the exists check
						// below reports failure.
						contentFile.delete();
					}
					// Loading state is refreshed before the toast reports success or failure.
					this.activity.updateLoadingState();
					if (contentFile.exists()) {
						Toast.makeText(
								this.activity,
								R.string.download_success, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								this.activity,
								R.string.download_failed, Toast.LENGTH_SHORT).show();
					}
				} else {
					// The button stays disabled with the downloading label.
					button.setText(R.string.resource_downloading);
					button.setEnabled(false);
				}
				(new WallpaperDownloadNotifyThread(this)).start();
			}

		}
	}
	
	final WallpaperDetailActivity activity;
}
