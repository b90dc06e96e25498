/*
 * Shared static local and online folder paths; both null until assigned.
 */
package miui.mihome.resourcebrowser.model;

public class ResourcePathConstants {
    public static String localFolder;
    public static String onlineFolder;
}
