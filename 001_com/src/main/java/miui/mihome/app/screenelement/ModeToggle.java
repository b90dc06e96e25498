package miui.mihome.app.screenelement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Named modes and the comma-separated list of them that a command cycles through: each advance
 * moves to the next one, so a list of one mode always sets that mode.
 */
class ModeToggle {
    private final HashMap<String, Integer> mModes = new HashMap<String, Integer>();
    private final ArrayList<Integer> mCycle = new ArrayList<Integer>();
    private int mCurrent = -1;

    public void addMode(String name, int mode) {
        mModes.put(name, mode);
    }

    /**
     * False when the value names no mode or an unknown one.
     */
    public boolean parse(String value) {
        mCycle.clear();
        for (String name : value.split(",")) {
            Integer mode = mModes.get(name.trim());
            if (mode == null) {
                mCycle.clear();
                return false;
            }
            mCycle.add(mode);
        }
        return true;
    }

    public void advance() {
        if (!mCycle.isEmpty()) {
            mCurrent = (mCurrent + 1) % mCycle.size();
        }
    }

    public int getCurrentMode() {
        return mCycle.isEmpty() ? 0 : mCycle.get(Math.max(mCurrent, 0));
    }
}
