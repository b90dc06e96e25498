package com.android.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The workspace's screens as thumbnails for WorkspaceThumbnailView: a tap goes to the screen, a
 * tap on a thumbnail's home mark makes it the default screen (SetHomeClickListener), and an order
 * dragged in the thumbnails is handed to the workspace, which saves it when they close.
 */
public class WorkspaceThumbnailAdapter extends ViewGroupPageAdapter implements View.OnClickListener {
    final Workspace workspace;
    /** The home mark of the default screen's thumbnail. */
    ImageView currentHomeMarkView;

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
        FrameLayout item = new FrameLayout(mContext);
        ImageView thumbnail = new ImageView(mContext);
        thumbnail.setId(com.miui.mihome2.R.id.thumbnail);
        thumbnail.setBackgroundResource(com.miui.mihome2.R.drawable.thumbnail_bg);
        if (screen.getWidth() > 0 && screen.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth() / 4, screen.getHeight() / 4, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0.25f, 0.25f);
            screen.draw(canvas);
            thumbnail.setImageBitmap(bitmap);
        }
        item.addView(thumbnail);
        long screenId = workspace.getScreenIdAt(position);
        ImageView homeMark = new ImageView(mContext);
        homeMark.setImageResource(screenId == workspace.defaultScreenId
                ? com.miui.mihome2.R.drawable.home_button_sethome_on : com.miui.mihome2.R.drawable.home_button_sethome_off);
        if (screenId == workspace.defaultScreenId) {
            currentHomeMarkView = homeMark;
        }
        homeMark.setTag(Long.valueOf(screenId));
        homeMark.setOnClickListener(new SetHomeClickListener(this));
        item.addView(homeMark, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        item.setTag(Integer.valueOf(position));
        item.setOnClickListener(this);
        return item;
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
