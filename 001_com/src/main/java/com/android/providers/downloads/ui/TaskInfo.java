/*
 * Holds a selected download's local file name and MIME type, read from the cursor when the row was
 * selected; there are no setters.
 */
package com.android.providers.downloads.ui;

class TaskInfo {
    private String fileName;
    private String mMimeType;

    TaskInfo(String fileName, String mimeType) {
        this.fileName = fileName;
        this.mMimeType = mimeType;
    }

    String getFileName() {
        return this.fileName;
    }

    String getMimeType() {
        return this.mMimeType;
    }
}
