package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewSlideInListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
  final ResourceDetailActivity activity;

  PreviewSlideInListener(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void b(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
    // The cover shows the current preview's bitmap before exitFullscreen runs; c hides the cover
    // and refocuses the previews. The screen index must be within previewEntries.
    PathEntry previewEntry = activity.previewEntries.get(activity.previewScreen.getCurrentScreenIndex());
    String localPath = previewEntry.getLocalPath();
    Bitmap bitmap = activity.previewLoader.getBitmap(localPath);
    activity.coverView.setImageBitmap(bitmap);
    activity.coverView.setVisibility(View.VISIBLE);
    activity.exitFullscreen();
    super.b(animator);
  }

  @Override
  public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
    activity.coverView.setVisibility(View.GONE);
    activity.focusPreviews();
    super.c(animator);
  }
}
