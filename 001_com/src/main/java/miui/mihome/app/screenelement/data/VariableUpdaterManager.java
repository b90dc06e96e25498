/*
 * Holds the updaters that keep screen variables current and forwards each lifecycle call (init,
 * update, resume, pause, finish) to every updater in the order they were added. parseUpdaters
 * builds the list from a text spec, so it must run before init for its updaters to be initialized.
 * Each updater gets this manager in its constructor and can reach the ScreenContext through
 * getHost.
 */
package miui.mihome.app.screenelement.data;

import android.text.TextUtils;
import miui.mihome.app.screenelement.ScreenContext;

import java.util.ArrayList;
import java.util.Iterator;

public class VariableUpdaterManager {
    private ScreenContext host;
    /**
     * Raw list of Updater with duplicates allowed, so naming Battery twice creates two updaters.
     */
    private ArrayList updaters = new ArrayList();

    public VariableUpdaterManager(ScreenContext host) {
        this.host = host;
    }

    public ScreenContext getHost() {
        return this.host;
    }

    public void addUpdater(Updater updater) {
        this.updaters.add(updater);
    }

    public void init() {
        Iterator iterator = this.updaters.iterator();

        while(iterator.hasNext()) {
            Updater updater = (Updater)iterator.next();
            updater.init();
        }

    }

    public void update(long time) {
        Iterator iterator = this.updaters.iterator();

        while(iterator.hasNext()) {
            Updater updater = (Updater)iterator.next();
            updater.update(time);
        }

    }

    public void resume() {
        Iterator iterator = this.updaters.iterator();

        while(iterator.hasNext()) {
            Updater updater = (Updater)iterator.next();
            updater.resume();
        }

    }

    public void pause() {
        Iterator iterator = this.updaters.iterator();

        while(iterator.hasNext()) {
            Updater updater = (Updater)iterator.next();
            updater.pause();
        }

    }

    public void finish() {
        Iterator iterator = this.updaters.iterator();

        while(iterator.hasNext()) {
            Updater updater = (Updater)iterator.next();
            updater.finish();
        }

    }

    // Comma-separated entries of the form "Name" or "Name.param".
    public void parseUpdaters(String spec) {
        // A null, empty or "none" spec, in any letter case, adds nothing.
        if(!TextUtils.isEmpty(spec) && !"none".equalsIgnoreCase(spec)) {
            String[] entries = spec.split(",");
            int count = entries.length;

            for(int index = 0; index < count; ++index) {
                String entry = entries[index];
                // Whitespace around each entry is trimmed, so "DateTime, Battery" works.
                String trimmed = entry.trim();
                String param = null;
                // Only the first dot splits, so "DateTime.a.b" gives the
                // parameter "a.b".
                int dot = trimmed.indexOf('.');
                String name;
                if(dot != -1) {
                    name = trimmed.substring(0, dot);
                    param = trimmed.substring(dot + 1);
                } else {
                    name = trimmed;
                }

                // Names are matched case-sensitively. Unrecognized names are skipped silently,
                // including an empty one from a trailing comma. Only DateTime uses the parameter,
                // and with no dot it gets null.
                if(name.equals("DateTime")) {
                    this.addUpdater(new DateTimeVariableUpdater(this, param));
                } else if(name.equals("Battery")) {
                    this.addUpdater(new BatteryVariableUpdater(this));
                }
            }

        }
    }
}
