/*
 * Base view for a recommended item. It is an image that shows the item's thumbnail and runs the
 * click listener the subclass provides. When binding, it decodes the local thumbnail file directly
 * if that file exists. Otherwise it starts a background load from the online address, and these
 * loads are throttled per path entry across all instances.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.mihome2.R;

import java.io.File;
import java.util.HashMap;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.app.resourcebrowser.recommended.RecommendItemData;

public abstract class RecommendItemView extends FrameLayout {
    /**
     * Static, so every item view shares it. It maps a path entry to the time, in milliseconds,
     * when its last load started.
     */
    private static HashMap thumbnailLoadTimes = new HashMap();
    ImageView imageView;
    protected RecommendItemData itemData;

    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The inflated layout must contain R.id.image; bind uses imageView, so it must come after
        // inflation.
        this.imageView = (ImageView) findViewById(R.id.image);
    }

    public void bind(RecommendItemData itemData, ResourceContext context) {
        this.itemData = itemData;
        this.imageView.setOnClickListener(createClickListener(context));
        // The local file wins when it exists, and it is decoded on the calling thread.
        if (new File(itemData.localThumbnail).exists()) {
            this.imageView.setImageBitmap(ImageUtils.decodeBitmap(new InputStreamLoader(itemData.localThumbnail), -1));
        } else if (!TextUtils.isEmpty(itemData.onlineThumbnail)) {
            loadThumbnail(new PathEntry(itemData.localThumbnail, itemData.onlineThumbnail));
        }
    }

    protected void loadThumbnail(PathEntry pathEntry) {
        Long lastLoadTime = (Long) thumbnailLoadTimes.get(pathEntry);
        // Example: a load at t=0 blocks repeats until t=30000 ms, so a bind at 10 s starts nothing
        // and a bind at 31 s loads again.
        if (lastLoadTime == null || System.currentTimeMillis() - lastLoadTime.longValue() >= 30000) {
            thumbnailLoadTimes.put(pathEntry, Long.valueOf(System.currentTimeMillis()));
            new ThumbnailLoadTask(this).execute(new PathEntry[]{pathEntry});
        }
    }

    protected abstract OnClickListener createClickListener(ResourceContext resourceContext);
}
