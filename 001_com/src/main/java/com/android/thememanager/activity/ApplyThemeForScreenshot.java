package com.android.thememanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.thememanager.util.ThemeResourceConfigurator;
import com.android.thememanager.util.ThemeResourceMapping;
import com.miui.home.resourcebrowser.ResourceZipUtils;
import com.miui.home.util.StoragePaths;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.task.FileHelper;

/**
 * Applies the theme file named by the "path" extra ("default" for the built-in theme) and returns
 * its flags, path, title, author, version and UI version with RESULT_OK, or RESULT_CANCELED when
 * the file can't be read.
 */
public class ApplyThemeForScreenshot extends Activity {
    static final String UNZIP_FOLDER = "/sdcard/miui/snapshot/tmp_unzip_folder/";
    String themePath;
    private long applyFlags;
    private long removeFlags;

    /**
     * Unpacks the theme file and describes it from its description.xml, under its file's hash; the
     * parts that it holds are its sub-resources and make its "modulesFlag". Null when the file or its description is missing.
     */
    static Resource loadResourceFromArchive(String path, String folder) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        ResourceZipUtils.extractAll(path, folder);
        File description = new File(folder, "description.xml");
        if (!description.exists()) {
            return null;
        }
        Map meta = ResourceHelper.parseXmlMap(description);
        Resource resource = new Resource();
        resource.setDownloadPath(path);
        resource.setLocalId(ResourceHelper.getFileHash(path));
        resource.setTitle((String) meta.get("title"));
        resource.setAuthor((String) meta.get("author"));
        resource.setVersion((String) meta.get("version"));
        try {
            resource.setPlatform(Integer.parseInt((String) meta.get("uiVersion")));
        } catch (NumberFormatException e) {
            resource.setPlatform(0);
        }
        long modulesFlag = 0;
        for (Iterator it = ThemeResourceMapping.getPackageToName().entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            File part = new File(folder, (String) entry.getKey());
            if (part.exists()) {
                modulesFlag |= ThemeResourceMapping.getFlagByName((String) entry.getValue());
                // the apply task copies each part from where it was unpacked
                RelatedResource subResource = new RelatedResource();
                subResource.setResourceCode((String) entry.getValue());
                subResource.setContentPath(part.getPath());
                resource.addSubResources(subResource);
            }
        }
        resource.putExtraMeta("modulesFlag", String.valueOf(modulesFlag));
        return resource;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        themePath = getIntent().getStringExtra("path");
        applyFlags = getIntent().getLongExtra("theme_apply_flags", -1L);
        removeFlags = getIntent().getLongExtra("theme_remove_flags", -1L);
        TextView textView = new TextView(this);
        textView.setGravity(17);
        textView.setText(themePath);
        setContentView(textView);
        // an array of String, as the task's unpack takes it
        new ScreenshotApplyTask(this).execute(new String[] { themePath });
    }

    /** Runs on the unpacking thread: the folder of an earlier theme goes first. */
    void onUnpackStarted() {
        FileHelper.deleteRecursively(new File(UNZIP_FOLDER));
    }

    Resource getDefaultThemeResource() {
        return loadResourceFromArchive(StoragePaths.getBuiltInThemeDir() + File.separator + StoragePaths.getDefaultThemeFileName(), UNZIP_FOLDER);
    }

    void onThemeResourceLoaded(Resource resource) {
        if (resource == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ResourceContext context = ThemeResourceConfigurator.configureForResourceType(new ResourceContext(), -1L, getApplicationContext());
        new ScreenshotResultTask(this, this, context, resource, applyFlags, removeFlags, resource).execute();
    }
}
