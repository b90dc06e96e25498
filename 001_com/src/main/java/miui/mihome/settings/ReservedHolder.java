/*
 * Empty class with no fields or methods.
 */
package miui.mihome.settings;

public class ReservedHolder {
}
