/*
 * Animator listener for the transition into fullscreen. At start it lays the current preview's
 * bitmap over the previews and hides the action bar; at end it removes that cover and enters
 * fullscreen.
 */
package miui.mihome.resourcebrowser.activity;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewSlideOutListener  extends AnimatorListenerAdapter {
  final ResourceDetailActivity activity;

  PreviewSlideOutListener(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    // The pager's current screen index must be valid for previewEntries, or get throws.
    PathEntry previewEntry = activity.previewEntries.get(activity.previewScreen.getCurrentScreenIndex());
    String localPath = previewEntry.getLocalPath();
    Bitmap bitmap = activity.previewLoader.getBitmap(localPath);
    activity.coverView.setImageBitmap(bitmap);
    activity.coverView.setVisibility(View.VISIBLE);
    activity.hideActionBar();
    super.onAnimationStart(animator);
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // GONE rather than INVISIBLE frees the cover's layout space.
    activity.coverView.setVisibility(View.GONE);
    activity.enterFullscreen();
    super.onAnimationEnd(animator);
  }
}
