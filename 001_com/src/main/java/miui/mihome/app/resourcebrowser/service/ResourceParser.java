/*
 * Declares file-based parsers for resource lists, single items, id lists, info, recommendations
 * and sort options, and wraps each in a path-based overload. Every overload returns null when the
 * file is missing. On any exception from parsing it deletes the file and also returns null, so
 * callers must treat null as no data. A broken file is therefore not parsed again on the next
 * call.
 */
package miui.mihome.app.resourcebrowser.service;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.List;

import miui.mihome.app.resourcebrowser.resource.ResourceInfo;
import miui.mihome.app.resourcebrowser.resource.ResourceItem;

import org.json.JSONException;

public abstract class ResourceParser {
    /**
     * Implementations may throw IO or JSON errors; the path overloads below turn them into null.
     */
    public abstract List parseRecommendations(File file, Bundle bundle) throws IOException, JSONException;

    public abstract ResourceInfo parseResourceInfo(File file, Bundle bundle) throws IOException, JSONException;

    public abstract ResourceItem parseResourceItem(File file, Bundle bundle) throws IOException, JSONException;

    public abstract List parseResourceIds(File file, Bundle bundle) throws IOException, JSONException;

    public abstract List parseResourceList(File file, Bundle bundle) throws IOException, JSONException;

    public abstract List parseSortList(File file, Bundle bundle) throws IOException, JSONException;

    /**
     * Example: a truncated JSON file makes the File overload throw JSONException; the file is
     * deleted and null returned, and a later call finds no file and returns null at once.
     */
    public List parseSortList(String path, Bundle params) {
        File file = new File(path);
        // exists() is checked first, so a missing path is never passed to the parser.
        if (file.exists()) {
            try {
                return parseSortList(file, params);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List parseRecommendations(String path, Bundle params) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseRecommendations(file, params);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public ResourceInfo parseResourceInfo(String path, Bundle params) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseResourceInfo(file, params);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List parseResourceList(String path, Bundle params) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseResourceList(file, params);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public ResourceItem parseResourceItem(String path, Bundle params) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseResourceItem(file, params);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List parseResourceIds(String path, Bundle params) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseResourceIds(file, params);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }
}
