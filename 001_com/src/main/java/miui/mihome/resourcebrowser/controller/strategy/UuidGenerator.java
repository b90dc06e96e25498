/*
 * Produces ids as random UUID strings in canonical hyphenated form.
 */
package miui.mihome.resourcebrowser.controller.strategy;

import java.util.UUID;

public class UuidGenerator extends IdGenerator {
    @Override
    public synchronized String generateId() {
        return UUID.randomUUID().toString();
    }
}
