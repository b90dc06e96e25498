package miui.mihome.resourcebrowser.util;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Maps each element's local name to its text, however many calls the parser splits it over;
 * repeated names keep the last value.
 */
class XmlElementHandler extends DefaultHandler {
    private HashMap elements = new HashMap();
    private String value = "";

    XmlElementHandler() {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        value = value + new String(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        value = "";
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        elements.put(localName, value);
        value = "";
    }

    public HashMap getElements() {
        return elements;
    }
}
