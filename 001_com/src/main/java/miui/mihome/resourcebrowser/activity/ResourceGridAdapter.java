/*
 * Lays out resources as rows of a grid inside a list and binds titles, status flags and thumbnails
 * into each cell. The base image adapter asks for image paths, checks each file, and hands decoded
 * bitmaps back through onBitmapsLoaded. This class answers with local or built-in thumbnail paths,
 * queues broken downloaded thumbnails for removal, and puts the bitmaps into the row that
 * getRowView built. Column count and thumbnail size come from the display type of the resource
 * context at construction. A BatchResourceHandler, when set, supplies click listeners and
 * edit-mode handling.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.miui.mihome2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.BitmapLoadTask;
import miui.mihome.resourcebrowser.widget.ImageAdapterBase;
import miui.mihome.resourcebrowser.widget.ScaledBitmapLoadTask;
import miui.mihome.task.BoundedTaskQueue;
import miui.mihome.task.TaskListener;

public abstract class ResourceGridAdapter extends ImageAdapterBase implements ResourcePaths {
    /**
     * Shared by every row: each child fills the width and takes the height of its content.
     */
    private static final ViewGroup.LayoutParams matchWrapLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public Activity activity;
    private int gridPadding;
    protected BatchResourceHandler itemClickHandler;
    private int mThumbnailHeight;
    private int mThumbnailWidth;
    private LayoutInflater mInflater;
    /**
     * Read once from a boolean resource; preferRgb565 returns it so thumbnails can be decoded in
     * the smaller pixel format.
     */
    private boolean lowQualityDecode;
    protected SelectableFragment fragment;
    public ResourceControllerManager resourceController;

    /** Takes the online ids that OnlineIdQueryTask found for the adapter's local resources. */
    void applyOnlineIds(List<Resource> resources) {
    }
    protected ResourceContext resourceContext;
    /**
     * Collects downloaded thumbnail entries whose files turned out missing or empty; it is
     * released through clean().
     */
    private ThumbnailQueue thumbnailCache = new ThumbnailQueue(this);

    public ResourceGridAdapter(SelectableFragment fragment, ResourceContext resourceContext) {
        // The fragment must already be attached, because its activity becomes the adapter's
        // context.
        this(fragment, fragment.getActivity(), resourceContext);
    }

    private ResourceGridAdapter(SelectableFragment fragment, Context context, ResourceContext resourceContext) {
        this.fragment = fragment;
        this.activity = (Activity) context;
        if (this.fragment == null && this.activity == null) {
            throw new RuntimeException("invalid parameters: fragment and activity can not both be null.");
        }
        this.lowQualityDecode = this.activity.getResources().getBoolean(R.bool.resource_decode_image_with_low_quality);
        this.resourceContext = resourceContext;
        // Column count must be set first because the preload row offset below is derived from it.
        setColumnCount(ResourceHelper.getDisplayColumnCount(this.resourceContext.getDisplayType()));
        // Flag 2: the next page loads when the list is scrolled near its bottom.
        setPreloadFlags(2);
        // Integer division: 3 columns give 30 / 6 = 5 rows from the end, 1 column gives 15, and
        // more than 15 columns give 0.
        setPreloadOffset(30 / (getColumnCount() * 2));
        this.mInflater = LayoutInflater.from(this.activity);
        initThumbnailSize();
    }

    public void setItemClickHandler(BatchResourceHandler clickHandler) {
        this.itemClickHandler = clickHandler;
    }

    protected final TaskListener getHost() {
        // Prefers the fragment over the activity; whichever one is chosen must implement
        // TaskListener, or the cast throws.
        return (TaskListener) (this.fragment != null ? this.fragment : this.activity);
    }

    @Override
    public void onResetState() {
        super.onResetState();
        if (this.itemClickHandler != null) {
            this.itemClickHandler.exitEditMode();
        }
    }

    public void setController(ResourceControllerManager controller) {
        this.resourceController = controller;
    }

    /**
     * Thumbnail size depends on the grid padding, so the padding is computed first. The width is
     * also written into the resource context, so any code holding the same context can read it.
     */
    private void initThumbnailSize() {
        this.gridPadding = ResourceHelper.getGridPadding(this.activity);
        Pair<Integer, Integer> size = ResourceHelper.getThumbnailSize(this.activity, this.resourceContext.getDisplayType(), this.gridPadding);
        this.mThumbnailWidth = size.first.intValue();
        this.mThumbnailHeight = size.second.intValue();
        this.resourceContext.setThumbnailImageWidth(this.mThumbnailWidth);
    }

    @Override
    public boolean isEnabled(int position) {
        // The list never selects rows itself; clicks are handled by the listeners this adapter
        // sets on rows and thumbnails.
        return false;
    }

    @Override
    protected View getRowView(View convertView, List dataList, int position, int gridRowIndex, int sectionIndex) {
        LinearLayout rowView;
        TextView title;
        View cell;
        LinearLayout rowLayout = (LinearLayout) convertView;
        if (rowLayout == null) {
            rowLayout = new LinearLayout(this.activity);
            // 1 is vertical; the strip below uses 0, which is horizontal.
            rowLayout.setOrientation(1);
            title = new TextView(this.activity, null);
            title.setBackgroundResource(R.drawable.resource_list_title);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setVisibility(View.GONE);
            rowLayout.addView(title, matchWrapLayoutParams);
            rowView = new LinearLayout(this.activity);
            rowView.setOrientation(0);
            rowView.setGravity(Gravity.CENTER);
            rowLayout.addView(rowView, matchWrapLayoutParams);
            // A single-column list gets no padding around the strip, but its cells still get side
            // padding.
            if (getColumnCount() != 1) {
                rowView.setPadding(this.gridPadding, this.gridPadding, this.gridPadding, this.gridPadding);
            }
            for (int i = 0; i < getColumnCount(); i++) {
                int resId = ResourceHelper.getItemLayoutId(this.resourceContext.getDisplayType());
                cell = this.mInflater.inflate(resId, null);
                cell.setPadding(this.gridPadding, 0, this.gridPadding, 0);
                // Zero width with weight 1 splits the strip evenly, so three cells get a third
                // each; -2 is wrap_content height.
                rowView.addView(cell, new LinearLayout.LayoutParams(0, -2, 1.0f));
            }
            // Only single-column strips are enabled, matching the whole-row click listener set for
            // that case below.
            rowView.setEnabled(getColumnCount() <= 1);
            rowLayout.setDrawingCacheEnabled(true);
        }
        title = (TextView) rowLayout.getChildAt(0);
        // A recycled row may still show the title of another section, so the title is hidden
        // before deciding again.
        title.setVisibility(View.GONE);
        rowView = (LinearLayout) rowLayout.getChildAt(1);
        if (getColumnCount() == 1) {
            // The tag holds the row's first absolute index and its section; with one column, row 4
            // gives (4, section).
            rowView.setTag(new Pair(Integer.valueOf(getColumnCount() * gridRowIndex), Integer.valueOf(sectionIndex)));
            if (this.itemClickHandler != null) {
                rowView.setOnClickListener(this.itemClickHandler.getClickListener());
            }
        }
        int j = 0;
        while (j < getColumnCount()) {
            cell = rowView.getChildAt(j);
            if (j < dataList.size()) {
                // This is the absolute index within the section: with 3 columns, row 2 cell 1
                // gives 3 * 2 + 1 = 7.
                int pos = (getColumnCount() * gridRowIndex) + j;
                cell.setVisibility(View.VISIBLE);
                bindItem(cell, (Resource) dataList.get(j), pos, sectionIndex);
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's width, so the filled cells
                // line up with those of full rows; the cell's price text is hidden too.
                cell.setVisibility(View.INVISIBLE);
                TextView priceView = (TextView) cell.findViewById(R.id.price);
                if (priceView != null) {
                    priceView.setVisibility(View.GONE);
                }
            }
            j++;
        }
        // Only a section's first row shows a title, and only when getSectionTitle returns one; the
        // base class returns none.
        if (gridRowIndex == 0) {
            String sectionTitle = getSectionTitle(sectionIndex);
            if (sectionTitle != null) {
                title.setText(sectionTitle);
                title.setTypeface(Typeface.SERIF);
                title.setVisibility(View.VISIBLE);
            }
        }
        // Rows of display type 4 are bound as a whole to the click handler, keyed the same way as
        // the single-column tag.
        if (this.resourceContext.getDisplayType() == 4 && this.itemClickHandler != null) {
            this.itemClickHandler.bindItem(rowView, new Pair(Integer.valueOf(getColumnCount() * gridRowIndex), Integer.valueOf(sectionIndex)));
        }
        return rowLayout;
    }

    protected String getSectionTitle(int sectionIndex) {
        return null;
    }

    /**
     * Display type 4 gets only its title and its duration or size text. Other types are bound only
     * when a click handler is set. The thumbnail and flag frame are sized to the computed
     * thumbnail size, and the thumbnail is tagged with its index and section for the click
     * listener. The flags are then set, and the title goes into the inline title view if the
     * layout has one, otherwise into text1.
     */
    protected void bindItem(View itemView, Resource resource, int resourceIndex, int sectionIndex) {
        if (resource != null) {
            if (this.resourceContext.getDisplayType() == 4) {
                setTextIfPresent(itemView, android.R.id.text1, resource, resource.getTitle());
                bindDurationOrSize((TextView) itemView.findViewById(R.id.subTitle), resource);
            } else if (this.itemClickHandler != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.mThumbnailWidth, this.mThumbnailHeight);
                View thumbnailView = itemView.findViewById(R.id.thumbnail);
                thumbnailView.setLayoutParams(layoutParams);
                thumbnailView.setTag(new Pair(Integer.valueOf(resourceIndex), Integer.valueOf(sectionIndex)));
                thumbnailView.setOnClickListener(this.itemClickHandler.getClickListener());
                itemView.findViewById(R.id.root_flag).setLayoutParams(layoutParams);
                bindStatusFlags(itemView, resource, sectionIndex);
                View titleView = itemView.findViewById(R.id.inline_title);
                if (titleView != null) {
                    titleView.setLayoutParams(layoutParams);
                    setTextIfPresent(itemView, R.id.inline_title, resource, resource.getTitle());
                } else {
                    setTextIfPresent(itemView, android.R.id.text1, resource, resource.getTitle());
                }
                // The new layout params take effect only after a layout pass.
                itemView.requestLayout();
            }
        }
    }

    /**
     * Prefers a positive "duration" extra, read as whole seconds, over a positive size. With
     * neither, the text is null and the view is hidden. The extra must be a decimal integer,
     * because parseInt throws otherwise.
     */
    protected void bindDurationOrSize(TextView view, Resource resource) {
        String duration = resource.getExtraMeta("duration");
        int sec = duration != null ? Integer.parseInt(duration) : -1;
        String text = null;
        if (sec > 0) {
            text = ResourceHelper.formatDuration(sec);
        } else if (resource.getSize() > 0) {
            text = ResourceHelper.formatFileSize(resource.getSize());
        }
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Long text is cut with a trailing ellipsis; layouts that lack the view are skipped.
     */
    protected void setTextIfPresent(View parentView, int viewId, Resource resource, String text) {
        TextView textView = (TextView) parentView.findViewById(viewId);
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(text);
        }
    }

    /**
     * Each flag method returns a drawable id, and 0 leaves that image empty.
     */
    private void bindStatusFlags(View parentView, Resource resource, int sectionIndex) {
        ((ImageView) parentView.findViewById(R.id.top_flag)).setImageResource(getTopFlag(resource, sectionIndex));
        ((ImageView) parentView.findViewById(R.id.center_flag)).setImageResource(getCenterFlag(resource, sectionIndex));
        ((ImageView) parentView.findViewById(R.id.bottom_flag)).setImageResource(getBottomFlag(resource, sectionIndex));
    }

    /**
     * The update flag shows only for display types that have top and bottom flags, and only when
     * the context reports a supported version.
     */
    protected int getTopFlag(Resource resource, int sectionIndex) {
        return !ResourceHelper.hasTopBottomFlags(this.resourceContext.getDisplayType()) || !this.resourceContext.isVersionSupported() ? 0 : getUpdateFlag(resource, sectionIndex);
    }

    protected int getCenterFlag(Resource resource, int sectionIndex) {
        return !ResourceHelper.hasCenterFlag(this.resourceContext.getDisplayType()) ? 0 : getLocalFlag(resource, sectionIndex);
    }

    /**
     * Display types with top and bottom flags show the downloaded or in-use mark at the bottom,
     * while center-flag types show it in the middle.
     */
    protected int getBottomFlag(Resource resource, int sectionIndex) {
        return !ResourceHelper.hasTopBottomFlags(this.resourceContext.getDisplayType()) ? 0 : getLocalFlag(resource, sectionIndex);
    }

    protected int getUpdateFlag(Resource resource, int sectionIndex) {
        // Marks resources whose status is old; a null resource gets no flag.
        return (resource == null || !new ResourceStatusResolver(resource).getStatus().isOld()) ? 0 : R.drawable.flag_update;
    }

    /**
     * A local resource gets the in-use flag when its meta path equals the context's current path,
     * or when both paths contain the same fixed marker string. Any other local resource gets the
     * downloaded flag, and a resource that is not local gets none.
     */
    protected int getLocalFlag(Resource resource, int sectionIndex) {
        if (resource != null && new ResourceStatusResolver(resource).getStatus().isLocal()) {
            String path = new ResourcePathResolver(resource, this.resourceContext).getMetaPath();
            String currentPath = this.resourceContext.getCurrentUsingPath();
            boolean using = (path != null && path.equals(currentPath)) || (path != null && currentPath != null && path.contains("ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e") && currentPath.contains("ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e"));
            if (using) {
                return R.drawable.flag_using;
            }
            return R.drawable.flag_downloaded;
        }
        return 0;
    }

    /**
     * Takes up to three paths for multiple-thumbnail display types and one path otherwise. Local
     * paths of downloaded thumbnails win; built-in thumbnails are used only when the resource has
     * no thumbnail entries at all. Null entries are dropped, so five entries whose second path is
     * null give two paths under a limit of three.
     */
    protected List getThumbnailPaths(Resource resource) {
        int i = 0;
        List<String> thumbnailPaths = new ArrayList<>();
        int maxCount = ResourceHelper.isMultipleThumbnailType(this.resourceContext.getDisplayType()) ? 3 : 1;
        List<PathEntry> thumbnails = resource.getThumbnails();
        if (thumbnails.size() > 0) {
            int count = Math.min(maxCount, thumbnails.size());
            while (i < count) {
                String path = thumbnails.get(i).getLocalPath();
                if (path != null) {
                    thumbnailPaths.add(path);
                }
                i++;
            }
        } else {
            List<String> buildIns = resource.getBuildInThumbnails();
            int count = Math.min(maxCount, buildIns.size());
            while (i < count) {
                String buildIn = buildIns.get(i);
                if (buildIn != null) {
                    thumbnailPaths.add(buildIn);
                }
                i++;
            }
        }
        return thumbnailPaths;
    }

    /**
     * A missing file, a directory or a zero-length file is deleted. If the resource has downloaded
     * thumbnails, the entry at thumbnailIndex is queued for removal and true is returned;
     * otherwise the method returns false. A usable file goes to the base class check.
     */
    protected boolean bindThumbnail(Object imageHolder, Resource resource, int thumbnailIndex) {
        boolean boundAny;
        String path = (String) imageHolder;
        File bitmapFile = new File(path);
        if (!bitmapFile.exists() || bitmapFile.isDirectory() || bitmapFile.length() == 0) {
            bitmapFile.delete();
            if (resource.getThumbnails().size() > 0) {
                removeThumbnail((PathEntry) resource.getThumbnails().get(thumbnailIndex));
                boundAny = true;
            } else {
                boundAny = false;
            }
        } else {
            boundAny = super.checkImage(imageHolder, resource, thumbnailIndex);
        }
        return boundAny;
    }

    protected void bindThumbnails(View itemView, Resource resource, int thumbnailIndex, List bitmaps) {
        // Multiple-thumbnail layouts fill three fixed image views from the first three bitmaps,
        // and each missing bitmap clears its view.
        if (ResourceHelper.isMultipleThumbnailType(this.resourceContext.getDisplayType())) {
            setThumbnailBitmap((ImageView) itemView.findViewById(R.id.thumbnail_1), resource, 0, bitmaps, true);
            setThumbnailBitmap((ImageView) itemView.findViewById(R.id.thumbnail_2), resource, 1, bitmaps, false);
            setThumbnailBitmap((ImageView) itemView.findViewById(R.id.thumbnail_3), resource, 2, bitmaps, false);
            return;
        }
        // Otherwise thumbnailIndex picks a cell in the strip at child 1 of the row that getRowView
        // built, and that cell's thumbnail gets the first bitmap.
        setThumbnailBitmap((ImageView) ((LinearLayout) ((LinearLayout) itemView).getChildAt(1)).getChildAt(thumbnailIndex).findViewById(R.id.thumbnail), resource, 0, bitmaps, true);
    }

    private void setThumbnailBitmap(ImageView view, Resource resource, int bitmapIndex, List bitmaps, boolean showOriginalThumbnail) {
        if (view != null) {
            // A null list or an index past its end clears the image instead of leaving a recycled
            // bitmap in place.
            if (bitmaps == null || bitmapIndex >= bitmaps.size()) {
                view.setImageBitmap(null);
            } else {
                view.setImageBitmap((Bitmap) bitmaps.get(bitmapIndex));
            }
        }
    }

    protected int getDefaultFlagRes() {
        return R.drawable.flag_using;
    }

    @Override
    protected BitmapLoadTask createItemDecoration() {
        // Format 3 gets no thumbnail loader, and removeThumbnail ignores that format as well.
        if (this.resourceContext.getResourceFormat() == 3) {
            return null;
        }
        ScaledBitmapLoadTask thumbnailLoadTask = new ScaledBitmapLoadTask(this);
        // The queue holds at most five rows' worth of tasks; 3 columns give 15.
        thumbnailLoadTask.setQueue(new BoundedTaskQueue(getColumnCount() * 5));
        // Decodes to the cell's thumbnail size and crops the image to fill it.
        thumbnailLoadTask.setTargetSize(this.mThumbnailWidth, this.mThumbnailHeight);
        thumbnailLoadTask.setCropToFit(true);
        return thumbnailLoadTask;
    }

    protected void removeThumbnail(PathEntry localThumbnail) {
        if (this.resourceContext.getResourceFormat() != 3) {
            this.thumbnailCache.add(localThumbnail);
        }
    }

    @Override
    protected boolean preferRgb565() {
        return this.lowQualityDecode;
    }

    @Override
    public void clean() {
        super.clean();
        // Edit mode ends before the handler is cleaned, and the removal queue is released after
        // that.
        if (this.itemClickHandler != null) {
            this.itemClickHandler.exitEditMode();
            this.itemClickHandler.clean();
        }
        this.thumbnailCache.clean();
    }

    @Override
    protected void onBitmapsLoaded(View convertView, Object data, int position, List bitmaps) {
        bindThumbnails(convertView, (Resource) data, position, bitmaps);
    }

    @Override
    protected boolean checkImage(Object imageHolder, Object data, int position) {
        return bindThumbnail(imageHolder, (Resource) data, position);
    }

    @Override
    protected List getImagePaths(Object data) {
        return getThumbnailPaths((Resource) data);
    }

    protected void updateEmptyView() {
        // Only a visible, attached fragment has a view to update; an adapter without a fragment
        // skips this.
        if (this.fragment == null || !this.fragment.isVisible()) {
            return;
        }
        TextView emptyText = (TextView) this.fragment.getView().findViewById(R.id.seeMore);
        // The see-more text also serves as the empty message when the adapter has no items.
        if (getCount() == 0) {
            emptyText.setText(R.string.resource_no_result);
            RecommendListFragment.needsRefresh = true;
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        emptyText.setVisibility(View.GONE);
    }
}
