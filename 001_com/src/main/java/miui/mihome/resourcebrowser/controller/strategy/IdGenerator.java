/*
 * Abstract source of string identifiers, one per generateId call.
 */
package miui.mihome.resourcebrowser.controller.strategy;

public abstract class IdGenerator {
    public abstract String generateId();
}
