/*
 * Converts each task element through TaskIntent.fromElement and registers the result with the
 * ConfigManager.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

class TaskParser implements ElementParser {
    final ConfigManager manager;

    TaskParser(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void parse(Element node) {
        this.manager.addTask(TaskIntent.fromElement(node));
    }
}
