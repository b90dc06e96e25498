/*
 * Animates a width and height pair read from "Size" items under a SizeAnimation element. The
 * constructor scans every item once to record the largest width and height, and takes the first
 * item as the starting size. advance restores that starting size, and interpolate blends each
 * dimension linearly between neighbouring items.
 */
package miui.mihome.app.screenelement.animation;

import java.util.Iterator;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class SizeAnimation extends BaseAnimation {
	private double currentHeight;
	private double currentWidth;
	private double maxHeight;
	private double maxWidth;
	private double startHeight;
	private double startWidth;

	public SizeAnimation(Element root, ScreenElementRoot context)
			throws ScreenElementLoadException {
		super(root, "Size", context);
		// Rejects any element whose tag is not SizeAnimation, ignoring case.
		ElementUtils.check(root.getNodeName().equalsIgnoreCase("SizeAnimation"),
				"wrong tag name:" + root.getNodeName());
		Iterator iterator = this.mItems.iterator();
		while (iterator.hasNext()) {
			AnimationValues values = (AnimationValues) iterator
					.next();
			// The maxima start at zero, so they are never reported below zero.
			if (values.get(0) > this.maxWidth)
				this.maxWidth = values.get(0);
			if (values.get(1) > this.maxHeight)
				this.maxHeight = values.get(1);
		}
		AnimationValues first = getItem(0);
		this.startWidth = first.get(0);
		this.startHeight = first.get(1);
	}

	public final double getCurrentWidth() {
		return this.currentWidth;
	}

	public final double getCurrentHeight() {
		return this.currentHeight;
	}

	public final double getMaxWidth() {
		return this.maxWidth;
	}

	public final double getMaxHeight() {
		return this.maxHeight;
	}

	@Override
	protected AnimationValues createValues() {
		return new AnimationValues(new String[] { "w", "h" }, this.context);
	}

	@Override
	public void advance(long startTime) {
		super.advance(startTime);
		// Restores the first item's size after the base class advances.
		this.currentWidth = this.startWidth;
		this.currentHeight = this.startHeight;
	}

	@Override
	protected void interpolate(AnimationValues a, AnimationValues b,
			float progress) {
		if ((a != null) || (b != null)) {
			double x1 = (a == null) ? 0.0D : a.get(0);
			double y1 = (a == null) ? 0.0D : a.get(1);
			// E.g. a=(100,40) and b=(200,80) at progress 0.5 give a width of 150 and a height of
			// 60.
			this.currentWidth = (x1 + progress * (b.get(0) - x1));
			this.currentHeight = (y1 + progress * (b.get(1) - y1));
		}
	}
}
