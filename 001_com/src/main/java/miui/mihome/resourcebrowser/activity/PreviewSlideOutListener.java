package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;
import android.view.View;

import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewSlideOutListener  extends com.actionbarsherlock.internal.nineoldandroids.a.e {
  final ResourceDetailActivity activity;

  PreviewSlideOutListener(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void b(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
    // The cover shows the current preview before hideActionBar runs; c removes it and enters
    // fullscreen. The screen index must be within previewEntries.
    PathEntry previewEntry = activity.previewEntries.get(activity.previewScreen.getCurrentScreenIndex());
    String localPath = previewEntry.getLocalPath();
    Bitmap bitmap = activity.previewLoader.getBitmap(localPath);
    activity.coverView.setImageBitmap(bitmap);
    activity.coverView.setVisibility(View.VISIBLE);
    activity.hideActionBar();
    super.b(animator);
  }

  @Override
  public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
    activity.coverView.setVisibility(View.GONE);
    activity.enterFullscreen();
    super.c(animator);
  }
}
