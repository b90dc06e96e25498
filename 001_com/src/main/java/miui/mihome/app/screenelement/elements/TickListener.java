package miui.mihome.app.screenelement.elements;

/**
 * Callback that receives the current time whenever a tick is delivered.
 */
public interface TickListener {
    void tick(long currentTime);
}
