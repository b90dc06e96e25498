/*
 * Extends the batch handler for ringtone lists with audio preview and a picker flow. When batch
 * mode is off and the display type is 4, a row click previews that ringtone. It also records the
 * ringtone in the static selectedResource when it is usable. Every other click goes to the base
 * handling. Entering or leaving batch mode, pausing and clean each stop playback, and the two
 * batch-mode changes also reset the item controller. In picker contexts the constructor sets up a
 * custom action bar with reset and select buttons, and returnPickedResource sends the chosen
 * content path back and finishes the activity.
 */
package miui.mihome.resourcebrowser.util;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter2;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class RingtoneBatchOperationHandler extends BatchResourceOperationHandler {
    /**
     * Static, so it is shared by every instance. togglePreview sets it and clean clears it, so one
     * handler's pick stays visible to another until clean runs.
     */
    static Resource selectedResource;
    /**
     * Field initializers run after the super constructor, so mActivity is already set when this
     * controller is built.
     */
    protected MediaPreviewController playerController = new MediaPreviewController(this.mActivity, false);
    protected ResourceListItemController editModeHelper = new ResourceListItemController(this);

    /**
     * canPlay is read before playback stops, and play starts only if that check passed. The item
     * controller is told about the clicked row in every case.
     */
    private void togglePreview(View buttonContainer) {
        Pair position = (Pair) buttonContainer.getTag();
        Resource resource = getResource(position);
        boolean resetPlayer = this.playerController.canPlay(resource);
        this.playerController.stopPlayback();
        if (resetPlayer) {
            this.playerController.play(resource);
        }
        if (isUsable(resource)) {
            selectedResource = resource;
        } else {
            selectedResource = null;
        }
        this.editModeHelper.onItemSelected(buttonContainer);
    }

    /**
     * System ringtones are always usable; others only once their status is local.
     */
    final boolean isUsable(Resource resource) {
        return this.systemResources || new ResourceStatusResolver(resource).getStatus().isLocal();
    }

    /**
     * setupPickerActionBar runs after the super constructor has set mActivity and resourceContext.
     * keepStatus is set to true, and startDownload later passes it to the downloader.
     */
    public RingtoneBatchOperationHandler(ResourceListFragment resourceActivity2, ResourceListAdapter2 resourceAdapter2, ResourceContext resourceContext2) {
        super(resourceActivity2, resourceAdapter2, resourceContext2);
        this.playerController.setListener(this.editModeHelper.createRefresher());
        this.keepStatus = true;
        setupPickerActionBar();
    }

    private void setupPickerActionBar() {
        if (this.resourceContext.isPicker()) {
            ActionBar actionBar = this.mActivity.getActionBar();
            View oldCustomView = actionBar.getCustomView();
            // The "picker" tag marks a bar that is already set up, so an existing one is kept
            // rather than inflated and wired again.
            if (oldCustomView == null || !"picker".equals(oldCustomView.getTag())) {
                actionBar.setDisplayOptions(28);
                actionBar.setCustomView((int) R.layout.v5_edit_mode_title_bar_with_default);
                View view = actionBar.getCustomView();
                view.setTag("picker");
                ((TextView) view.findViewById(android.R.id.title)).setText(R.string.resource_title_select_ringtone);
                view.findViewById(android.R.id.button1).setOnClickListener(new ResetClickListener(this));
                view.findViewById(android.R.id.button2).setOnClickListener(new RingtoneClickListener(this));
            }
        }
    }

    @Override
    protected void onItemClick(View buttonContainer) {
        if (isBatchMode() || this.resourceContext.getDisplayType() != 4) {
            super.onItemClick(buttonContainer);
        } else {
            togglePreview(buttonContainer);
        }
    }

    protected void setCurrentUsingResource(Resource resource) {
        this.resourceContext.setCurrentUsingPath(resource.getDownloadPath());
    }

    /**
     * A null resource finishes with result 0 (RESULT_CANCELED) and no data. Otherwise the content
     * path goes back both as a string extra and as a URI under the platform ringtone picker extra,
     * with result -1 (RESULT_OK).
     */
    protected void returnPickedResource(Resource resource) {
        Intent data = null;
        int result = 0;
        if (resource != null) {
            data = new Intent();
            String contentPath = new ResourcePaths(resource, this.resourceContext).getContentPath();
            data.putExtra("RESPONSE_PICKED_RESOURCE", contentPath);
            data.putExtra("android.intent.extra.ringtone.PICKED_URI", ResourceHelper.getUri(contentPath));
            result = -1;
        }
        this.mActivity.setResult(result, data);
        this.mActivity.finish();
    }

    protected void downloadResource(Resource resource) {
        startDownload(resource);
    }

    @Override
    protected void enterBatchMode(View buttonContainer, Pair position) {
        // Base behavior runs first, then any preview is stopped so no ringtone keeps playing while
        // items are selected.
        super.enterBatchMode(buttonContainer, position);
        this.playerController.stopPlayback();
        this.editModeHelper.reset();
    }

    @Override
    public void bindView(View convertView, Pair position) {
        super.bindView(convertView, position);
        this.editModeHelper.onItemBound(convertView);
    }

    @Override
    public void clean() {
        // Also clears the static selection so it does not carry over.
        super.clean();
        this.playerController.stopPlayback();
        selectedResource = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.playerController.stopPlayback();
    }

    @Override
    public void exitBatchMode() {
        // On pause this override runs through super.onPause, and onPause then stops playback once
        // more.
        super.exitBatchMode();
        this.playerController.stopPlayback();
        this.editModeHelper.reset();
    }
}
