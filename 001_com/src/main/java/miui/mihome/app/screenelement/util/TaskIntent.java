/*
 * Plain holder for an intent description read from XML attributes. The ATTR_ constants name the
 * attributes that ConfigManager writes for each field, and fromElement reads the same names, so a
 * saved intent loads back field for field.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

public class TaskIntent {
    public static String ATTR_ACTION;
    public static String ATTR_CATEGORY;
    public static String ATTR_CLASS;
    public static String ATTR_ID;
    public static String ATTR_NAME;
    public static String ATTR_PACKAGE;
    public static String ATTR_TYPE;
    public String action;
    public String category;
    public String className;
    public String id;
    public String name;
    public String packageName;
    public String type;

    static {
        ATTR_ID = "id";
        ATTR_ACTION = "action";
        ATTR_TYPE = "type";
        ATTR_CATEGORY = "category";
        ATTR_PACKAGE = "package";
        ATTR_CLASS = "class";
        ATTR_NAME = "name";
    }

    /**
     * Returns null for a null element; any attribute that is absent reads as an empty string, as
     * DOM getAttribute specifies.
     */
    public static TaskIntent fromElement(Element element) {
        if (element == null) {
            return null;
        }
        TaskIntent taskIntent = new TaskIntent();
        taskIntent.id = element.getAttribute("id");
        taskIntent.action = element.getAttribute("action");
        taskIntent.type = element.getAttribute("type");
        taskIntent.category = element.getAttribute("category");
        taskIntent.packageName = element.getAttribute("package");
        taskIntent.className = element.getAttribute("class");
        taskIntent.name = element.getAttribute("name");
        return taskIntent;
    }
}
