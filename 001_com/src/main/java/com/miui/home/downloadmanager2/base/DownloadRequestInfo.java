/*
 * Mutable holder for a parsed URL, file name and MIME type, read by enqueue.
 */
package com.miui.home.downloadmanager2.base;

import java.net.URI;

public final class DownloadRequestInfo {
    public URI uri;
    public String fileName;
    public String mimeType;

    public DownloadRequestInfo() {
    }
}
