package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.PropertyName;

/**
 * "play" starts the target element over from its first frame.
 */
class AnimationCommand extends PropertyCommand {
    private final boolean mPlay;

    protected AnimationCommand(ScreenElementRoot screen, PropertyName property, String value) {
        super(screen, property, value);
        mPlay = "play".equalsIgnoreCase(value);
    }

    @Override
    protected void perform() {
        if (mPlay) {
            target.reset();
        }
    }
}
