package miui.mihome.resourcebrowser.activity;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewFadeListener extends AnimatorListenerAdapter {
    final ResourceDetailActivity detailActivity;
    // Set when there is no valid preview to show as a cover during the animation
    boolean previewUnavailable =false;

    PreviewFadeListener(ResourceDetailActivity detailactivity) {
        super();
        detailActivity = detailactivity;
    }

    @Override
    public void onAnimationStart(Animator f) {
        int i = detailActivity.previewView.getCurrentScreenIndex();
        // Bounds are checked before get(i) so it cannot throw, and null before the cast; a stale
        // consistency check also skips the cover.
        previewUnavailable = i< 0 || i>= detailActivity.previewEntries.size() || detailActivity.previewEntries.get(i) == null || !detailActivity.checkPreviewConsistency();
        if (!previewUnavailable) {
            String s = ((PathEntry)detailActivity.previewEntries.get(i)).getLocalPath();
            Bitmap bitmap = detailActivity.previewLoader.getBitmap(s);
            detailActivity.coverView.setImageBitmap(bitmap);
            detailActivity.coverView.setVisibility(View.VISIBLE);
            detailActivity.exitFullscreen();
        }
        super.onAnimationStart(f);
    }

    @Override
    public void onAnimationEnd(Animator f) {
        // The cover is hidden only if onAnimationStart showed it, because previewUnavailable carries that result
        // from onAnimationStart to here.
        if (!previewUnavailable) {
            detailActivity.coverView.setVisibility(View.GONE);
            detailActivity.focusPreviews();
        }
        super.onAnimationEnd(f);
    }
}
