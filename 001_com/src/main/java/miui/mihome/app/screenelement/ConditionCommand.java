/*
 * Wraps another command behind a condition that is evaluated against the screen's variables each
 * time the command runs. init, pause, resume and finish pass straight through to the wrapped
 * command whatever the condition is.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.data.Expression;

/**
 * Runs its command only while the condition is above 0.
 */
class ConditionCommand extends ActionCommand {
    private final ActionCommand mCommand;
    private final Expression mCondition;

    public ConditionCommand(ActionCommand command, Expression condition) {
        super(command.getScreen());
        mCommand = command;
        mCondition = condition;
    }

    @Override
    protected void perform() {
        // Only values strictly above 0 run the command; 0 and negative values skip it.
        if (mCondition.evaluate(screen.getContext().mVariables) > 0) {
            mCommand.execute();
        }
    }

    @Override
    public void init() {
        mCommand.init();
    }

    @Override
    public void pause() {
        mCommand.pause();
    }

    @Override
    public void resume() {
        mCommand.resume();
    }

    @Override
    public void finish() {
        mCommand.finish();
    }
}
