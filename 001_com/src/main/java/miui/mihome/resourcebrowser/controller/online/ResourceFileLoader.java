/*
 * Base for loaders that turn cached local files into model objects, with subclasses supplying the
 * parse methods. Each load method checks that its path exists and hands the file to the matching
 * parse method. If parsing throws any exception, the file is deleted and null is returned. So null
 * covers both a missing file and an unreadable one, and a file that failed once is not parsed
 * again.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.File;
import java.io.IOException;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.app.resourcebrowser.resource.ResourceInfo;

import org.json.JSONException;

public abstract class ResourceFileLoader {
    /**
     * Null until setController is called; the constructor sets only resourceContext.
     */
    protected ResourceControllerManager resourceController;
    protected ResourceContext resourceContext;

    public abstract List parseEntries(File file) throws IOException, JSONException;

    public abstract List parseExtras(File file) throws IOException, JSONException;

    public abstract List parseIndex(File file) throws IOException, JSONException;

    public abstract Resource parseResource(File file) throws IOException, JSONException;

    public abstract ResourceInfo parseBundle(File file) throws IOException, JSONException;

    public abstract List parseItems(File file) throws IOException, JSONException;

    public abstract List parseSubItems(File file) throws IOException, JSONException;

    public ResourceFileLoader(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public void setController(ResourceControllerManager controller) {
        this.resourceController = controller;
    }

    /**
     * Catching Exception also covers runtime errors thrown by parseItems, so any failure deletes
     * the file. The result of delete is not checked.
     */
    public List loadItems(String localPath) {
        File itemsFile = new File(localPath);
        if (itemsFile.exists()) {
            try {
                return parseItems(itemsFile);
            } catch (Exception e) {
                itemsFile.delete();
            }
        }
        return null;
    }

    public List loadSubItems(String localPath) {
        File subItemsFile = new File(localPath);
        if (subItemsFile.exists()) {
            try {
                return parseSubItems(subItemsFile);
            } catch (Exception e) {
                subItemsFile.delete();
            }
        }
        return null;
    }

    public ResourceInfo loadBundle(String localPath) {
        File infoFile = new File(localPath);
        if (infoFile.exists()) {
            try {
                return parseBundle(infoFile);
            } catch (Exception e) {
                infoFile.delete();
            }
        }
        return null;
    }

    public List loadEntries(String localPath) {
        File assetFile = new File(localPath);
        if (assetFile.exists()) {
            try {
                return parseEntries(assetFile);
            } catch (Exception e) {
                assetFile.delete();
            }
        }
        return null;
    }

    public Resource loadResource(String localPath) {
        File resFile = new File(localPath);
        if (resFile.exists()) {
            try {
                return parseResource(resFile);
            } catch (Exception e) {
                resFile.delete();
            }
        }
        return null;
    }

    public List loadIndex(String localPath) {
        File indexFile = new File(localPath);
        if (indexFile.exists()) {
            try {
                return parseIndex(indexFile);
            } catch (Exception e) {
                indexFile.delete();
            }
        }
        return null;
    }

    /**
     * raw is treated as a file path, exactly like the other load methods.
     */
    public List loadExtras(String raw) {
        File extraFile = new File(raw);
        if (extraFile.exists()) {
            try {
                return parseExtras(extraFile);
            } catch (Exception e) {
                extraFile.delete();
            }
        }
        return null;
    }
}
