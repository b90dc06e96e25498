/*
 * Keeps list rows in step with one selected row. Each row view is tagged with a Pair that the
 * adapter maps to its Resource, and the state icon, play progress and download button are redrawn
 * from that resource. onItemSelected moves the selection, applies a usable resource and tracks the
 * row in use, while onItemBound redraws recycled views and re-tracks those bound to the selected
 * tag. The operator button's tag carries the row's coordinates and an operation code, which
 * onClick reads back.
 */
package miui.mihome.resourcebrowser.util;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

public class ResourceListItemController implements View.OnClickListener {
    final RingtoneBatchOperationHandler adapter;
    /**
     * Views added when bound to or selected as the current tag; resetViews redraws them unselected
     * and clears the list.
     */
    List pendingViews;
    private Pair previousTag;
    /**
     * Row showing the resource in use, redrawn when another row is applied so its icon is
     * recomputed.
     */
    private View playingView;
    private Pair selectedTag;

    public ResourceListItemController(RingtoneBatchOperationHandler adapter) {
        this.adapter = adapter;
        pendingViews = new ArrayList();
        playingView = null;
    }

    private void resetViews(View newView) {
        for (View view : (List<View>) this.pendingViews) {
            if (view != newView) {
                // Every pending view was drawn for the selected tag, so that tag's resource is
                // used to redraw it unselected.
                updateItem(view, this.adapter.getResource(this.selectedTag), false);
            }
        }
        this.pendingViews.clear();
    }

    final void refreshItem(View view) {
        Pair tag = (Pair) view.getTag();
        updateStateFlag(view, this.adapter.getResource(tag), tag.equals(this.selectedTag));
    }

    private void updateOperatorButton(View parent, Resource r) {
        int button;
        ImageButton operatorView = (ImageButton) parent.findViewById(R.id.operatorBtn);
        // A usable resource needs no button: image 0 hides it, and its tag is left as it was.
        if (this.adapter.isUsable(r)) {
            button = 0;
        } else {
            int operation;
            if (this.adapter.isDownloading(r)) {
                button = R.drawable.resource_list_downloading_icon;
                // Codes 3 (download) and 4 (downloading) are stored in the button tag for onClick
                // to read.
                operation = 4;
            } else {
                button = R.drawable.resource_list_download_icon;
                operation = 3;
            }
            operatorView.setTag(null);
            if (button > 0) {
                Pair tag = (Pair) parent.getTag();
                operatorView.setTag(new Pair(tag, Integer.valueOf(operation)));
                operatorView.setOnClickListener(this.adapter.editModeHelper);
            }
        }
        operatorView.setImageResource(button);
        operatorView.setVisibility(button > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateItem(View view, Resource r, boolean selected) {
        updateStateFlag(view, r, selected);
        updateOperatorButton(view, r);
    }

    private void updateStateFlag(View view, Resource r, boolean selected) {
        int flag = 0;
        int state = R.drawable.resource_list_using_icon;
        // Batch mode and a missing resource show no flag.
        if (this.adapter.isBatchMode() || r == null) {
            flag = 0;
        } else if (selected) {
            if (this.adapter.isUsable(r)) {
                if (!this.adapter.resourceContext.isPicker()) {
                    state = R.drawable.resource_list_using_icon;
                } else if (this.adapter.resourceContext.isPicker()) {
                    state = R.drawable.resource_list_select_icon;
                }
                flag = state;
            } else if (!this.adapter.playerController.isPlayingResource()) {
                flag = 0;
            } else {
                flag = R.drawable.resource_indicator_playing;
            }
        } else if (this.adapter.resourceContext.isPicker() || !this.adapter.isUsable(r) || !TextUtils.equals(r.getDownloadPath(), this.adapter.resourceContext.getCurrentUsingPath())) {
            flag = 0;
        } else {
            flag = R.drawable.resource_list_using_icon;
        }
        ImageView stateView = (ImageView) view.findViewById(R.id.stateFlag);
        stateView.setImageResource(flag);
        stateView.setVisibility(flag > 0 ? View.VISIBLE : View.GONE);
        // Progress shows only for a selected row with no flag while a preview is on. For example,
        // a selected, unusable row with playing set but the player not yet playing gets flag 0 and
        // a visible progress bar.
        if (flag > 0 || !selected || !this.adapter.playerController.isPlaying()) {
            view.findViewById(R.id.playProgress).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.playProgress).setVisibility(View.VISIBLE);
        }
    }

    public void onItemBound(View view) {
        Pair tag = (Pair) view.getTag();
        Resource data = this.adapter.getResource(tag);
        updateItem(view, data, tag.equals(this.selectedTag));
        // A recycled view bound to the selected row is tracked so later selection changes redraw
        // it.
        if (tag.equals(this.selectedTag)) {
            this.pendingViews.add(view);
        }
        if (this.adapter.systemResources) {
            // A recycled view stops counting as the in-use row until its new data is checked.
            if (this.playingView == view) {
                this.playingView = null;
            }
            if (this.adapter.systemResources && TextUtils.equals(data.getDownloadPath(), this.adapter.resourceContext.getCurrentUsingPath())) {
                this.playingView = view;
            }
        }
    }

    public void onItemSelected(View view) {
        resetViews(view);
        Pair tag = (Pair) view.getTag();
        this.previousTag = this.selectedTag;
        this.selectedTag = tag;
        Resource r = this.adapter.getResource(tag);
        updateItem(view, r, true);
        this.pendingViews.add(view);
        // Reselecting the same row, selecting a resource that is not usable, or picker mode only
        // redraws the row without applying it.
        if (!this.selectedTag.equals(this.previousTag) && this.adapter.isUsable(r) && !this.adapter.resourceContext.isPicker()) {
            this.adapter.applyResource(r);
            if (this.playingView != null) {
                // The previous in-use row is redrawn so its using icon reflects the newly applied
                // resource.
                refreshItem(this.playingView);
            }
            this.playingView = view;
        }
    }

    @Override
    public void onClick(View view) {
        ImageButton button = (ImageButton) view;
        Pair tag = (Pair) button.getTag();
        Pair coord = (Pair) tag.first;
        int operation = ((Integer) tag.second).intValue();
        Resource r = this.adapter.getResource(coord);
        // The tag holds (coordinates, operation): 1 applies, 2 returns the picked resource and 3
        // starts a download, while 4 and any other code do nothing.
        switch (operation) {
            case 1:
                this.adapter.applyResource(r);
                return;
            case 2:
                this.adapter.returnPickedResource(r);
                return;
            case 3:
                this.adapter.downloadResource(r);
                // The button switches to the downloading state at once, and its new code 4 makes
                // further clicks do nothing.
                button.setImageResource(R.drawable.resource_list_downloading_icon);
                button.setTag(new Pair(coord, Integer.valueOf(4)));
                return;
            default:
                return;
        }
    }

    public void reset() {
        // Every pending view is redrawn unselected and the selection is cleared, while previousTag
        // is kept.
        resetViews(null);
        this.selectedTag = null;
    }

    public ViewUpdateListener createRefresher() {
        return new ListItemRefresher(this);
    }
}
