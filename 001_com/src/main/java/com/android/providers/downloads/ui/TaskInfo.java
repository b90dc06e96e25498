package com.android.providers.downloads.ui;

/**
 * Local file name and MIME type of one selected download, read from its cursor row.
 */
class TaskInfo {
    private String fileName;
    private String mMimeType;

    TaskInfo(String str, String str2) {
        this.fileName = str;
        this.mMimeType = str2;
    }

    String getFileName() {
        return this.fileName;
    }

    String getMimeType() {
        return this.mMimeType;
    }
}
