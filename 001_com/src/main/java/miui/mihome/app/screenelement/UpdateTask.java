/*
 * Runnable posted by DelayedCommand that executes the wrapped command when it runs.
 */
package miui.mihome.app.screenelement;

class UpdateTask implements Runnable {
    final DelayedCommand delayedCommand;

    UpdateTask(DelayedCommand delayedCommand) {
        this.delayedCommand = delayedCommand;
    }

    @Override
    public void run() {
        this.delayedCommand.command.execute();
    }
}
