/*
 * Extends animation item values with the item's src attribute string, which is read alongside the
 * numeric values.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementLoadException;

import org.w3c.dom.Element;

public class SourceValues extends AnimationValues {
	public String source;

	public SourceValues(String[] names, ScreenElementRoot context) {
		super(names, context);
	}

	@Override
	public AnimationValues parse(Element element)
			throws ScreenElementLoadException {
		// Captures src before the base parse handles the numeric attributes.
		this.source = element.getAttribute("src");
		return super.parse(element);
	}
}
