package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;

import miui.mihome.resourcebrowser.model.PathEntry;

/**
 * Shows a still cover image and enters fullscreen when the animation begins, then hides the cover
 * and the action bar when it ends.
 */
class DetailImageAnimatorListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
   final ResourceDetailActivity activity;

   DetailImageAnimatorListener(ResourceDetailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void b(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
      // Loads the local image of the page the preview pager currently shows, so the cover matches
      // it.
      Bitmap bitmap = this.activity.previewLoader.loadBitmap(((PathEntry)this.activity.previewEntries.get(this.activity.previewView.getCurrentItem())).getLocalPath());
      this.activity.coverView.setImageBitmap(bitmap);
      this.activity.coverView.setVisibility(0);
      this.activity.enterFullscreen();
      super.b(animator);
   }

   @Override
   public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
      this.activity.coverView.setVisibility(8);
      this.activity.hideActionBar();
      super.c(animator);
   }
}
