/*
 * Converts each Intent element into a TaskIntent and adds it to the manager, which drops it if the
 * id is empty.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

class TaskHandler implements ElementHandler {
    final ConfigManager manager;

    TaskHandler(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override // miui.mihome.app.screenelement.util.ElementHandler
    public void handle(Element element) {
        this.manager.addTask(TaskIntent.fromElement(element));
    }
}
