package miui.mihome.resourcebrowser.activity;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewSlideInListener extends AnimatorListenerAdapter {
  final ResourceDetailActivity activity;

  PreviewSlideInListener(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    // The cover shows the current preview's bitmap before exitFullscreen runs; onAnimationEnd hides the cover
    // and refocuses the previews. The screen index must be within previewEntries.
    PathEntry previewEntry = activity.previewEntries.get(activity.previewScreen.getCurrentScreenIndex());
    String localPath = previewEntry.getLocalPath();
    Bitmap bitmap = activity.previewLoader.getBitmap(localPath);
    activity.coverView.setImageBitmap(bitmap);
    activity.coverView.setVisibility(View.VISIBLE);
    activity.exitFullscreen();
    super.onAnimationStart(animator);
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    activity.coverView.setVisibility(View.GONE);
    activity.focusPreviews();
    super.onAnimationEnd(animator);
  }
}
