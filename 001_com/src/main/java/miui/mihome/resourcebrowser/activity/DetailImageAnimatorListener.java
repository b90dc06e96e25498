/*
 * Animator listener for the detail screen's preview image. At start it shows coverView with the
 * bitmap of the preview page currently on screen and enters fullscreen. At end it hides the cover
 * again and hides the action bar.
 */
package miui.mihome.resourcebrowser.activity;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class DetailImageAnimatorListener extends AnimatorListenerAdapter {
   final ResourceDetailActivity activity;

   DetailImageAnimatorListener(ResourceDetailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onAnimationStart(Animator animator) {
      // Finds the bitmap by the local path of the preview entry at the pager's current screen
      // index, so previewEntries must have an entry at that index.
      Bitmap bitmap = this.activity.previewLoader.getBitmap(((PathEntry)this.activity.previewEntries.get(this.activity.previewView.getCurrentScreenIndex())).getLocalPath());
      this.activity.coverView.setImageBitmap(bitmap);
      this.activity.coverView.setVisibility(View.VISIBLE);
      this.activity.enterFullscreen();
      super.onAnimationStart(animator);
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.activity.coverView.setVisibility(View.GONE);
      this.activity.hideActionBar();
      super.onAnimationEnd(animator);
   }
}
