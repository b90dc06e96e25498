package miui.mihome.app.screenelement;

/**
 * The view that shows a screen: redraws it and hands out frame-rate tokens.
 */
public interface ScreenUpdateListener {
    void invalidate();

    void requestLayout();

    FramerateToken createFramerateToken(String name);
}
