/*
 * Callbacks through which audio playback tells views about progress, state and playing changes.
 */
package miui.mihome.resourcebrowser.util;

public abstract interface ResourceViewUpdater {
	
    public abstract void onProgressChanged(int progress, int duration);

    public abstract void onStateChanged();

    public abstract void onPlayingChanged();
}
