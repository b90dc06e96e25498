/*
 * Stores number and string variables in parallel lists, with a name-to-index map, a value list and
 * a version list for each kind. A caller registers a name once and then reads and writes by index.
 * The two kinds have separate indices, so one name can hold both a number and a string. Every
 * method that touches the lists is synchronized, and the name-based helpers register a name on
 * first use.
 */
package miui.mihome.app.screenelement.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The named number and string variables of one screen. A name ("object.property", or just
 * "property") is registered once and then read and written by its index; each write raises the
 * variable's version. reset() empties the values and keeps the indices.
 */
public class Variables {
    private final HashMap<String, Integer> mNumberIndex = new HashMap<String, Integer>();
    private final ArrayList<Double> mNumbers = new ArrayList<Double>();
    private final ArrayList<Integer> mNumberVersions = new ArrayList<Integer>();
    private final HashMap<String, Integer> mStringIndex = new HashMap<String, Integer>();
    private final ArrayList<String> mStrings = new ArrayList<String>();
    private final ArrayList<Integer> mStringVersions = new ArrayList<Integer>();

    /**
     * A null object gives the bare property, while "clock" and "hour" give "clock.hour".
     */
    private static String fullName(String object, String property) {
        return object == null ? property : object + "." + property;
    }

    /**
     * Registering an existing name returns its index unchanged; a new name gets the next index
     * with value null and version 0, so the first name gets 0.
     */
    public synchronized int registerNumberVariable(String object, String property) {
        String name = fullName(object, property);
        Integer index = mNumberIndex.get(name);
        if (index == null) {
            index = mNumbers.size();
            mNumberIndex.put(name, index);
            mNumbers.add(null);
            mNumberVersions.add(0);
        }
        return index;
    }

    public synchronized int registerStringVariable(String object, String property) {
        String name = fullName(object, property);
        Integer index = mStringIndex.get(name);
        if (index == null) {
            index = mStrings.size();
            mStringIndex.put(name, index);
            mStrings.add(null);
            mStringVersions.add(0);
        }
        return index;
    }

    /**
     * The version rises on every write, even of the same value, so readers can compare versions to
     * notice writes; an index never registered throws IndexOutOfBoundsException from the list.
     */
    public synchronized void putNumber(int index, Double value) {
        mNumbers.set(index, value);
        mNumberVersions.set(index, mNumberVersions.get(index) + 1);
    }

    public synchronized Double getNumber(int index) {
        return mNumbers.get(index);
    }

    public synchronized int getNumberVersion(int index) {
        return mNumberVersions.get(index);
    }

    public synchronized void putString(int index, String value) {
        mStrings.set(index, value);
        mStringVersions.set(index, mStringVersions.get(index) + 1);
    }

    public synchronized String getString(int index) {
        return mStrings.get(index);
    }

    public synchronized int getStringVersion(int index) {
        return mStringVersions.get(index);
    }

    /**
     * An unregistered name is registered by this read and gives null.
     */
    public Double getNum(String name) {
        return getNumber(registerNumberVariable(null, name));
    }

    public void putNum(String name, double value) {
        putNumber(registerNumberVariable(null, name), value);
    }

    public String getStr(String name) {
        return getString(registerStringVariable(null, name));
    }

    public void putStr(String name, String value) {
        putString(registerStringVariable(null, name), value);
    }

    /**
     * Writing null through putNumber and putString raises every version, so version watchers see
     * the reset; the nested synchronized calls re-enter the lock this thread already holds.
     */
    public synchronized void reset() {
        for (int i = 0; i < mNumbers.size(); i++) {
            putNumber(i, null);
        }
        for (int i = 0; i < mStrings.size(); i++) {
            putString(i, null);
        }
    }
}
