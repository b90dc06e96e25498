package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewAnimatorListener extends AnimatorListenerAdapter {
    boolean hasMissingImage = false;

    final ResourceDetailActivity owner;

    PreviewAnimatorListener(ResourceDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int pageindex = owner.previewPager.getCurrentIndex();
        // An image counts as missing when the index is out of range, the entry is null, or the
        // preview is not ready. The short-circuit keeps get in range. The flag also decides
        // whether onAnimationEnd undoes anything.
        this.hasMissingImage = (pageindex < 0) || (pageindex >= owner.previewEntries.size())
                || (owner.previewEntries.get(pageindex) == null) || (!owner.isPreviewReady());

        if (!this.hasMissingImage) {
            String filePath = ((PathEntry) owner.previewEntries.get(pageindex)).getLocalPath();
            Bitmap image = owner.previewImageCache.getBitmap(filePath);

            owner.transitionImageView.setImageBitmap(image);
            owner.transitionImageView.setVisibility(0);
            owner.onPreviewAnimationStart();
        }
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Hides the transition view only if onAnimationStart showed it.
        if (!this.hasMissingImage) {
            owner.transitionImageView.setVisibility(8);
            owner.onPreviewAnimationEnd();
        }
        super.onAnimationEnd(animator);
    }
}
