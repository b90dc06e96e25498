/*
 * Turns JSON files from the online resource service into model objects: category lists,
 * recommendation entries, bundle info, resource lists and hash-to-id indexes. Each parse method
 * reads the whole file with JsonUtils.readJsonObject and builds fresh objects. URLs and local
 * cache paths are put together from JSON fields and from settings of the shared ResourceContext.
 * parseEntries and parseResource(File) both pass each resource object to
 * parseResource(JSONObject), which also checks that names used in file paths contain no path
 * separators.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.app.resourcebrowser.recommended.RecommendItemData;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceCategory;
import miui.mihome.app.resourcebrowser.resource.ResourceInfo;
import miui.mihome.resourcebrowser.util.JsonUtils;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineResourceParser extends ResourceFileLoader implements ResourcePaths, OnlineApiUrls {
    public OnlineResourceParser(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    public List parseItems(File file) throws IOException, JSONException {
        JSONArray codes;
        List categories = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        JSONObject names = json.getJSONObject("clazzNameMap");
        JSONArray sortList = json.getJSONArray("sortList");
        int i = 0;
        while (true) {
            codes = sortList;
            // Categories keep the order of sortList.
            if (i >= codes.length()) {
                break;
            }
            ResourceCategory resourceCategory = new ResourceCategory();
            String code = codes.getString(i);
            resourceCategory.setCode(code);
            // Names are looked up by code in clazzNameMap, so a code in sortList with no name
            // there makes getString throw JSONException.
            resourceCategory.setName(names.getString(code));
            categories.add(resourceCategory);
            i++;
        }
        return categories;
    }

    @Override
    public List parseSubItems(File file) throws IOException, JSONException {
        List items = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        String recommendImageCacheFolder = this.resourceContext.getRecommendImageCacheFolder();
        // Image URLs put a width folder between the root and the file name; for example, width 300
        // gives picUrlRoot + "jpeg/w300/" + picUrl.
        String sizePath = "jpeg/w" + this.resourceContext.getRecommendImageWidth() + "/";
        JSONArray recommendations = json.getJSONArray("recommendations");
        for (int i = 0; i < recommendations.length(); i++) {
            RecommendItemData recommendItemData = new RecommendItemData();
            JSONObject item = recommendations.getJSONObject(i);
            recommendItemData.onlineThumbnail = item.getString("picUrlRoot") + sizePath + item.getString("picUrl");
            // The local path is the recommendation cache folder plus
            // ResourceHelper.getCacheFileName of the full online URL.
            recommendItemData.localThumbnail = recommendImageCacheFolder + ResourceHelper.getCacheFileName(recommendItemData.onlineThumbnail);
            recommendItemData.itemType = item.getInt("type");
            recommendItemData.itemId = item.getString("relatedId");
            recommendItemData.title = item.getString("title");
            recommendItemData.widthCount = item.getInt("layoutCol");
            recommendItemData.heightCount = item.getInt("layoutRow");
            // The type comes from the file-level category, so every item in one file shares it.
            recommendItemData.type = json.getString("category");
            // getJSONArray throws when an item has no subjects array; an empty array just leaves
            // subItems empty.
            JSONArray subjects = item.getJSONArray("subjects");
            for (int i2 = 0; i2 < subjects.length(); i2++) {
                RecommendItemData subItem = new RecommendItemData();
                JSONObject subject = subjects.getJSONObject(i2);
                subItem.itemId = subject.getString("id");
                subItem.title = subject.getString("name");
                recommendItemData.subItems.add(subItem);
            }
            items.add(recommendItemData);
        }
        return items;
    }

    @Override
    public ResourceInfo parseBundle(File file) throws IOException, JSONException {
        ResourceInfo resourceInfo = new ResourceInfo();
        JSONObject json = JsonUtils.readJsonObject(file);
        // optString yields an empty string for a missing key, so absent fields don't throw here.
        resourceInfo.setName(json.optString("name"));
        resourceInfo.setDescription(json.optString("description"));
        resourceInfo.setCategory(json.optString("category"));
        return resourceInfo;
    }

    @Override
    public List parseEntries(File file) throws IOException, JSONException {
        List resources = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        // The list is read under the first key the object's iterator yields; with several
        // top-level keys, the choice follows JSONObject's internal key order.
        JSONArray entries = json.getJSONArray(json.keys().next());
        // One invalid entry, such as a moduleId containing a slash, throws and abandons the whole
        // list.
        for (int i = 0; i < entries.length(); i++) {
            resources.add(parseResource(entries.getJSONObject(i)));
        }
        return resources;
    }

    @Override
    public Resource parseResource(File file) throws IOException, JSONException {
        return parseResource(JsonUtils.readJsonObject(file));
    }

    @Override
    public List parseIndex(File file) throws IOException, JSONException {
        List resources = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        // Each key is taken as a resource hash and its string value as the online id; only these
        // two setters are called on each new Resource.
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String hash = (String) keys.next();
            String onlineId = json.getString(hash);
            Resource resource = new Resource();
            resource.setHash(hash);
            resource.setOnlineId(onlineId);
            resources.add(resource);
        }
        return resources;
    }

    @Override
    public List parseExtras(File file) throws IOException, JSONException {
        List resources = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        // This is the same hash-to-online-id mapping that parseIndex builds.
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String hash = (String) keys.next();
            String onlineId = json.getString(hash);
            Resource resource = new Resource();
            resource.setHash(hash);
            resource.setOnlineId(onlineId);
            resources.add(resource);
        }
        return resources;
    }

    protected Resource parseResource(JSONObject jSONObject) throws JSONException {
        String thumbnailSize;
        PathEntry pathEntry;
        Resource resource = new Resource();
        // moduleId is required and becomes part of the download file name, so any value with a
        // path separator or NUL, or equal to . or .., is rejected.
        String moduleId = jSONObject.getString("moduleId");
        if (!isPlainFileName(moduleId)) {
            throw new JSONException("Invalid moduleId: " + moduleId);
        }
        String optString = jSONObject.optString("productId");
        resource.setOnlineId(moduleId);
        resource.setProductId(optString);
        String name = jSONObject.optString("name");
        // Self-describing contexts put a usable name in front of the id; for example, name Blue,
        // moduleId 42 and extension .mtz give download folder + Blue_&_42.mtz, and otherwise the
        // result is download folder + 42.mtz.
        resource.setDownloadPath(this.resourceContext.isSelfDescribing() && !TextUtils.isEmpty(name) && isPlainFileName(name) ? this.resourceContext.getDownloadFolder() + name + "_&_" + moduleId + this.resourceContext.getResourceExtension() : this.resourceContext.getDownloadFolder() + moduleId + this.resourceContext.getResourceExtension());
        String string3 = jSONObject.getString("downloadUrlRoot");
        // The thumbnail width folder is png or jpeg depending on the context, for example
        // png/w200/.
        if (this.resourceContext.getIsThumbnailPngFormat()) {
            thumbnailSize = "png/w" + this.resourceContext.getThumbnailImageWidth() + "/";
        } else {
            thumbnailSize = "jpeg/w" + this.resourceContext.getThumbnailImageWidth() + "/";
        }
        // optString is reused here for the preview width folder, which is always jpeg.
        optString = "jpeg/w" + this.resourceContext.getPreviewImageWidth() + "/";
        // Resource format 3 puts thumbnails straight under downloadUrlRoot with no size folder.
        if (this.resourceContext.getResourceFormat() == 3) {
            thumbnailSize = "";
        }
        List arrayList = new ArrayList();
        // A missing frontCover still yields one thumbnail entry, built from an empty file name.
        String frontCover = jSONObject.optString("frontCover");
        PathEntry thumbnail = new PathEntry();
        thumbnail.setLocalPath(this.resourceContext.getThumbnailCacheFolder() + ResourceHelper.getCacheFileName(frontCover));
        thumbnail.setOnlinePath(string3 + thumbnailSize + frontCover);
        arrayList.add(thumbnail);
        resource.setThumbnails(arrayList);
        arrayList = new ArrayList();
        JSONArray snapshots = jSONObject.optJSONArray("snapshotsUrl");
        // Without snapshotsUrl, previews is set to an empty list rather than null.
        if (snapshots != null) {
            for (int i = 0; i < snapshots.length(); i++) {
                String snapshot = snapshots.getString(i);
                pathEntry = new PathEntry();
                pathEntry.setLocalPath(this.resourceContext.getPreviewCacheFolder() + ResourceHelper.getCacheFileName(snapshot));
                pathEntry.setOnlinePath(string3 + optString + snapshot);
                arrayList.add(pathEntry);
            }
        }
        resource.setPreviews(arrayList);
        // optLong gives 0 when fileSize or modifyTime is absent.
        resource.setSize(jSONObject.optLong("fileSize"));
        resource.setUpdatedTime(jSONObject.optLong("modifyTime"));
        resource.setPlatform(this.resourceContext.getCurrentPlatform());
        resource.setTitle(jSONObject.optString("name"));
        resource.setDescription(jSONObject.optString("description"));
        resource.setAuthor(jSONObject.optString("author"));
        resource.setDesigner(jSONObject.optString("designer"));
        resource.setVersion(jSONObject.optString("version"));
        string3 = jSONObject.optString("purchaseCount");
        // purchaseCount is used when present; otherwise downloads is used, which becomes "0" when
        // it is missing too.
        if (TextUtils.isEmpty(string3)) {
            string3 = String.valueOf(jSONObject.optLong("downloads"));
        }
        resource.setDownloadCount(string3);
        // productPrice defaults to -1 and productBought to false when absent.
        int optInt = jSONObject.optInt("productPrice", -1);
        boolean optBoolean = jSONObject.optBoolean("productBought", false);
        resource.setProductPrice(optInt);
        resource.setProductBought(optBoolean);
        // Keys handled above or ignored; every other key is kept as extra meta.
        Set knownKeys = new HashSet();
        knownKeys.add("moduleId");
        knownKeys.add("downloadUrlRoot");
        knownKeys.add("frontCover");
        knownKeys.add("snapshotsUrl");
        knownKeys.add("fileSize");
        knownKeys.add("modifyTime");
        knownKeys.add("name");
        knownKeys.add("brief");
        knownKeys.add("author");
        knownKeys.add("designer");
        knownKeys.add("version");
        knownKeys.add("downloads");
        knownKeys.add("createTime");
        knownKeys.add("description");
        knownKeys.add("tags");
        knownKeys.add("hot");
        knownKeys.add("star");
        knownKeys.add("starCount");
        knownKeys.add("starCountSize");
        knownKeys.add("snapshotsUrlSize");
        knownKeys.add("productId");
        knownKeys.add("productPrice");
        knownKeys.add("productBought");
        // purchaseCount is not in the set, so it is also copied into the extra meta. Values are
        // stored through toString, so nested objects and arrays are kept as JSON text.
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (!knownKeys.contains(key)) {
                resource.putExtraMeta(key, jSONObject.get(key).toString());
            }
        }
        return resource;
    }

    private static boolean isPlainFileName(String name) {
        // Rejects both slash kinds, the platform separator, NUL, and the names . and .., so the
        // value forms one path segment; an empty string passes this check.
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0
                && name.indexOf('\0') < 0 && !".".equals(name) && !"..".equals(name);
    }
}
