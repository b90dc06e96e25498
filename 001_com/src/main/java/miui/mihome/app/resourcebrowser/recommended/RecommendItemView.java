/*
 * Base tile view for the recommendation grid. bind stores the item data and attaches the
 * subclass's click listener to the thumbnail. It then shows the thumbnail from its local file, or
 * starts a ThumbnailLoadTask to download it to that file. thumbnailView is found in
 * onFinishInflate, so the view must be inflated from a layout with an R.id.image child before bind
 * runs.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.mihome2.R;

import java.io.File;

import miui.mihome.app.resourcebrowser.util.DownloadItem;
import miui.mihome.density.BitmapUtil;
import miui.mihome.density.ImageSource;

public abstract class RecommendItemView extends FrameLayout
{

    ImageView thumbnailView;
    /**
     * Set by bind, and read by the click listeners and the subclasses.
     */
    protected RecommendItemData itemData;

    public RecommendItemView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    protected abstract android.view.View.OnClickListener createClickListener(Bundle bundle);

    public void bind(RecommendItemData recommenditemdata, Bundle bundle)
    {
        itemData = recommenditemdata;
        thumbnailView.setOnClickListener(createClickListener(bundle));
        Bitmap bitmap = null;
        // localThumbnail must not be null, since File throws NullPointerException for a null path.
        File file = new File(recommenditemdata.localThumbnail);
        if(file.exists())
        {
            ImageSource imagesource = new ImageSource(recommenditemdata.localThumbnail);
            bitmap = BitmapUtil.decodeSampled(imagesource, -1);
        } else
        {
            // With no local file and no online URL, the image is left unchanged.
            if(!TextUtils.isEmpty(recommenditemdata.onlineThumbnail))
            {
                ThumbnailLoadTask thumbnailloadtask = new ThumbnailLoadTask(this);
                DownloadItem downloaditem = new DownloadItem();
                String s = recommenditemdata.localThumbnail;
                // The download is saved to localThumbnail, so a later bind finds the file there.
                downloaditem.setPath(s);
                String s1 = recommenditemdata.onlineThumbnail;
                downloaditem.setUrl(s1);
                DownloadItem adownloaditem[] = new DownloadItem[1];
                adownloaditem[0] = downloaditem;
                thumbnailloadtask.execute(adownloaditem);
            }
        }
        if(bitmap != null)
            thumbnailView.setImageBitmap(bitmap);
    }

    @Override
    protected void onFinishInflate()
    {
        ImageView imageview = (ImageView)findViewById(R.id.image);
        thumbnailView = imageview;
    }
}
