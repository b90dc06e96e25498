package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.ScreenContext;

/**
 * Keeps some variables of a screen up to date, driven by its manager's lifecycle.
 */
public abstract class Updater {
    protected final VariableUpdaterManager mManager;

    public Updater(VariableUpdaterManager manager) {
        mManager = manager;
    }

    public ScreenContext getRoot() {
        return mManager.getHost();
    }

    public void init() {
    }

    public void update(long time) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void finish() {
    }
}
