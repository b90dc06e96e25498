package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{

    final PreviewPlayerController owner;

    ProgressHandler(PreviewPlayerController previewplayercontroller)
    {
        super();
        owner = previewplayercontroller;
    }

    @Override
    public void handleMessage(Message message)
    {
        // The message re-posts itself every 50 ms and ends on its own once playback stops or the
        // listener goes away.
        if (message.what == 0 && owner.batchPlayer != null && owner.progressListener != null
                && owner.batchPlayer.isPlaying()) {
            owner.progressListener.onProgress(owner.batchPlayer.getCurrentPosition(),
                    owner.batchPlayer.getDuration());
            owner.mHandler.sendEmptyMessageDelayed(0, 50L);
        }
    }
}
