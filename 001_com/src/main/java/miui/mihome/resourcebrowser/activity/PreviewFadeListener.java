package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewFadeListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
    final ResourceDetailActivity detailActivity;
    // Set when there is no valid preview to show as a cover during the animation
    boolean previewUnavailable =false;

    PreviewFadeListener(ResourceDetailActivity detailactivity) {
        super();
        detailActivity = detailactivity;
    }

    @Override
    public void b(com.actionbarsherlock.internal.nineoldandroids.a.F f) {
        int i = detailActivity.previewView.getCurrentIndex();
        // Bounds are checked before get(i) so it cannot throw, and null before the cast; a stale
        // consistency check also skips the cover.
        previewUnavailable = i< 0 || i>= detailActivity.previewEntries.size() || detailActivity.previewEntries.get(i) == null || !detailActivity.checkPreviewConsistency();
        if (!previewUnavailable) {
            String s = ((PathEntry)detailActivity.previewEntries.get(i)).getLocalPath();
            Bitmap bitmap = detailActivity.previewLoader.getBitmap(s);
            detailActivity.coverView.setImageBitmap(bitmap);
            // 0 is View.VISIBLE.
            detailActivity.coverView.setVisibility(0);
            detailActivity.exitFullscreen();
        }
        super.b(f);
    }

    @Override
    public void c(com.actionbarsherlock.internal.nineoldandroids.a.F f) {
        // The cover is hidden only if b showed it, because previewUnavailable carries that result
        // from b to here.
        if (!previewUnavailable) {
            // 8 is View.GONE.
            detailActivity.coverView.setVisibility(8);
            detailActivity.focusPreviews();
        }
        super.c(f);
    }
}
