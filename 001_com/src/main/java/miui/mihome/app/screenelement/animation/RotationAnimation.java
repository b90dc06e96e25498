/*
 * Animates a rotation angle read from "Rotation" items by blending linearly between neighbouring
 * items, and exposes the result as a float.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementLoadException;

import org.w3c.dom.Element;

public class RotationAnimation extends BaseAnimation {
	private float angle;

	public RotationAnimation(Element root, ScreenElementRoot context) throws ScreenElementLoadException {
        super(root, "Rotation", context);
    }

    public final float getAngle() {
        return this.angle;
    }

    @Override
    protected AnimationValues createValues() {
        return new AnimationValues(new String[]{"angle"}, context);
    }

    @Override
    protected void interpolate(AnimationValues a, AnimationValues b, float progress) {
    	// With neither item present, the angle falls back to zero.
    	if (a == null && b == null) {
    		this.angle = 0f;
    		return;
    	}
    	double v1;
    	if (a == null)
    		v1 = 0;
    	else
    		v1 = a.get(0);
    	// The blend is computed in double and then narrowed; e.g. 0 to 90 at progress 0.5 gives
    	// 45.
    	this.angle = (float)(v1 + progress * (b.get(0) - v1));
    }
}
