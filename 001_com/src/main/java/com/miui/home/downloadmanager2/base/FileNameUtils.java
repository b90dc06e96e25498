/*
 * Decodes the address's percent escapes, splits it with WebAddress, cuts the fragment and then the
 * query off its path, and builds a java.net.URI from the parts. The mime type comes from the
 * address's file extension, and the file name is guessed from the address and that type.
 */
package com.miui.home.downloadmanager2.base;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Reads a download address: its URI, the file name that the download gets and its mime type.
 */
public class FileNameUtils {

    public static DownloadRequestInfo parseUrl(String url) {
        WebAddress address = new WebAddress(new String(URLUtil.decode(url.getBytes())));
        String path = address.mPath;
        String query = null;
        String fragment = null;
        // The fragment is cut first, so a path of "/a?b#c" gives fragment "c", then query "b" and
        // path "/a".
        int index = path.lastIndexOf('#');
        if (index != -1) {
            fragment = path.substring(index + 1);
            path = path.substring(0, index);
        }
        index = path.lastIndexOf('?');
        if (index != -1) {
            query = path.substring(index + 1);
            path = path.substring(0, index);
        }
        DownloadRequestInfo info = new DownloadRequestInfo();
        try {
            // Empty auth info is passed as null so that the URI gets no user-info part.
            info.uri = new URI(address.mScheme, address.mAuthInfo.length() == 0 ? null : address.mAuthInfo,
                    address.mHost, address.mPort, path, query, fragment);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(url, e);
        }
        info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        info.fileName = URLUtil.guessFileName(url, null, info.mimeType);
        return info;
    }
}
