/*
 * Shows a still image of the current preview page while an animation runs. At start it loads that
 * page's bitmap from the preview cache into the transition view and shows it; at end it hides it
 * again. Each step then notifies the owning activity.
 */
package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewImageAnimatorListener extends AnimatorListenerAdapter {
    final ResourceDetailActivity owner;

    PreviewImageAnimatorListener(ResourceDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Expects the pager's current index to name a non-null PathEntry in previewEntries; no
        // range or null check is made here.
        String filePath = ((PathEntry) owner.previewEntries.get(owner.previewPager.getCurrentIndex())).getLocalPath();
        Bitmap imageBitmap = owner.previewImageCache.getBitmap(filePath);

        owner.transitionImageView.setImageBitmap(imageBitmap);
        // 0 is View.VISIBLE; the 8 in onAnimationEnd is View.GONE.
        owner.transitionImageView.setVisibility(0);
        owner.onPreviewImageAnimationStart();
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.transitionImageView.setVisibility(8);
        owner.onPreviewImageAnimationEnd();
        super.onAnimationEnd(animator);
    }
}
