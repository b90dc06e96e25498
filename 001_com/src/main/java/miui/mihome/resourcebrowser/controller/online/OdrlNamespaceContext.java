/*
 * Resolves three fixed XML prefixes, o-ex, o-dd and oma-dd, to their namespace URIs. Reverse
 * lookups are not supported and return null.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

class OdrlNamespaceContext implements NamespaceContext {

	@Override
	public String getNamespaceURI(String prefix) {
	    // An unknown prefix yields null, and a null prefix throws from equals.
	    String uri = null;
	    if (prefix.equals("o-ex")) {
	        uri = "http://odrl.net/1.1/ODRL-EX";
	    } else if (prefix.equals("o-dd")) {
	        uri = "http://odrl.net/1.1/ODRL-DD";
	    } else if (prefix.equals("oma-dd")) {
	        uri = "http://www.openmobilealliance.com/oma-dd";
	    }
	    return uri;
	}

	@Override
	public String getPrefix(String namespaceURI) {
	    return null;
	}

	@Override
	public Iterator getPrefixes(String namespaceURI) {
	    return null;
	}

}
