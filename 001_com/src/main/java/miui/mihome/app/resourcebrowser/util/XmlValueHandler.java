/*
 * A SAX handler that records each element's text in a map keyed by local name, with later elements
 * replacing earlier ones of the same name.
 */
package miui.mihome.app.resourcebrowser.util;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class XmlValueHandler extends DefaultHandler {
    private String value = "";
    private HashMap values = new HashMap();

    public HashMap getValues() {
        return this.values;
    }

    @Override
    public void characters(char[] buf, int start, int length) {
        // Text can arrive in several chunks per element, so each chunk is appended.
        this.value = this.value + new String(buf, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        this.value = "";
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        // A parent element stores only the text that follows its last child, because startElement
        // and endElement both clear the buffer.
        this.values.put(localName, this.value);
        this.value = "";
    }
}
