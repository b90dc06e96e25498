package miui.mihome.resourcebrowser.util;

import java.util.HashMap;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Maps each element's local name to its last text chunk; text split over several calls keeps only
 * the final piece, and repeated names keep the last value.
 */
class XmlElementHandler extends DefaultHandler {
    private HashMap elements = new HashMap();
    private String value;

    XmlElementHandler() {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        value = new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        elements.put(localName, value);
    }

    public HashMap getElements() {
        return elements;
    }
}
