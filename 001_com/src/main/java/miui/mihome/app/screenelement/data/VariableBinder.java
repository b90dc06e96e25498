package miui.mihome.app.screenelement.data;

/**
 * Feeds variables of a screen from a source outside it; found by name for BinderCommand.
 */
public abstract class VariableBinder {
    protected final String mName;

    protected VariableBinder(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract void refresh();

    public void init() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void finish() {
    }
}
