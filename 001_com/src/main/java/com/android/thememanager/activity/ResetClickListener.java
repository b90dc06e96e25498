/*
 * Dialog handler that resumes the shared BatchImportHandler's batch import, whatever button index
 * it receives.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.android.thememanager.batchimport.BatchImportHandler;

class ResetClickListener implements DialogInterface.OnClickListener {
	final ThemeBatchImportActivity owner;

	ResetClickListener(ThemeBatchImportActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		BatchImportHandler.getInstance().resumeImport();
	}
}
