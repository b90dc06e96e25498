/*
 * Matches a resource when the lowercased keyword occurs anywhere in its lowercased title or
 * description. A null resource, null text or an empty keyword never matches; for example, "sea"
 * matches the title "Ocean Sea".
 */
package miui.mihome.resourcebrowser.controller.strategy;

import miui.mihome.resourcebrowser.model.Resource;

public class KeywordFilter extends ResourceFilter {
    @Override
    public boolean matches(String value, Resource res) {
        return res != null && (containsFirstChar(value, res.getTitle()) || containsFirstChar(value, res.getDescription()));
    }

    private boolean containsFirstChar(String value, String content) {
        if (value == null || content == null) {
            return false;
        }
        char[] chars = value.toLowerCase().toCharArray();
        if (chars.length == 0) {
            return false;
        }
        return content.toLowerCase().contains(new String(chars));
    }
}
