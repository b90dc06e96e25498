/*
 * Grid cell for one recommended app, showing an icon, a title and a download badge. After
 * inflation it finds its child views and sets the badge. bindData stores the app, tags the view
 * with it and takes the icon from the image cache or a default. The grid uses that AppInfo tag to
 * key cell positions and to remove the app from its adapter.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.AbstractIconView;
import com.android.launcher2.DeviceUtils;
import com.android.launcher2.mirecommend.model.AppInfo;
import com.miui.mihome2.R;
import com.xiaomi.common.library.image.ImageFetcher;

import miui.mihome.content.graphics.BitmapScaler;

public class ListAppItem extends AbstractIconView {
    AppInfo app;
    MiRecommendIconView iconView;
    TextView titleView2;
    ImageView downloadView;

    /**
     * One badge bitmap shared by every item, decoded and scaled on the first inflation and reused
     * afterwards.
     */
    private static Bitmap downloadBadge = null;

    public ListAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.iconView = (MiRecommendIconView) findViewById(R.id.icon_icon);
        this.titleView2 = (TextView) findViewById(R.id.icon_title);
        this.downloadView = (ImageView) findViewById(R.id.icon_download);

        if (downloadBadge == null) {
            Bitmap originalDownloadBadge = BitmapFactory.decodeResource(this.mContext.getResources(),
                    R.drawable.download_icon);
            // One device model gets a badge sized from its own dimension; every other device uses
            // standard icon scaling.
            if (DeviceUtils.isMeizuMx()) {
                downloadBadge = BitmapScaler.scaleBitmap(originalDownloadBadge, mContext.getResources()
                        .getDimensionPixelSize(R.dimen.icon_size_meizu), mContext.getResources()
                        .getDimensionPixelSize(R.dimen.icon_size_meizu));
            } else {
                downloadBadge = BitmapScaler.scaleToIcon(originalDownloadBadge);
            }
        }

        this.downloadView.setImageBitmap(downloadBadge);
    }

    public static ListAppItem create(int resourceId, Context context, ViewGroup parent, AppInfo app) {
        // Inflated unattached, so the parent only supplies layout params; bindData relies on the
        // child views found in onFinishInflate.
        ListAppItem item = (ListAppItem) LayoutInflater.from(context).inflate(resourceId, parent, false);
        item.bindData(app);
        return item;
    }

    public void bindData(AppInfo app) {
        this.app = app;
        setTag(app);
        titleView2.setText(this.app.displayName);
        Bitmap icon = ImageFetcher.getInstance(this.mContext).getImage(app.getIconRequest());
        // With no cached image the scaled default icon is shown. A cached image that needs
        // conversion is scaled and written back, so later binds get it ready.
        if (icon == null) {
            icon = BitmapScaler.scaleToIcon(BitmapFactory.decodeResource(this.mContext.getResources(),
                    R.drawable.mi_default_icon));
        } else if (BitmapScaler.needsIconConversion(icon)) {
            icon = BitmapScaler.scaleToIcon(icon);
            ImageFetcher.getInstance(this.mContext).putImage(app.getIconRequest(), icon);
        }

        this.iconView.setImageBitmap(icon);
    }
}
