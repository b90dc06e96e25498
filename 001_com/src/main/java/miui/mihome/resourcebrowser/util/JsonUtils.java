package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.io.IOException;

import miui.mihome.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON documents that the online controller keeps in its cache folders.
 */
public class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject readJsonObject(File file) throws IOException, JSONException {
        return new JSONObject(FileUtils2.readFileAsString(file.getAbsolutePath()));
    }
}
