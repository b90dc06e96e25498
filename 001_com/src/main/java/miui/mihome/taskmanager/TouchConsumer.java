/*
 * Consumes every touch on the view it is attached to by always returning true, so touches are not
 * passed through to views beneath.
 */
package miui.mihome.taskmanager;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final TaskManagerView view;

    TouchConsumer(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
