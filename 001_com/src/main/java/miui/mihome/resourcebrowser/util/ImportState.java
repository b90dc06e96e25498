package miui.mihome.resourcebrowser.util;

/**
 * Where an import stands: the state number and the online id or task it works on, and, for a
 * menu, the title and whether it can be chosen.
 */
public class ImportState {
    public int importState;
    public String currentOnlineId;
    public String taskTag;
    public String title;
    public boolean enabled;
}
