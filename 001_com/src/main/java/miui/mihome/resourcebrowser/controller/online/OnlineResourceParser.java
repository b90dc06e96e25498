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
        JSONArray jSONArray;
        List arrayList = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        JSONObject jSONObject = json.getJSONObject("clazzNameMap");
        JSONArray jSONArray2 = json.getJSONArray("sortList");
        int i = 0;
        while (true) {
            jSONArray = jSONArray2;
            if (i >= jSONArray.length()) {
                break;
            }
            ResourceCategory resourceCategory = new ResourceCategory();
            String string = jSONArray.getString(i);
            resourceCategory.setCode(string);
            resourceCategory.setName(jSONObject.getString(string));
            arrayList.add(resourceCategory);
            i++;
        }
        return arrayList;
    }

    @Override
    public List parseSubItems(File file) throws IOException, JSONException {
        List arrayList = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        String recommendImageCacheFolder = this.resourceContext.getRecommendImageCacheFolder();
        String str = "jpeg/w" + this.resourceContext.getRecommendImageWidth() + "/";
        JSONArray jSONArray = json.getJSONArray("recommendations");
        for (int i = 0; i < jSONArray.length(); i++) {
            RecommendItemData recommendItemData = new RecommendItemData();
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            recommendItemData.onlineThumbnail = jSONObject.getString("picUrlRoot") + str + jSONObject.getString("picUrl");
            recommendItemData.localThumbnail = recommendImageCacheFolder + ResourceHelper.getCacheFileName(recommendItemData.onlineThumbnail);
            recommendItemData.itemType = jSONObject.getInt("type");
            recommendItemData.itemId = jSONObject.getString("relatedId");
            recommendItemData.title = jSONObject.getString("title");
            recommendItemData.widthCount = jSONObject.getInt("layoutCol");
            recommendItemData.heightCount = jSONObject.getInt("layoutRow");
            recommendItemData.type = json.getString("category");
            JSONArray jSONArray2 = jSONObject.getJSONArray("subjects");
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                RecommendItemData recommendItemData2 = new RecommendItemData();
                JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                recommendItemData2.itemId = jSONObject2.getString("id");
                recommendItemData2.title = jSONObject2.getString("name");
                recommendItemData.subItems.add(recommendItemData2);
            }
            arrayList.add(recommendItemData);
        }
        return arrayList;
    }

    @Override
    public ResourceInfo parseBundle(File file) throws IOException, JSONException {
        ResourceInfo resourceInfo = new ResourceInfo();
        JSONObject json = JsonUtils.readJsonObject(file);
        resourceInfo.setName(json.optString("name"));
        resourceInfo.setDescription(json.optString("description"));
        resourceInfo.setCategory(json.optString("category"));
        return resourceInfo;
    }

    @Override
    public List parseEntries(File file) throws IOException, JSONException {
        List arrayList = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        JSONArray jSONArray = json.getJSONArray((String) json.keys().next());
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(parseResource(jSONArray.getJSONObject(i)));
        }
        return arrayList;
    }

    @Override
    public Resource parseResource(File file) throws IOException, JSONException {
        return parseResource(JsonUtils.readJsonObject(file));
    }

    @Override
    public List parseIndex(File file) throws IOException, JSONException {
        List arrayList = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String str = (String) keys.next();
            String string = json.getString(str);
            Resource resource = new Resource();
            resource.setHash(str);
            resource.setOnlineId(string);
            arrayList.add(resource);
        }
        return arrayList;
    }

    @Override
    public List parseExtras(File file) throws IOException, JSONException {
        List arrayList = new ArrayList();
        JSONObject json = JsonUtils.readJsonObject(file);
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String str = (String) keys.next();
            String string = json.getString(str);
            Resource resource = new Resource();
            resource.setHash(str);
            resource.setOnlineId(string);
            arrayList.add(resource);
        }
        return arrayList;
    }

    protected Resource parseResource(JSONObject jSONObject) throws JSONException {
        String string;
        PathEntry pathEntry;
        Resource resource = new Resource();
        String string2 = jSONObject.getString("moduleId");
        if (!isPlainFileName(string2)) {
            throw new JSONException("Invalid moduleId: " + string2);
        }
        String optString = jSONObject.optString("productId");
        resource.setOnlineId(string2);
        resource.setProductId(optString);
        String optString2 = jSONObject.optString("name");
        resource.setDownloadPath(this.resourceContext.isSelfDescribing() && !TextUtils.isEmpty(optString2) && isPlainFileName(optString2) ? this.resourceContext.getDownloadFolder() + optString2 + "_&_" + string2 + this.resourceContext.getResourceExtension() : this.resourceContext.getDownloadFolder() + string2 + this.resourceContext.getResourceExtension());
        String string3 = jSONObject.getString("downloadUrlRoot");
        if (this.resourceContext.getIsThumbnailPngFormat()) {
            string = "png/w" + this.resourceContext.getThumbnailImageWidth() + "/";
        } else {
            string = "jpeg/w" + this.resourceContext.getThumbnailImageWidth() + "/";
        }
        optString = "jpeg/w" + this.resourceContext.getPreviewImageWidth() + "/";
        if (this.resourceContext.getResourceFormat() == 3) {
            string = "";
        }
        List arrayList = new ArrayList();
        String optString3 = jSONObject.optString("frontCover");
        PathEntry pathEntry2 = new PathEntry();
        pathEntry2.setLocalPath(this.resourceContext.getThumbnailCacheFolder() + ResourceHelper.getCacheFileName(optString3));
        pathEntry2.setOnlinePath(string3 + string + optString3);
        arrayList.add(pathEntry2);
        resource.setThumbnails(arrayList);
        arrayList = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray("snapshotsUrl");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                String string4 = optJSONArray.getString(i);
                pathEntry = new PathEntry();
                pathEntry.setLocalPath(this.resourceContext.getPreviewCacheFolder() + ResourceHelper.getCacheFileName(string4));
                pathEntry.setOnlinePath(string3 + optString + string4);
                arrayList.add(pathEntry);
            }
        }
        resource.setPreviews(arrayList);
        resource.setSize(jSONObject.optLong("fileSize"));
        resource.setUpdatedTime(jSONObject.optLong("modifyTime"));
        resource.setPlatform(this.resourceContext.getCurrentPlatform());
        resource.setTitle(jSONObject.optString("name"));
        resource.setDescription(jSONObject.optString("description"));
        resource.setAuthor(jSONObject.optString("author"));
        resource.setDesigner(jSONObject.optString("designer"));
        resource.setVersion(jSONObject.optString("version"));
        string3 = jSONObject.optString("purchaseCount");
        if (TextUtils.isEmpty(string3)) {
            string3 = String.valueOf(jSONObject.optLong("downloads"));
        }
        resource.setDownloadCount(string3);
        int optInt = jSONObject.optInt("productPrice", -1);
        boolean optBoolean = jSONObject.optBoolean("productBought", false);
        resource.setProductPrice(optInt);
        resource.setProductBought(optBoolean);
        // Keys handled above or ignored; every other key is kept as extra meta.
        Set hashSet = new HashSet();
        hashSet.add("moduleId");
        hashSet.add("downloadUrlRoot");
        hashSet.add("frontCover");
        hashSet.add("snapshotsUrl");
        hashSet.add("fileSize");
        hashSet.add("modifyTime");
        hashSet.add("name");
        hashSet.add("brief");
        hashSet.add("author");
        hashSet.add("designer");
        hashSet.add("version");
        hashSet.add("downloads");
        hashSet.add("createTime");
        hashSet.add("description");
        hashSet.add("tags");
        hashSet.add("hot");
        hashSet.add("star");
        hashSet.add("starCount");
        hashSet.add("starCountSize");
        hashSet.add("snapshotsUrlSize");
        hashSet.add("productId");
        hashSet.add("productPrice");
        hashSet.add("productBought");
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
            String str = (String) keys.next();
            if (!hashSet.contains(str)) {
                resource.putExtraMeta(str, jSONObject.get(str).toString());
            }
        }
        return resource;
    }

    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0
                && name.indexOf('\0') < 0 && !".".equals(name) && !"..".equals(name);
    }
}
