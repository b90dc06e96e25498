/*
 * Specializes the resource detail screen for themes. The context is configured from the intent,
 * and loadIntentData reads the resource type and sets up ThemePaths. bindResourceInfo works out a
 * module mask and stores it back into the resource's modulesFlag meta. The first operation event
 * applies with parameters built from the type. The sixth opens ThemeComponentApplyActivity under
 * request 103, and its result 104 can lead to deleting a local resource. A rating bar and a
 * comment entry are added to the info table on resume and after binding.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.comment.CommentParser;
import com.android.thememanager.comment.ResourceCommentItem;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.importer.ThemeControllerFactory;
import com.android.thememanager.util.ThemeResourceMapping;
import com.android.thememanager.util.ThemeApplyParameters;
import com.android.thememanager.util.ThemeOperationHandler;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeResourceConfigurator;
import com.miui.mihome2.R;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

public class ThemeDetailActivity extends ResourceDetailActivity implements ResourceTabHost {
    private long resourceType;
    private long modulesFlags;
    /** The theme store keeps each theme's ratings and comments, so the screen offers them. */
    private boolean commentsEnabled = true;

    @Override
    protected ResourceContext createResourceContext(ResourceContext resourceContext) {
        // The intent-based configuration is applied before the base class builds the context from
        // it.
        return super.createResourceContext(ThemeResourceConfigurator.configureFromIntent(resourceContext, getIntent(), this));
    }

    @Override
    protected ResourceControllerManager createResourceController(ResourceContext resourceContext) {
        return new ThemeControllerFactory(resourceContext);
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        resourceType = (Long)resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L);
        // ThemePaths is set up from the type just read, which is why the type must be read first.
        ThemePaths.initPaths(this, resourceType);
        Handler delayedHandler = new Handler();
        // OptionsMenuRefresher runs 800 ms later, on the thread whose looper this Handler was
        // created on.
        delayedHandler.postDelayed(new OptionsMenuRefresher(this), 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the rating and comment count follow the current resource meta.
        updateRatingAndCommentEntry();
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (resourceType == 16) {
            setPreviewBackground(R.drawable.resource_preview_font_bg);
        }
    }

    /**
     * Each guard returns early while the info table or resource is absent; bindResourceInfo calls
     * this method again after binding.
     */
    private void updateRatingAndCommentEntry() {
        if (!commentsEnabled) {
            return;
        }
        if (infoLayout == null) {
            return;
        }
        if (resource == null) {
            return;
        }
        ResourceCommentItem.ResourceCommentStat stat = CommentParser.readStatFromMeta(resource);
        LinearLayout tableLayout = (LinearLayout) this.infoLayout.getChildAt(0);
        RatingBar ratingBar = (RatingBar) tableLayout.findViewById(R.id.resource_comment_ratingbar);
        // The rating bar is inflated only once; later calls find it by id and only update its
        // rating and visibility.
        if (ratingBar == null) {
            View ratingbarLayout = getLayoutInflater().inflate(R.layout.resource_detail_info_ratingbar, null);
            LinearLayout rowLayout = (LinearLayout) tableLayout.findViewById(R.id.tableRow1);
            // Insert the rating bar right after tableRow6
            int index = 0;
            // index ends one past tableRow6. With tableRow6 as child 2, index becomes 3; if no
            // child matches, index equals the child count and the bar is appended at the end.
            for (int i = 0; i < rowLayout.getChildCount(); i++) {
                index++;
                if (rowLayout.getChildAt(i).getId() == R.id.tableRow6) {
                    break;
                }
            }
            rowLayout.addView(ratingbarLayout, index);
            ratingBar = (RatingBar) ratingbarLayout.findViewById(R.id.resource_comment_ratingbar);
        }
        ratingBar.setRating(stat.mRate);
        // INVISIBLE rather than GONE keeps the row's space while the resource is not ready.
        ratingBar.setVisibility(isResourceReady() ? View.VISIBLE : View.INVISIBLE);
        TextView commentEntry = (TextView) tableLayout.findViewById(R.id.resoruce_comment_detail_info_entry);
        if (commentEntry == null) {
            commentEntry = new TextView(this);
            // Setting the id lets the findViewById above find this entry next time, so it is
            // created only once.
            commentEntry.setId(R.id.resoruce_comment_detail_info_entry);
            commentEntry.setBackgroundResource(R.drawable.resource_detail_info_comment_bg);
            commentEntry.setGravity(Gravity.CENTER_VERTICAL);
            commentEntry.setTextAppearance(this, android.R.style.TextAppearance_Small);
            commentEntry.setTextColor(0xff000000);
            // 20 dp is converted to pixels for the current density, for example 40 px at density
            // 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            commentEntry.setPadding(padding, 0, 0, 0);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            tableLayout.addView(commentEntry, new LinearLayout.LayoutParams(-1, -2));
            commentEntry.setOnClickListener(new CommentsClickListener(this));
        }
        commentEntry.setText(getString(R.string.resource_comment_entry_tips, stat.mRatingCount));
        // The entry shows only for a ready resource that has both a product id and an online id.
        boolean enabled = this.isResourceReady() && !TextUtils.isEmpty(resource.getProductId()) && !TextUtils.isEmpty(resource.getOnlineId());
        commentEntry.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected Resource getExternalResource() {
        return super.getExternalResource();
    }

    @Override
    protected ResourceOperationHandler createOperationHandler(ResourceOperationView operationView) {
        return new ThemeOperationHandler(this, resourceContext, operationView);
    }

    @Override
    protected void bindResourceInfo() {
        super.bindResourceInfo();
        // Media types other than 32768, and all wallpaper types, skip the module mask and the
        // rating entry entirely.
        if ((ThemeResourceConfigurator.isMediaType(resourceType) && resourceType != 32768L) ||
                ThemeResourceConfigurator.isWallpaperType(resourceType)) {
        } else {
            String modulesFlagStr = resource.getExtraMeta("modulesFlag");
            modulesFlags = modulesFlagStr != null ? Long.parseLong(modulesFlagStr) : 0;
            String downloadPath = resource.getDownloadPath();
            boolean resourceExisted = false;
            if (downloadPath != null) {
                File resourceFile = new File(downloadPath);
                resourceExisted = fromOnline && resourceFile.exists();
            }
            // The mask is rebuilt when the meta holds none, or for an online resource whose
            // downloaded file already exists. The default meta path gives -1, and any other path
            // gives the combined flags of its sub-resources.
            if (modulesFlags == 0 || resourceExisted) {
                if (defaultMetaPath.equals(resourceModel.getMetaPath())) {
                    modulesFlags = -1L;
                } else {
                    modulesFlags = ThemeResourceMapping.combineSubResourceFlags(resource);
                }
            }
            // A specific type overrides what came before: 4096 becomes 4100 (4096 | 4), and any
            // other type except -1 becomes the type itself. For example, type -1 with no meta and
            // the default meta path ends at -1.
            if (resourceType == 4096L) {
                modulesFlags = 4100L;
            } else if (resourceType != -1) {
                modulesFlags = resourceType;
            }
            // Stored back so the resource passed to ThemeComponentApplyActivity in onSixthEvent
            // carries the same mask for its grid.
            resource.putExtraMeta("modulesFlag", String.valueOf(modulesFlags));
            // Only type -1 and type 4096 set the component image, and only when the mask is
            // non-zero; otherwise 0 is passed.
            if (resourceType == -1 || resourceType == 4096L) {
                operationView.setMagicImage(
                    modulesFlags != 0 ? R.drawable.resource_component : 0);
            }
            updateRatingAndCommentEntry();
        }
    }

    @Override
    public void onFirstEvent() {
        super.onFirstEvent();
        ((ThemeOperationHandler)operationHandler).setApplyParameters(buildApplyParameters());
        operationHandler.onApplyEventPerformed();
    }

    @Override
    public void onSixthEvent() {
        super.onSixthEvent();
        Intent intent = new Intent(this, ThemeComponentApplyActivity.class);
        intent.putExtra("REQUEST_SELECTING_THEME", resource);
        intent.putExtra("REQUEST_APPLY_PARAMS", buildApplyParameters());
        intent.putExtra("REQUEST_SOURCE_TYPE", sourceType);
        // Request 103 is matched in onActivityResult below; the zero transition matches the
        // component screen's finish.
        startActivityForResult(intent, 103);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == 104) {
            boolean needsDelete = data.getBooleanExtra("RESPONSE_NEEDS_DELETE", false);
            // Only local resources are deleted. The base onFifthEvent runs first, and then this
            // screen closes.
            if (!fromOnline && needsDelete) {
                super.onFifthEvent();
                finish();
            }
        }
    }

    private ThemeApplyParameters buildApplyParameters() {
        ThemeApplyParameters params = new ThemeApplyParameters();
        params.applyFlags = computeApplyFlags();
        // Only type -1 counts as a whole-package apply here; modulesFlags is not consulted.
        params.isApplyingAsWholePackage = resourceType == -1;
        return params;
    }

    private long computeApplyFlags() {
        long flags;
        if (resourceType == -1) {
            // -1 with 0x700 cleared keeps every bit except 0x100, 0x200 and 0x400, which gives
            // 0xFFFFFFFFFFFFF8FF.
            flags = resourceType & ~0x700L;
        } else if (resourceType == 4096L && (modulesFlags & 4L) != 0) {
            // For type 4096 the 4 bit in the stored mask adds 4, giving 4100; without it, the type
            // is used unchanged.
            flags = 4100L;
        } else {
            flags = resourceType;
        }
        return flags;
    }

    @Override
    protected ResourceImportHandler createImportHandler() {
        return ThemeImportHandler.getInstance();
    }

}
