/*
 * Steps through "Source" items that carry a position and a src string, jumping straight to the
 * target item's values instead of blending.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementLoadException;

import org.w3c.dom.Element;

public class SourceAnimation extends ObjectAnimation {
	private String source;

	public SourceAnimation(Element root, ScreenElementRoot context)
			throws ScreenElementLoadException {
		super(root, "Source", context);
	}

	public final String getSource() {
		return this.source;
	}

	@Override
	protected void interpolate(AnimationValues a, AnimationValues b,
			float progress) {
		// Progress is ignored, and the source only changes when a target item exists, so otherwise
		// it keeps its last value.
		if (b != null) {
			this.currentX = b.get(0);
			this.currentY = b.get(1);
			this.source = ((SourceValues) b).source;
		} else {
			this.currentX = 0.0D;
			this.currentY = 0.0D;
		}
	}

	@Override
	protected AnimationValues createValues() {
		return new SourceValues(new String[] { "x", "y" }, this.context);
	}
}
