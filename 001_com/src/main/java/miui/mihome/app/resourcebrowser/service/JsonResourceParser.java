/*
 * Turns cached JSON server replies into ResourceItem, ResourceInfo, SortOption and
 * RecommendItemData objects, through the single JsonResourceParser returned by getInstance. Every
 * public parse method reads the whole file with readFile, builds a JSONObject and walks it;
 * item-shaped objects go through buildResourceBundle, which maps JSON fields plus values from the
 * params Bundle to the upper-case keys that ResourceItem.loadFromBundle reads. The params Bundle
 * supplies folder, file extension, image widths, category and platform version under
 * miui.mihome.app.resourcebrowser.* keys. Errors are thrown, and the path overloads in
 * ResourceParser catch them.
 */
package miui.mihome.app.resourcebrowser.service;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.mihome.app.resourcebrowser.ResourcePaths;
import miui.mihome.app.resourcebrowser.recommended.RecommendItemData;
import miui.mihome.app.resourcebrowser.resource.ResourceInfo;
import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.resource.SortOption;
import miui.mihome.app.resourcebrowser.service.remote.MarketApi;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;
import miui.mihome.task.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResourceParser extends ResourceParser {
    private static JsonResourceParser sInstance;

    protected JsonResourceParser() {
    }

    /**
     * Accepts only a non-empty single path component: no '/' or platform separator, and not "." or
     * "..". So "42.zip" passes while "../x.zip" or "a/b.mp3" fails, keeping the joined local path
     * directly inside the download folder.
     */
    private static boolean isPlainFileName(String fileName) {
        return !TextUtils.isEmpty(fileName) && fileName.indexOf('/') < 0
                && fileName.indexOf(File.separatorChar) < 0
                && !".".equals(fileName) && !"..".equals(fileName);
    }

    /**
     * Concatenates lines without their line breaks, which JSON parsing does not need; the reader
     * is closed even when reading fails.
     */
    private String readFile(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 1024);
        try {
            StringBuffer buffer = new StringBuffer();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                buffer.append(line);
            }
            return buffer.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Creates the instance lazily, checking again under the class lock so racing first callers do
     * not build two.
     */
    public static JsonResourceParser getInstance() {
        if (sInstance == null) {
            synchronized (JsonResourceParser.class) {
                if (sInstance == null) {
                    sInstance = new JsonResourceParser();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the Bundle that ResourceItem.loadFromBundle consumes. moduleId and downloadUrlRoot
     * are required, since getString throws JSONException when they are absent, while the opt*
     * fields fall back to empty strings or 0.
     */
    protected Bundle buildResourceBundle(JSONObject object, Bundle params) throws JSONException {
        Bundle bundle = new Bundle();
        // Every top-level JSON value is first copied under its own key, and values that cannot be
        // cast to Serializable are skipped; because this runs first, the explicit keys written
        // below win over any JSON field of the same name.
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                bundle.putSerializable(key, (Serializable) object.get(key));
            } catch (ClassCastException e) {
            }
        }
        String resourceSetCode = params.getString("miui.mihome.app.resourcebrowser.RESOURCE_SET_CODE");
        String fileExtension = params.getString("miui.mihome.app.resourcebrowser.RESOURCE_FILE_EXTENSION");
        String urlRoot = object.getString("downloadUrlRoot");
        String downloadFolder = FileUtil.appendSeparator(params.getString("miui.mihome.app.resourcebrowser.DOWNLOAD_FOLDER"));
        String localThumbnailFolder = FileUtil.appendSeparator(ResourePathsHolder.thumbnailPath() + resourceSetCode);
        String localPreviewFolder = FileUtil.appendSeparator(ResourcePaths.PREVIEW_PATH + resourceSetCode);
        // With THUMBNAIL_WIDTH 240 the suffix is "jpeg/w240/"; a missing width reads as 0 and
        // gives "jpeg/w0/".
        String thumbnailSuffix = String.format("jpeg/w%s/", new Object[]{String.valueOf(params.getInt("miui.mihome.app.resourcebrowser.THUMBNAIL_WIDTH"))});
        String previewSuffix = String.format("jpeg/w%s/", new Object[]{String.valueOf(params.getInt("miui.mihome.app.resourcebrowser.PREVIEW_WIDTH"))});
        // For set category 2, thumbnails use the URL root and cover name with no size segment.
        if (params.getInt("miui.mihome.app.resourcebrowser.RESOURCE_SET_CATEGORY") == 2) {
            thumbnailSuffix = "";
        }
        String itemId = object.getString("moduleId");
        bundle.putString("ID", itemId);
        bundle.putString("ONLINE_PATH", MarketApi.getInstance().getDownloadUrl(itemId));
        // The id is checked before it is joined into a path; a failing id throws JSONException,
        // which aborts the whole parse call, not just this item.
        if (!isPlainFileName(itemId + fileExtension)) {
            throw new JSONException("Invalid moduleId: " + itemId);
        }
        String fullPath = downloadFolder + itemId + fileExtension;
        // Audio and image files are named after the resource instead: with downloadFolder "/d/",
        // name "Song" and ".mp3", fullPath becomes "/d/Song.mp3"; an empty or non-plain name keeps
        // "/d/<moduleId>.mp3".
        if (fileExtension.equalsIgnoreCase(".mp3") || fileExtension.equalsIgnoreCase(".jpg") || fileExtension.equalsIgnoreCase(".ogg")) {
            String name = object.optString("name");
            if (!TextUtils.isEmpty(name) && isPlainFileName(name + fileExtension)) {
                fullPath = downloadFolder + name + fileExtension;
            }
        }
        bundle.putString("LOCAL_PATH", fullPath);
        List onlineThumbnails = new ArrayList();
        // Exactly one online thumbnail: urlRoot "R/", suffix "jpeg/w240/" and frontCover "a.jpg"
        // give "R/jpeg/w240/a.jpg"; each local thumbnail is the thumbnail folder plus the name
        // ResourceUtils.getFileName takes from that URL, index for index.
        onlineThumbnails.add(urlRoot + thumbnailSuffix + object.optString("frontCover"));
        bundle.putStringArrayList("ONLINE_THUMBNAIL", (ArrayList) onlineThumbnails);
        int length = onlineThumbnails.size();
        List localThumbnails = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            localThumbnails.add(localThumbnailFolder + ResourceUtils.getFileName((String) onlineThumbnails.get(i)));
        }
        bundle.putStringArrayList("LOCAL_THUMBNAIL", (ArrayList) localThumbnails);
        List onlinePreviews = new ArrayList();
        JSONArray previewsJson = object.optJSONArray("snapshotsUrl");
        if (previewsJson != null) {
            // At most the first three snapshots are kept, so five entries give three previews.
            // Without snapshotsUrl no ONLINE_PREVIEW key is written, and the local preview list
            // below is written empty.
            int previewCount = previewsJson.length() > 3 ? 3 : previewsJson.length();
            for (int i2 = 0; i2 < previewCount; i2++) {
                onlinePreviews.add(urlRoot + previewSuffix + previewsJson.getString(i2));
            }
            bundle.putStringArrayList("ONLINE_PREVIEW", (ArrayList) onlinePreviews);
        }
        length = onlinePreviews.size();
        List localPreviews = new ArrayList(length);
        for (int i3 = 0; i3 < length; i3++) {
            localPreviews.add(localPreviewFolder + ResourceUtils.getFileName((String) onlinePreviews.get(i3)));
        }
        bundle.putStringArrayList("LOCAL_PREVIEW", (ArrayList) localPreviews);
        // Status is computed from the chosen local path, so it must come after fullPath is final.
        bundle.putInt("STATUS", ResourceUtils.getResourceStatus(fullPath));
        bundle.putInt("PLATFORM_VERSION", params.getInt("miui.mihome.app.resourcebrowser.PLATFORM_VERSION_END"));
        bundle.putLong("CREATED_TIME", object.optLong("createTime"));
        bundle.putLong("MODIFIED_TIME", object.optLong("modifyTime"));
        // Size is stored as a string, which ResourceItem parses back to an int.
        bundle.putString("SIZE", String.valueOf(object.optLong("fileSize")));
        bundle.putString("NAME", object.optString("name"));
        bundle.putString("DESCRIPTION", object.optString("brief"));
        bundle.putString("AUTHOR", object.optString("author"));
        bundle.putString("DESIGNER", object.optString("designer"));
        bundle.putString("VERSION", object.optString("version"));
        bundle.putString("DOWNLOAD_COUNT", String.valueOf(object.optInt("downloads")));
        return bundle;
    }

    /**
     * Options keep the order of sortList; each key must have a name in clazzNameMap or getString
     * throws JSONException.
     */
    public List parseSortList(File file, Bundle params) throws IOException, JSONException {
        List sortOptions = new ArrayList();
        JSONObject object = new JSONObject(readFile(file));
        JSONObject nameMap = object.getJSONObject("clazzNameMap");
        JSONArray sortOrder = object.getJSONArray("sortList");
        for (int i = 0; i < sortOrder.length(); i++) {
            SortOption option = new SortOption();
            String sortKey = sortOrder.getString(i);
            option.setKey(sortKey);
            option.setName(nameMap.getString(sortKey));
            sortOptions.add(option);
        }
        return sortOptions;
    }

    /**
     * Each banner needs picUrlRoot, picUrl, type, relatedId, title, layoutCol, layoutRow and a
     * subjects array, and every banner gets the same type, taken from the top-level category.
     * Thumbnail URLs follow the same root + "jpeg/w<width>/" + name pattern, using
     * RECOMMENDATION_WIDTH.
     */
    public List parseRecommendations(File file, Bundle params) throws IOException, JSONException {
        List rootItems = new ArrayList();
        JSONObject object = new JSONObject(readFile(file));
        String resourceSetCode = params.getString("miui.mihome.app.resourcebrowser.RESOURCE_SET_CODE");
        String thumbnailFolder = FileUtil.appendSeparator(ResourcePaths.RECOMMENDATION_PATH + resourceSetCode);
        String thumbnailSuffix = String.format("jpeg/w%s/", new Object[]{String.valueOf(params.getInt("miui.mihome.app.resourcebrowser.RECOMMENDATION_WIDTH"))});
        JSONArray banners = object.getJSONArray("recommendations");
        for (int i = 0; i < banners.length(); i++) {
            RecommendItemData item = new RecommendItemData();
            JSONObject bannerJson = banners.getJSONObject(i);
            item.onlineThumbnail = bannerJson.getString("picUrlRoot") + thumbnailSuffix + bannerJson.getString("picUrl");
            item.localThumbnail = ResourceUtils.getLocalPath(thumbnailFolder, item.onlineThumbnail);
            item.itemType = bannerJson.getInt("type");
            item.itemId = bannerJson.getString("relatedId");
            item.title = bannerJson.getString("title");
            item.widthCount = bannerJson.getInt("layoutCol");
            item.heightCount = bannerJson.getInt("layoutRow");
            item.type = object.getString("category");
            JSONArray items = bannerJson.getJSONArray("subjects");
            for (int j = 0; j < items.length(); j++) {
                RecommendItemData subItem = new RecommendItemData();
                JSONObject subItemJson = items.getJSONObject(j);
                subItem.itemId = subItemJson.getString("id");
                subItem.title = subItemJson.getString("name");
                item.subItems.add(subItem);
            }
            rootItems.add(item);
        }
        return rootItems;
    }

    /**
     * Reads only name, description and category; absent fields become empty strings.
     */
    public ResourceInfo parseResourceInfo(File file, Bundle params) throws IOException, JSONException {
        ResourceInfo resourceInfo = new ResourceInfo();
        JSONObject object = new JSONObject(readFile(file));
        resourceInfo.setName(object.optString("name"));
        resourceInfo.setDescription(object.optString("description"));
        resourceInfo.setCategory(object.optString("category"));
        return resourceInfo;
    }

    /**
     * Expects the items array under the first key that keys() returns; an empty object makes
     * next() throw NoSuchElementException, which the path overload also catches.
     */
    public List parseResourceList(File file, Bundle params) throws IOException, JSONException {
        List resources = new ArrayList();
        JSONObject result = new JSONObject(readFile(file));
        JSONArray items = result.getJSONArray((String) result.keys().next());
        for (int i = 0; i < items.length(); i++) {
            ResourceItem resource = new ResourceItem();
            resource.loadFromBundle(buildResourceBundle(items.getJSONObject(i), params));
            resources.add(resource);
        }
        return resources;
    }

    public ResourceItem parseResourceItem(File file, Bundle params) throws IOException, JSONException {
        ResourceItem resourceItem = new ResourceItem();
        resourceItem.loadFromBundle(buildResourceBundle(new JSONObject(readFile(file)), params));
        return resourceItem;
    }

    /**
     * Each top-level pair becomes an item whose resource code is the key and whose ID is the
     * value, with every other field left at its default.
     */
    public List parseResourceIds(File file, Bundle params) throws IOException, JSONException {
        List resources = new ArrayList();
        JSONObject result = new JSONObject(readFile(file));
        Iterator<String> it = result.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = result.getString(key);
            ResourceItem resource = new ResourceItem();
            resource.setResourceCode(key);
            Bundle bundle = new Bundle();
            bundle.putString("ID", value);
            resource.loadFromBundle(bundle);
            resources.add(resource);
        }
        return resources;
    }
}
