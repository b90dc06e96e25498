/*
 * Base for commands whose variable follows a system broadcast. init and resume call update
 * immediately, then register or resume a listener for the action on the shared BroadcastManager;
 * pause and finish stop it. Each notification posts update to the shared ActionCommand handler
 * rather than running it inside the callback.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;

abstract class StateReceiverCommand extends BaseVariableCommand implements NotifierCallback {
    private String actionName;
    private BroadcastManager manager;

    public StateReceiverCommand(ScreenElementRoot screen, String name, String actionName) {
        super(screen, name);
        this.actionName = actionName;
        this.manager = BroadcastManager.getInstance(screen.getContext().mContext);
    }

    @Override
    public void onNotify(Context context, Intent intent, Object extra) {
        postUpdate();
    }

    protected abstract void update();

    protected void postUpdate() {
        ActionCommand.mHandler.post(new UpdateRunnable(this));
    }

    @Override
    public void init() {
        // Updating before registering gives the variable the current state even if no broadcast
        // ever arrives.
        update();
        this.manager.registerListener(this.actionName, this);
    }

    @Override
    public void pause() {
        this.manager.pauseListener(this.actionName, this);
    }

    @Override
    public void resume() {
        update();
        this.manager.resumeListener(this.actionName, this);
    }

    @Override
    public void finish() {
        this.manager.unregisterListener(this.actionName, this);
    }
}
