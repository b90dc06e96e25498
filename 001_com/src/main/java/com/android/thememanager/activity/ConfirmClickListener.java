/*
 * Dialog handler that cancels the host resource's batch import, then reloads the host adapter so
 * the list shows the cancelled state.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.android.thememanager.batchimport.BatchImportHandler;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ThemeResourceHost owner;

	ConfirmClickListener(ThemeResourceHost owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		BatchImportHandler.getInstance().cancelImport(owner.resource);
		owner.adapter.loadAll();
	}
}
