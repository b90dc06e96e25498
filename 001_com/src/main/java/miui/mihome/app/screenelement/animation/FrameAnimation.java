/*
 * Animates a single numeric value read from "AniFrame" items: each restart holds the first item's
 * value, and between items the value is blended linearly.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementLoadException;

import org.w3c.dom.Element;

public class FrameAnimation extends BaseAnimation {
	private double currentValue;
	private double initialValue;

	public FrameAnimation(Element root, ScreenElementRoot context)
			throws ScreenElementLoadException {
		super(root, "AniFrame", context);
		this.initialValue = getItem(0).get(0);
	}

	public final double getValue() {
		return this.currentValue;
	}

	@Override
	protected AnimationValues createValues() {
		return new AnimationValues(new String[] { "value" }, this.context);
	}

	@Override
	public void advance(long startTime) {
		super.advance(startTime);
		// Resets the value to the first item's value after the base class advances.
		this.currentValue = this.initialValue;
	}

	@Override
	protected void interpolate(AnimationValues a, AnimationValues b,
			float progress) {
		if ((a != null) || (b != null)) {
			double first = (a == null) ? 0.0D : a.get(0);
			// Linear blend where a missing start item counts as zero; e.g. a=10, b=30 at progress
			// 0.25 gives 15.
			this.currentValue = (first + progress * (b.get(0) - first));
		}
	}
}
