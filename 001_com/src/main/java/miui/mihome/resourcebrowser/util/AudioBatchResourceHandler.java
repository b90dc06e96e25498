/*
 * Extends the batch resource list with audio preview and ringtone picking. A tap goes to the base
 * handler unless the list is not loading and the display type is 4. In that case the tapped clip
 * is started or stopped in the shared ResourceAudioPlayer, recorded as the pick, and marked
 * selected by the ResourceListItemHelper. Playback stops when items are unbound, when the loader
 * is cleared, on pause and on clean, so a clip does not keep playing past its view. pickResource
 * ends the activity with the chosen content path, or with a cancelled result when nothing is
 * picked.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.miui.log.Logger;
import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class AudioBatchResourceHandler extends BatchResourceHandler {
    /**
     * Static, so every instance of the handler shares it. It holds the last tapped resource only
     * when that resource is local, otherwise null, and clean resets it.
     */
    static Resource pickedResource = null;
    /**
     * Content path of the last tapped item, set on every picker tap whether or not the resource is
     * local.
     */
    String pickedPath = null;
    private String TAG = "AudioBatchResourceHandler";
    /**
     * One player serves the whole list, and its events go to the item helper's listener.
     */
    protected ResourceAudioPlayer batchPlayer;
    /**
     * Tracks the selected and playing item view; it is refreshed on bind and reset on unbind and
     * when the loader is cleared.
     */
    protected ResourceListItemHelper itemClickListener;

    public AudioBatchResourceHandler(ResourceListFragment fragment, ResourceGridAdapter activity, ResourceContext context) {
        super(fragment, activity, context);
        // The player must exist before the helper's listener is attached to it.
        this.batchPlayer = new ResourceAudioPlayer(this.mActivity, false);
        this.itemClickListener = new ResourceListItemHelper(this);
        this.batchPlayer.setListener(this.itemClickListener.createListener());
        this.audioMode = true;
        // Runs last, because the confirm and cancel listeners capture this handler.
        initPickerActionBar();
    }

    private void initPickerActionBar() {
        if (this.resourceContext.isPicker()) {
            View custom = this.mActivity.getActionBar().getCustomView();
            // The tag marks a bar already set up for picking, so a second handler neither inflates
            // the custom view again nor adds listeners again.
            if (custom == null || !"picker".equals(custom.getTag())) {
                this.mActivity.getActionBar().setDisplayOptions(28);
                this.mActivity.getActionBar().setCustomView(R.layout.v5_edit_mode_title_bar_with_default);
                custom = this.mActivity.getActionBar().getCustomView();
                custom.setTag("picker");
                ((TextView) custom.findViewById(android.R.id.title)).setText(R.string.resource_title_select_ringtone);
                custom.findViewById(android.R.id.button1).setOnClickListener(new PickerConfirmListener(this));
                custom.findViewById(android.R.id.button2).setOnClickListener(new PickerCancelListener(this));
            }
        }
    }

    @Override
    public void bindItem(View itemView, Pair tag) {
        // Runs after the base bind so the helper's state is applied to the freshly bound view.
        super.bindItem(itemView, tag);
        this.itemClickListener.refreshItem(itemView);
    }

    @Override
    protected void onUnbindItem(View view, Pair tag) {
        super.onUnbindItem(view, tag);
        // The view being unbound may be the one playing, so playback stops and the helper drops
        // its state.
        this.batchPlayer.stopPlaying();
        this.itemClickListener.reset();
    }

    @Override
    public void clearLoader() {
        super.clearLoader();
        this.batchPlayer.stopPlaying();
        this.itemClickListener.reset();
    }

    @Override
    protected void handleClick(View view) {
        // Only a tap made while the adapter is not loading and the display type is 4 reaches
        // picker handling; every other case keeps the base behaviour.
        if (this.adapter.isLoading() || this.resourceContext.getDisplayType() != 4) {
            super.handleClick(view);
        } else {
            onPickerItemClick(view);
        }
    }

    boolean isLocal(Resource resource) {
        // A null resource is never local; system mode overrides the status check.
        return resource != null && (this.systemMode || new ResourceStatusResolver(resource).getStatus().isLocal());
    }

    private void onPickerItemClick(View v) {
        Resource res = getResource((Pair) v.getTag());
        // isPlayable is read before stopPlaying, because stopPlaying resets the current item.
        // Tapping another clip plays it; tapping the clip that is playing stops it.
        boolean playing = this.batchPlayer.isPlayable(res);
        this.batchPlayer.stopPlaying();
        if (playing) {
            this.batchPlayer.playResource(res);
        }
        // Only a local resource becomes the pick; tapping an online one clears it, but its path is
        // still recorded below.
        if (isLocal(res)) {
            pickedResource = res;
        } else {
            pickedResource = null;
        }
        this.pickedPath = getContentPath(res);
        this.itemClickListener.selectItem(v);
    }

    /** The path a pick returns and the list marks as selected: the resource's content file. */
    String getContentPath(Resource res) {
        return new ResourcePathResolver(res, this.resourceContext).getContentPath();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.batchPlayer.stopPlaying();
    }

    @Override
    public void clean() {
        super.clean();
        this.batchPlayer.stopPlaying();
        pickedResource = null;
    }

    protected void handleApplyEvent(Resource res) {
        // Applying a resource records its download path as the one currently in use.
        this.resourceContext.setCurrentUsingPath(res.getDownloadPath());
    }

    protected void pickResource(Resource picked) {
        // With a null pick these defaults stand, and the activity finishes with result 0 and no
        // data.
        Intent data = null;
        int result = 0;
        if (picked != null) {
            data = new Intent();
            String contentPath = new ResourcePathResolver(picked, this.resourceContext).getContentPath();
            data.putExtra("RESPONSE_PICKED_RESOURCE", contentPath);
            data.putExtra("android.intent.extra.ringtone.PICKED_URI", ResourceHelper.getUri(contentPath));
            // -1 is Activity.RESULT_OK. The path is returned twice: as a plain string extra and,
            // through ResourceHelper.getUri, under the standard ringtone picker extra.
            result = -1;
        }
        // setResult comes before finish so the caller receives the result set here.
        this.mActivity.setResult(result, data);
        this.mActivity.finish();
    }

    protected void onDownloadRequested(Resource online) {
        Logger.debug(this.TAG, "do download event...");
        startDownload(online);
    }
}
