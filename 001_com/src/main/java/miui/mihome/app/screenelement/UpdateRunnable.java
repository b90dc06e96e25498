/*
 * Runnable that calls update on the StateReceiverCommand given at construction.
 */
package miui.mihome.app.screenelement;

class UpdateRunnable implements Runnable {

    final StateReceiverCommand target;

    UpdateRunnable(StateReceiverCommand stateReceiverCommand) {
        target = stateReceiverCommand;
    }

    @Override
    public void run() {
        target.update();
    }

}
