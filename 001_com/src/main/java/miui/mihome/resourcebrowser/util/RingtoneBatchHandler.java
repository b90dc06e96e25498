/*
 * Ringtone version of the batch handler that adds preview playback. In picker contexts it installs
 * a custom action bar with confirm and cancel listeners, and it does so once. Outside edit mode
 * with display type 4, a tap plays a preview through PreviewPlayerController, records the tapped
 * resource and its path key, and marks the item through EditModeItemHelper; other taps follow the
 * base class. Entering or leaving edit mode and pausing stop the preview, and returnPickedResource
 * ends the activity with the chosen content path.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class RingtoneBatchHandler
        extends BatchOperationHandler
{

    /**
     * Static, so the last usable preview pick is shared by every instance until clean() or an
     * unusable pick clears it.
     */
    static  Resource selectedResource;
    String selectedPath = null;
    protected EditModeItemHelper editModeHelper;
    protected PreviewPlayerController previewPlayer;

    public RingtoneBatchHandler(ResourceListFragment fragment, ResourceGridAdapter adapter, ResourceContext context)
    {
        super(fragment, adapter, context);
        previewPlayer = new PreviewPlayerController(mActivity, false);
        editModeHelper = new EditModeItemHelper(this);
        // The helper's progress listener receives playback progress from the preview player.
        previewPlayer.setProgressListener(editModeHelper.getProgressListener());
        // Downloads started from this handler pass allowRetry as true to the download helper.
        allowRetry = true;
        setupPickerActionBar();
    }


    private void setupPickerActionBar()
    {
        if (resourceContext.isPicker()) {
            View view = mActivity.getActionBar().getCustomView();
            // The "picker" tag marks a bar that is already set up, so an existing one is not
            // rebuilt.
            if (view == null || !"picker".equals(view.getTag())) {
                mActivity.getActionBar().setDisplayOptions(28);
                mActivity.getActionBar().setCustomView(R.layout.v5_edit_mode_title_bar_with_default);
                view = mActivity.getActionBar().getCustomView();
                view.setTag("picker");
                ((TextView) view.findViewById(android.R.id.title)).setText(R.string.resource_title_select_ringtone);
                view.findViewById(android.R.id.button1).setOnClickListener(new PickerConfirmListener(this));
                view.findViewById(android.R.id.button2).setOnClickListener(new PickerCancelListener(this));

            }
        }
    }


    @Override
    public void bindItemView(View view, Pair pair)
    {
        super.bindItemView(view, pair);
        editModeHelper.bindView(view);
    }

    @Override
    protected void enterEditMode(View paramView, Pair paramPair)
    {
        super.enterEditMode(paramView, paramPair);
        previewPlayer.stopPlayback();
        editModeHelper.reset();

    }

    @Override
    public void exitEditMode()
    {
        super.exitEditMode();
        previewPlayer.stopPlayback();
        editModeHelper.reset();
    }

    @Override
    protected void handleItemClick(View paramView)
    {
        if ((!isEditMode()) && (resourceContext.getDisplayType() == 4))
            previewItem(paramView);
        else {
            super.handleItemClick(paramView);
        }
    }

    final boolean isUsable(Resource resource)
    {
        // In system mode any non-null resource is usable; otherwise only local ones are.
        return resource != null && (systemMode || new ResourceStatusResolver(resource).getStatus().isLocal());
    }

    private void previewItem(View paramView)
    {
        Resource resource = getResourceAt((Pair) paramView.getTag());
        // canPlay is asked before stopping, and a resource it rejects is not played.
        boolean isPlaying = previewPlayer.canPlay(resource);
        previewPlayer.stopPlayback();
        if (isPlaying) {
            previewPlayer.play(resource);
        }
        if (isUsable(resource))
            selectedResource = resource;
        else {
            selectedResource = null;
        }

        // selectedPath is updated on every tap, even when selectedResource is cleared.
        selectedPath = getPathKey(resource);
        editModeHelper.selectItem(paramView);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        previewPlayer.stopPlayback();
    }

    @Override
    public void clean()
    {
        super.clean();
        previewPlayer.stopPlayback();
        selectedResource = null;
    }

    protected void useResource(Resource resource)
    {
        // Marks the resource's download path as the context's current using path.
        resourceContext.setCurrentUsingPath(resource.getDownloadPath());
    }

    protected void returnPickedResource(Resource resource)
    {

        Intent intent = null;
        int i = 0;

        // A null resource finishes with result code 0 and no intent; otherwise the code is -1 and
        // the content path is sent both as a string and as a URI.
        if (resource != null) {
            intent = new Intent();
            String s = (new ResourcePaths(resource, resourceContext)).getContentPath();

            intent.putExtra("RESPONSE_PICKED_RESOURCE", s);
            intent.putExtra("android.intent.extra.ringtone.PICKED_URI", ResourceHelper.getUri(s));
            i = -1;
        }
        mActivity.setResult(i, intent);
        mActivity.finish();
    }

    protected void startDownloadFromPicker(Resource resource)
    {
        startDownload(resource);
    }


}
