/*
 * Wraps another command so that performing it posts an UpdateTask that runs the wrapped command's
 * execute after delayMillis; init is forwarded so the wrapped command is prepared up front.
 */
package miui.mihome.app.screenelement;

class DelayedCommand extends ActionCommand {
    ActionCommand command;
    private long delayMillis;

    public DelayedCommand(ActionCommand actionCommand, long time) {
        super(actionCommand.getScreen());
        this.command = actionCommand;
        this.delayMillis = time;
    }

    @Override
    protected void perform() {
        this.screen.getContext().postDelayed(new UpdateTask(this), this.delayMillis);
    }

    @Override
    public void init() {
        this.command.init();
    }
}
