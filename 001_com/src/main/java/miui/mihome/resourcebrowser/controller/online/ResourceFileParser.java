/*
 * Base for parsers that turn a downloaded response file into resources, details, comments,
 * subjects, updates or bundles. Subclasses implement the parse methods, and each load method wraps
 * one of them with the same policy. If the file at the path exists it is parsed; on any exception
 * the file is deleted and null is returned. A missing file also yields null, so callers cannot
 * tell a missing file from a bad one.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.File;
import java.io.IOException;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceDetail;

import org.json.JSONException;

public abstract class ResourceFileParser {
    /**
     * Null until setController is called, since the constructor sets only the context.
     */
    protected ResourceController controller;
    protected ResourceContext resourceContext;

    public abstract List parseBundle(File file) throws IOException, JSONException;

    public abstract List parseComments(File file) throws IOException, JSONException;

    public abstract ResourceDetail parseInfo(File file) throws IOException, JSONException;

    public abstract Resource parseResource(File file) throws IOException, JSONException;

    public abstract List parseResourceList(File file) throws IOException, JSONException;

    public abstract List parseSubjects(File file) throws IOException, JSONException;

    public abstract List parseUpdates(File file) throws IOException, JSONException;

    public ResourceFileParser(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public void setController(ResourceController controller) {
        this.controller = controller;
    }

    /**
     * Catching Exception, not just IOException and JSONException, also covers runtime errors
     * thrown by a subclass. Deleting the bad file means the next load of the same path finds
     * nothing and returns null instead of failing the same way again.
     */
    public List loadComments(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseComments(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List loadUpdates(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseUpdates(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public ResourceDetail loadInfo(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseInfo(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List loadSubjects(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseSubjects(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public Resource loadResource(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseResource(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    public List loadResourceList(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseResourceList(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }

    /**
     * As in every load method, the result of delete is ignored and null is returned after a
     * failure.
     */
    public List loadBundle(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                return parseBundle(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        return null;
    }
}
