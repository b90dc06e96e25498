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

    PreviewFadeListener(ResourceDetailActivity activity) {
        super();
        detailActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int index = detailActivity.previewView.getCurrentScreenIndex();
        // Bounds are checked before get(index) so it cannot throw, and null before the cast; a stale
        // consistency check also skips the cover.
        previewUnavailable = index< 0 || index>= detailActivity.previewEntries.size() || detailActivity.previewEntries.get(index) == null || !detailActivity.checkPreviewConsistency();
        if (!previewUnavailable) {
            String localPath = ((PathEntry)detailActivity.previewEntries.get(index)).getLocalPath();
            Bitmap bitmap = detailActivity.previewLoader.getBitmap(localPath);
            detailActivity.coverView.setImageBitmap(bitmap);
            detailActivity.coverView.setVisibility(View.VISIBLE);
            detailActivity.exitFullscreen();
        }
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The cover is hidden only if onAnimationStart showed it, because previewUnavailable carries that result
        // from onAnimationStart to here.
        if (!previewUnavailable) {
            detailActivity.coverView.setVisibility(View.GONE);
            detailActivity.focusPreviews();
        }
        super.onAnimationEnd(animator);
    }
}
