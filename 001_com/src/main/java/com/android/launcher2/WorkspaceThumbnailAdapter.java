package com.android.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The workspace's screens as thumbnails for WorkspaceThumbnailView: a tap goes to the screen,
 * and an order dragged in the thumbnails is handed to the workspace, which saves it when they
 * close.
 */
public class WorkspaceThumbnailAdapter extends ViewGroupPageAdapter implements View.OnClickListener {
    private final Workspace workspace;

    public WorkspaceThumbnailAdapter(Workspace workspace, Context context) {
        super(context);
        this.workspace = workspace;
    }

    @Override
    public int getCount() {
        return workspace.getScreenCount();
    }

    @Override
    public View getItem(int position) {
        return workspace.getScreen(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View screen = getItem(position);
        ImageView thumbnail = new ImageView(mContext);
        thumbnail.setBackgroundResource(com.miui.mihome2.R.drawable.thumbnail_bg);
        if (screen.getWidth() > 0 && screen.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth() / 4, screen.getHeight() / 4, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0.25f, 0.25f);
            screen.draw(canvas);
            thumbnail.setImageBitmap(bitmap);
        }
        thumbnail.setTag(Integer.valueOf(position));
        thumbnail.setOnClickListener(this);
        return thumbnail;
    }

    @Override
    public int getCurrentPage() {
        return workspace.getCurrentScreenIndex();
    }

    /** order[k] is the old place of the screen now at place k, as Workspace.screenOrderMap reads it. */
    @Override
    public void fillPositions(int[] positions) {
        workspace.screenOrderMap = positions.clone();
    }

    public void onClick(View v) {
        workspace.setCurrentScreen(((Integer) v.getTag()).intValue());
        workspace.setThumbnailShowing(false);
    }
}
