/*
 * Opens the lock style archive, parses its settings description and builds one preference screen
 * from it. Each PreferenceCategory element becomes a category, and each of its child elements
 * becomes an item whose kind getHandler picks. The stored values are loaded before the screen is
 * built and saved again on every pause, so leaving or switching away from the screen keeps the
 * changes.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.android.thememanager.util.ThemeStorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import miui.mihome.app.screenelement.util.ConfigManager;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * Settings of the lock style in use. The style's file describes them in advance/config.xml: a
 * PreferenceCategory (text) holds items (id, text, summary, default), where CheckBox, NumberInput,
 * StringInput, StringChoice and NumberChoice name the kind and a choice lists Item (text, value).
 * The values go to the config file that the lock screen reads its variables from.
 */
public class LockscreenConfigSettings extends PreferenceActivity {
    private static final String DESCRIPTION_ENTRY = "advance/config.xml";
    final ConfigManager config = new ConfigManager();
    final HashMap handlers = new HashMap();

    public static boolean hasSettings(Context context) {
        // The whole description is opened and parsed just to learn whether it exists, and any
        // failure counts as no settings.
        return loadDescription() != null;
    }

    private static Element loadDescription() {
        // Try-with-resources closes the archive only after parse has read the entry's stream into
        // a document.
        try (ZipFile file = new ZipFile(ThemeStorageUtils.storageDir + File.separator + "lockscreen")) {
            ZipEntry entry = file.getEntry(DESCRIPTION_ENTRY);
            return entry == null ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(file.getInputStream(entry)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    static void forEachChild(Element element, String tag, ElementHandler handler) {
        // Adapts an ElementHandler to the ElementUtils per-child callback through a method
        // reference to readNode.
        ElementUtils.forEachChildElement(element, tag, handler::readNode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any item is added, since addTo ends each item with loadValue.
        config.loadFrom(ThemeStorageUtils.getContentRoot());
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        Element description = loadDescription();
        // Without a description (no archive, no entry or a parse error) the screen stays empty.
        if (description != null) {
            forEachChild(description, "PreferenceCategory", new ScreenItemHandler(this, screen));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The folder of the values file may not exist yet, so it is created before saving.
        new File(ThemeStorageUtils.getContentRoot()).getParentFile().mkdirs();
        config.save();
    }

    void addCategory(PreferenceScreen screen, Element node) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(node.getAttribute("text"));
        screen.addPreference(category);
        forEachChild(node, null, new CategoryItemHandler(this, category));
    }

    ConfigPreference getHandler(String kind) {
        // Each call makes a new item, because each item keeps its own id and preference. An
        // unknown kind gives null, which the caller has to skip.
        switch (kind) {
            case "CheckBox":
                return new CheckBoxSettingItem(this);
            case "NumberInput":
                return new EditTextSettingItem(this);
            case "StringInput":
                return new EditTextPreferenceHandler(this);
            case "StringChoice":
                return new PersistingListSettingItem(this);
            case "NumberChoice":
                return new SingleChoicePreference(this);
            default:
                return null;
        }
    }
}
