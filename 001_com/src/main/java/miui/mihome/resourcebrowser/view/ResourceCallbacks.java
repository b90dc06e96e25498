/*
 * Seven callbacks without parameters that an implementer receives for separate events.
 */
package miui.mihome.resourcebrowser.view;

public interface ResourceCallbacks {
    void onFirstEvent();

    void onSecondEvent();

    void onThirdEvent();

    void onFourthEvent();

    void onFifthEvent();

    void onSixthEvent();

    void onSeventhEvent();
}
