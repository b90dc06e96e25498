package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import miui.mihome.resourcebrowser.util.ResourceDownloadListener;

class DownloadResultListener implements ResourceDownloadListener {
    final ResourceDetailActivity detailActivity;

    DownloadResultListener(ResourceDetailActivity detailactivity) {
        detailActivity = detailactivity;
    }

    @Override
    public void onDownloadComplete(boolean flag, String s, String s1) {
        int i = detailActivity.findPreviewIndex(s);
        // Results for previews no longer listed or not near the current index are dropped,
        // including the failure toast.
        if (i >= 0 && detailActivity.isNearIndex(i))
            if (flag)
                detailActivity.previewLoader.loadBitmap(s, s1, i);
            else
                Toast.makeText(detailActivity, com.miui.mihome2.R.string.download_preview_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDecodeComplete(boolean flag, String s, String s1) {
        // A failed download is ignored here without any message.
        if (flag) {
            int i = detailActivity.findPreviewIndex(s);
            if (i >= 0 && detailActivity.isNearIndex(i))
                detailActivity.loadPreview(i);
        }
    }
}
