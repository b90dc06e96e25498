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

/**
 * Holds the variables, tasks and gadgets of one XML config file. Variables are keyed by name and
 * tasks by id, so a later duplicate replaces the earlier one; gadgets keep insertion order and may
 * repeat. HashMap order means variables and tasks are saved in no fixed order.
 */
public class ConfigManager {
    private ArrayList gadgets = new ArrayList();
    private String configPath;
    private HashMap tasks = new HashMap();
    private HashMap variables = new HashMap();

    /**
     * An empty section writes nothing at all. Variables keep every attribute, even empty ones,
     * unlike tasks and gadgets.
     */
    private void writeVariables(FileWriter fileWriter) throws IOException {
        if (this.variables.size() != 0) {
            writeTag(fileWriter, "Variables", false);
            String[] strArr = new String[]{"name", "type", "value"};
            Iterator it = this.variables.values().iterator();
            while (it.hasNext()) {
                VariableEntry variableEntry = (VariableEntry) it.next();
                writeElement(fileWriter, "Variable", strArr,
                        new String[]{variableEntry.name, variableEntry.type, variableEntry.value});
            }
            writeTag(fileWriter, "Variables", true);
        }
    }

    /**
     * Writes <str>, or </str> when z is true, each followed by a newline.
     */
    private static void writeTag(FileWriter fileWriter, String str, boolean z) throws IOException {
        fileWriter.write("<");
        if (z) {
            fileWriter.write("/");
        }
        fileWriter.write(str);
        fileWriter.write(">\n");
    }

    private static void writeElement(FileWriter fileWriter, String str, String[] strArr,
            String[] strArr2) throws IOException {
        writeElement(fileWriter, str, strArr, strArr2, false);
    }

    /**
     * strArr holds attribute names and strArr2 their values, paired by index, so both need the
     * same length. When z is true, empty or null values are left out. Values are HTML-escaped so
     * quotes cannot end the attribute, e.g. a&b is written as a&amp;b.
     */
    private static void writeElement(FileWriter fileWriter, String str, String[] strArr,
            String[] strArr2, boolean z) throws IOException {
        fileWriter.write("<");
        fileWriter.write(str);
        for (int i = 0; i < strArr.length; i++) {
            if (!z || !TextUtils.isEmpty(strArr2[i])) {
                fileWriter.write(" ");
                fileWriter.write(strArr[i]);
                fileWriter.write("=\"");
                fileWriter.write(TextUtils.htmlEncode(strArr2[i]));
                fileWriter.write("\"");
            }
        }
        fileWriter.write("/>\n");
    }

    /**
     * Takes the first child named str, ignoring case, and passes each direct child named str2,
     * matched exactly, to the handler. Node type 1 is ELEMENT_NODE, so text and comments are
     * skipped. A missing section does nothing.
     */
    private void parseChildren(Element element, String str, String str2, ElementHandler elementHandler) {
        Element findChildElement = ScreenElementUtil.findChildElement(element, str);
        if (findChildElement != null) {
            NodeList childNodes = findChildElement.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                if (item.getNodeType() == 1 && item.getNodeName().equals(str2)) {
                    elementHandler.handle((Element) item);
                }
            }
        }
    }

    /**
     * Empty fields are omitted, and on reading an absent attribute comes back as an empty string
     * again.
     */
    private void writeTasks(FileWriter fileWriter) throws IOException {
        if (this.tasks.size() != 0) {
            writeTag(fileWriter, "Tasks", false);
            String[] strArr = new String[]{TaskIntent.ATTR_ID, TaskIntent.ATTR_ACTION, TaskIntent.ATTR_TYPE,
                    TaskIntent.ATTR_CATEGORY, TaskIntent.ATTR_PACKAGE, TaskIntent.ATTR_CLASS, TaskIntent.ATTR_NAME};
            Iterator it = this.tasks.values().iterator();
            while (it.hasNext()) {
                TaskIntent taskIntent = (TaskIntent) it.next();
                writeElement(fileWriter, "Intent", strArr, new String[]{taskIntent.id,
                        taskIntent.action, taskIntent.type, taskIntent.category,
                        taskIntent.packageName, taskIntent.className, taskIntent.name}, true);
            }
            writeTag(fileWriter, "Tasks", true);
        }
    }

    private void writeGadgets(FileWriter fileWriter) throws IOException {
        if (this.gadgets.size() != 0) {
            writeTag(fileWriter, "Gadgets", false);
            String[] strArr = new String[]{"path", "x", "y"};
            Iterator it = this.gadgets.iterator();
            while (it.hasNext()) {
                GadgetData gadgetData = (GadgetData) it.next();
                writeElement(fileWriter, "Gadget", strArr, new String[]{gadgetData.path,
                        String.valueOf(gadgetData.x), String.valueOf(gadgetData.y)}, true);
            }
            writeTag(fileWriter, "Gadgets", true);
        }
    }

    /**
     * Stores only a non-empty name with type "string" or "number"; anything else is dropped
     * silently. An existing entry keeps its object and has type and value overwritten, so a name
     * can change type. The value itself is not checked.
     */
    final void putVariable(String str, String str2, String str3) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str3)
                && ("string".equals(str3) || "number".equals(str3))) {
            VariableEntry variableEntry = (VariableEntry) this.variables.get(str);
            if (variableEntry == null) {
                variableEntry = new VariableEntry();
                variableEntry.name = str;
                this.variables.put(str, variableEntry);
            }
            variableEntry.type = str3;
            variableEntry.value = str2;
        }
    }

    private void readVariables(Element element) {
        parseChildren(element, "Variables", "Variable", new VariableHandler(this));
    }

    private void readTasks(Element element) {
        parseChildren(element, "Tasks", "Intent", new TaskHandler(this));
    }

    private void readGadgets(Element element) {
        parseChildren(element, "Gadgets", "Gadget", new GadgetHandler(this));
    }

    public void putNumber(String str, String str2) {
        putVariable(str, str2, "number");
    }

    public void addGadget(GadgetData gadgetData) {
        if (gadgetData != null) {
            this.gadgets.add(gadgetData);
        }
    }

    /**
     * A task needs a non-empty id; an id already present replaces the older task.
     */
    public void addTask(TaskIntent taskIntent) {
        if (taskIntent != null && !TextUtils.isEmpty(taskIntent.id)) {
            this.tasks.put(taskIntent.id, taskIntent);
        }
    }

    /**
     * Sections go out in the same order loadFrom reads them. Any IOException gives false.
     */
    public boolean saveTo(String str) {
        boolean z = true;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(str);
            writeTag(fileWriter, "Config", false);
            writeVariables(fileWriter);
            writeTasks(fileWriter);
            writeGadgets(fileWriter);
            writeTag(fileWriter, "Config", true);
            fileWriter.flush();
            fileWriter.close();
            // 0775 is octal: read, write and execute for owner and group, read and execute for
            // others.
            FileUtils.setPermissions(str, 0775, -1, -1);
        } catch (IOException e) {
            e.printStackTrace();
            z = false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e2) {
                }
            }
        }
        return z;
    }

    /**
     * All state is cleared first, so a failed load leaves the manager empty; the path is kept for
     * save() even then. Returns true only for a <Config> root, with any section allowed to be
     * absent. A missing file returns false without a stack trace.
     */
    public boolean loadFrom(String str) {
        boolean z = false;
        this.configPath = str;
        this.variables.clear();
        this.tasks.clear();
        this.gadgets.clear();
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            // Config files carry no DOCTYPE, so refuse one and resolve no external entities
            newInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Not every parser supports this feature
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(str);
            Element documentElement = newInstance.newDocumentBuilder()
                    .parse(fileInputStream).getDocumentElement();
            if (documentElement == null) {
                return false;
            }
            // The root name must match exactly, while section names are matched ignoring case.
            if (documentElement.getNodeName().equals("Config")) {
                readVariables(documentElement);
                readTasks(documentElement);
                readGadgets(documentElement);
                z = true;
                return z;
            }
            return z;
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
        return z;
    }

    /**
     * Returns null for an unknown name. The type is not checked, so number variables come back as
     * their stored text.
     */
    public String getStringValue(String str) {
        VariableEntry variableEntry = (VariableEntry) this.variables.get(str);
        return variableEntry == null ? null : variableEntry.value;
    }

    public TaskIntent getTask(String str) {
        return (TaskIntent) this.tasks.get(str);
    }

    /**
     * These are live map views; they change as entries are added or on a reload.
     */
    public Collection getVariables() {
        return this.variables.values();
    }

    public Collection getTasks() {
        return this.tasks.values();
    }

    public void putString(String str, String str2) {
        putVariable(str, str2, "string");
    }

    /**
     * Writes to the path last given to loadFrom.
     */
    public boolean save() {
        return saveTo(this.configPath);
    }
}
