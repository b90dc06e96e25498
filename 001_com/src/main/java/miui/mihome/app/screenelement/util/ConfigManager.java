/*
 * Keeps named typed variables, intents keyed by id and a list of gadget positions, and stores them
 * as an XML file whose Config root holds Variables, Tasks and Gadgets sections. loadFrom clears
 * all three collections, parses the file and passes each child element to a handler object through
 * parseChildren. The handlers call back into putVariable, addTask and addGadget, so loaded data
 * passes the same checks as data added in code. saveTo writes the sections back in that same
 * order, and save reuses the path remembered by the last loadFrom. An empty collection produces no
 * section at all.
 */
package miui.mihome.app.screenelement.util;

import android.os.FileUtils;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigManager {
    /**
     * Gadgets stay in insertion order and duplicates are kept, since nothing checks for them.
     */
    private ArrayList gadgets = new ArrayList();
    private String configPath;
    /**
     * Intents keyed by id: adding a second intent with the same id replaces the first.
     */
    private HashMap tasks = new HashMap();
    /**
     * Entries keyed by name; being a HashMap, the saved order follows hashing, not insertion.
     */
    private HashMap variables = new HashMap();

    private void writeVariables(FileWriter fileWriter) throws IOException {
        if (this.variables.size() != 0) {
            writeTag(fileWriter, "Variables", false);
            String[] names = new String[]{"name", "type", "value"};
            Iterator it = this.variables.values().iterator();
            while (it.hasNext()) {
                VariableEntry variableEntry = (VariableEntry) it.next();
                // skipEmpty is false here, so name, type and value are always written as
                // attributes, even when empty.
                writeElement(fileWriter, "Variable", names,
                        new String[]{variableEntry.name, variableEntry.type, variableEntry.value});
            }
            writeTag(fileWriter, "Variables", true);
        }
    }

    /**
     * Writes <tag>, or </tag> when closing is true, each followed by a newline.
     */
    private static void writeTag(FileWriter fileWriter, String tag, boolean closing) throws IOException {
        fileWriter.write("<");
        if (closing) {
            fileWriter.write("/");
        }
        fileWriter.write(tag);
        fileWriter.write(">\n");
    }

    private static void writeElement(FileWriter fileWriter, String tag, String[] names,
            String[] values) throws IOException {
        writeElement(fileWriter, tag, names, values, false);
    }

    /**
     * names holds attribute names and values their values, paired by index, so both need the
     * same length. When skipEmpty is true, empty or null values are left out. Values are HTML-escaped so
     * quotes cannot end the attribute, e.g. a&b is written as a&amp;b.
     */
    private static void writeElement(FileWriter fileWriter, String tag, String[] names,
            String[] values, boolean skipEmpty) throws IOException {
        fileWriter.write("<");
        fileWriter.write(tag);
        for (int i = 0; i < names.length; i++) {
            if (!skipEmpty || !TextUtils.isEmpty(values[i])) {
                fileWriter.write(" ");
                fileWriter.write(names[i]);
                fileWriter.write("=\"");
                fileWriter.write(TextUtils.htmlEncode(values[i]));
                fileWriter.write("\"");
            }
        }
        fileWriter.write("/>\n");
    }

    /**
     * Takes the first child named sectionName, ignoring case, and passes each direct child named childName,
     * matched exactly, to the handler. Node type 1 is ELEMENT_NODE, so text and comments are
     * skipped. A missing section does nothing.
     */
    private void parseChildren(Element element, String sectionName, String childName, ElementHandler elementHandler) {
        Element section = ScreenElementUtil.findChildElement(element, sectionName);
        if (section != null) {
            NodeList childNodes = section.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                if (item.getNodeType() == Node.ELEMENT_NODE && item.getNodeName().equals(childName)) {
                    elementHandler.handle((Element) item);
                }
            }
        }
    }

    private void writeTasks(FileWriter fileWriter) throws IOException {
        if (this.tasks.size() != 0) {
            writeTag(fileWriter, "Tasks", false);
            // These are the same attribute names TaskIntent.fromElement reads, so a saved Intent
            // element loads back into the same fields.
            String[] names = new String[]{TaskIntent.ATTR_ID, TaskIntent.ATTR_ACTION, TaskIntent.ATTR_TYPE,
                    TaskIntent.ATTR_CATEGORY, TaskIntent.ATTR_PACKAGE, TaskIntent.ATTR_CLASS, TaskIntent.ATTR_NAME};
            Iterator it = this.tasks.values().iterator();
            while (it.hasNext()) {
                TaskIntent taskIntent = (TaskIntent) it.next();
                // Empty fields are left out; on reload a missing attribute reads as an empty
                // string, so the values come back unchanged.
                writeElement(fileWriter, "Intent", names, new String[]{taskIntent.id,
                        taskIntent.action, taskIntent.type, taskIntent.category,
                        taskIntent.packageName, taskIntent.className, taskIntent.name}, true);
            }
            writeTag(fileWriter, "Tasks", true);
        }
    }

    private void writeGadgets(FileWriter fileWriter) throws IOException {
        if (this.gadgets.size() != 0) {
            writeTag(fileWriter, "Gadgets", false);
            String[] names = new String[]{"path", "x", "y"};
            Iterator it = this.gadgets.iterator();
            while (it.hasNext()) {
                GadgetData gadgetData = (GadgetData) it.next();
                // Coordinates are written as decimal text and read back with getIntAttribute,
                // which falls back to 0 if they cannot be parsed.
                writeElement(fileWriter, "Gadget", names, new String[]{gadgetData.path,
                        String.valueOf(gadgetData.x), String.valueOf(gadgetData.y)}, true);
            }
            writeTag(fileWriter, "Gadgets", true);
        }
    }

    /**
     * Only the types "string" and "number" are accepted; any other type, or an empty name, is
     * silently ignored. An existing entry keeps its name and takes the new type and value, so
     * putString("a", "x") followed by putNumber("a", "3") leaves one number entry holding "3".
     */
    final void putVariable(String name, String value, String type) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)
                && ("string".equals(type) || "number".equals(type))) {
            VariableEntry variableEntry = (VariableEntry) this.variables.get(name);
            if (variableEntry == null) {
                variableEntry = new VariableEntry();
                variableEntry.name = name;
                this.variables.put(name, variableEntry);
            }
            variableEntry.type = type;
            variableEntry.value = value;
        }
    }

    private void readVariables(Element element) {
        // The section name is matched ignoring case, the Variable child names exactly.
        parseChildren(element, "Variables", "Variable", new VariableHandler(this));
    }

    private void readTasks(Element element) {
        parseChildren(element, "Tasks", "Intent", new TaskHandler(this));
    }

    private void readGadgets(Element element) {
        parseChildren(element, "Gadgets", "Gadget", new GadgetHandler(this));
    }

    public void putNumber(String name, String value) {
        putVariable(name, value, "number");
    }

    public void addGadget(GadgetData gadgetData) {
        if (gadgetData != null) {
            this.gadgets.add(gadgetData);
        }
    }

    public void addTask(TaskIntent taskIntent) {
        // A null intent or one with an empty id is dropped.
        if (taskIntent != null && !TextUtils.isEmpty(taskIntent.id)) {
            this.tasks.put(taskIntent.id, taskIntent);
        }
    }

    /**
     * Returns true only if every write and the close succeed; an IOException is printed and gives
     * false.
     */
    public boolean saveTo(String path) {
        boolean saved = true;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(path);
            writeTag(fileWriter, "Config", false);
            writeVariables(fileWriter);
            writeTasks(fileWriter);
            writeGadgets(fileWriter);
            writeTag(fileWriter, "Config", true);
            fileWriter.flush();
            fileWriter.close();
            // Sets the file mode to 0775 (octal) once the file is closed.
            FileUtils.setPermissions(path, 0775, -1, -1);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e2) {
                }
            }
        }
        return saved;
    }

    /**
     * Returns true only when the root element is named Config; a missing file gives false without
     * printing anything, and parse or I/O errors are printed and give false.
     */
    public boolean loadFrom(String path) {
        boolean loaded = false;
        // The path is remembered and the collections cleared before parsing, so after a failed
        // load the manager is empty and save would write an empty Config to this path.
        this.configPath = path;
        this.variables.clear();
        this.tasks.clear();
        this.gadgets.clear();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Config files carry no DOCTYPE, so refuse one and resolve no external entities
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Not every parser supports this feature
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            Element documentElement = factory.newDocumentBuilder()
                    .parse(fileInputStream).getDocumentElement();
            if (documentElement == null) {
                return false;
            }
            // The root name is compared case-sensitively, unlike section names.
            if (documentElement.getNodeName().equals("Config")) {
                readVariables(documentElement);
                readTasks(documentElement);
                readGadgets(documentElement);
                loaded = true;
                return loaded;
            }
            return loaded;
        } catch (FileNotFoundException e) {
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
            return false;
        } catch (SAXException e3) {
            e3.printStackTrace();
            return false;
        } catch (IOException e4) {
            e4.printStackTrace();
            return false;
        } catch (Exception e5) {
            e5.printStackTrace();
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e6) {
                }
            }
        }
        return loaded;
    }

    /**
     * Returns the stored text whatever the entry's type, or null for an unknown name.
     */
    public String getStringValue(String name) {
        VariableEntry variableEntry = (VariableEntry) this.variables.get(name);
        return variableEntry == null ? null : variableEntry.value;
    }

    public TaskIntent getTask(String id) {
        return (TaskIntent) this.tasks.get(id);
    }

    /**
     * This is the map's live values view, so later puts and loads show through it.
     */
    public Collection getVariables() {
        return this.variables.values();
    }

    public Collection getTasks() {
        return this.tasks.values();
    }

    public void putString(String name, String value) {
        putVariable(name, value, "string");
    }

    /**
     * Writes to the path given to the last loadFrom call.
     */
    public boolean save() {
        return saveTo(this.configPath);
    }
}
