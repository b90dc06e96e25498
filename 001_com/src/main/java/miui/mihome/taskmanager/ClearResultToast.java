/*
 * Shows the outcome of a memory clear as a short toast, reading the freed and free amounts carried
 * by the parent ClearFinishRunnable.
 */
package miui.mihome.taskmanager;

import com.miui.mihome2.R;
import android.widget.Toast;

class ClearResultToast implements Runnable {
    final ClearFinishRunnable parent;

    ClearResultToast(ClearFinishRunnable finishRunnable) {
        parent = finishRunnable;
    }

    @Override
            public void run() {
        String message;
        // A freed amount of 1024 or less counts as nothing freed and gets the plain message; 1025
        // and above get the formatted freed and free figures.
        if(parent.freedMemory > 1024L)
            message = parent.owner.view.getResources().getString(R.string.memory_clear_result, new Object[] {
                        ClearButton.formatMemory(parent.freedMemory, true), ClearButton.formatMemory(parent.freeMemory, true)
                    
                });
        else
            message = parent.owner.view.getResources().getString(R.string.memory_clear_nothing_result);
        Toast.makeText(parent.owner.view.getContext(), message, Toast.LENGTH_SHORT).show();
    }    
}
