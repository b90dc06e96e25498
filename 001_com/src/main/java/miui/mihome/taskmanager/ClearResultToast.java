package miui.mihome.taskmanager;

import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class ClearResultToast implements Runnable {
    final ClearFinishRunnable parent;

    ClearResultToast(ClearFinishRunnable clearfinishrunnable) {
        parent = clearfinishrunnable;
    }

    @Override
            public void run() {
        String s;
        // Freeing 1024 bytes or less reports that nothing was cleared.
        if(parent.freedBytes > 1024L)
            s = parent.owner.view.getResources().getString(R.string.memory_clear_result, new Object[] {
                        ClearButton.formatSize(parent.freedBytes, true), ClearButton.formatSize(parent.totalBytes, true)
                    
                });
        else
            s = parent.owner.view.getResources().getString(R.string.memory_clear_nothing_result);
        // Duration 0 is the short toast length.
        ToastUtils.makeToastText(parent.owner.view.mContext, s, 0).show();
    }    
}
