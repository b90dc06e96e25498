/*
 * Keeps list rows in step with selection, playback and download state. Each row's tag is a Pair
 * that getResource turns back into a Resource. The helper remembers the selected tag, the views
 * showing it (recycled rows can leave more than one) and the row of the resource in use.
 * refreshItem, selectItem and the ResourceListRefresher listener all end in bindStateIcon, and the
 * operator button handles download clicks.
 */
package miui.mihome.resourcebrowser.util;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

public class ResourceListItemHelper implements View.OnClickListener {

	final AudioBatchResourceHandler listAdapter;
	/**
	 * Views bound to selectedTag; clearSelection empties it.
	 */
	List selectedViews;
	private Pair previousTag;
	private Pair selectedTag;
	private View usingView;

	public ResourceListItemHelper(AudioBatchResourceHandler adapter) {
		this.listAdapter = adapter;
		this.selectedViews = new ArrayList();
		this.usingView = null;
	}

	public ResourceViewUpdater createListener() {
		return new ResourceListRefresher(this);
	}

	public void reset() {
		clearSelection(null);
		this.listAdapter.pickedPath = null;
		this.selectedTag = null;
	}

	private void clearSelection(View skipView) {
		// Each selected view except skipView is rebound as unselected with its icon forced off,
		// using the resource of the old selected tag.
		Iterator iterator = this.selectedViews.iterator();

		while (iterator.hasNext()) {
			View v = (View) iterator.next();
			if (v == skipView) {
				continue;
			}

			bindItem(v, this.listAdapter.getResource(this.selectedTag), false, true);
		}

		this.selectedViews.clear();
	}

	public void refreshItem(View v) {
		Pair tag = (Pair) v.getTag();
		Resource r = this.listAdapter.getResource(tag);
		// A view bound to the selected tag rejoins selectedViews.
		if (tag.equals(this.selectedTag)) {
			this.selectedViews.add(v);
		}

		// A recycled view stops being the using row unless its new resource is the one in use.
		if (this.usingView == v) {
			this.usingView = null;
		}

		if (TextUtils.equals(r.getDownloadPath(), this.listAdapter.resourceContext.getCurrentUsingPath())) {
			this.usingView = v;
		}

		// Selected here means the content path matches the picked path; with nothing picked, no
		// row is selected.
		bindItem(v, r, this.listAdapter.pickedPath != null && TextUtils.equals(this.listAdapter.getContentPath(r), this.listAdapter.pickedPath), false);
	}

	public void selectItem(View v) {
		clearSelection(v);
		Pair tag = (Pair) v.getTag();
		this.previousTag = this.selectedTag;
		this.selectedTag = tag;
		Resource r = this.listAdapter.getResource(tag);
		bindItem(v, r, true, false);
		this.selectedViews.add(v);
		// Applies only when a different row was picked, the resource is local and this is not a
		// picker. The previous using row is rebound so its icon is worked out again.
		if (!this.selectedTag.equals(this.previousTag) && this.listAdapter.isLocal(r) && !this.listAdapter.resourceContext.isPicker()) {
			this.listAdapter.handleApplyEvent(r);
			if (this.usingView != null) {
				rebindItem(this.usingView);
			}

			this.usingView = v;
		}

		this.listAdapter.adapter.notifyDataSetChanged();
	}

	private void bindItem(View v, Resource r, boolean isSelected, boolean forceHide) {
		bindStateIcon(v, r, isSelected, forceHide);
		bindOperatorButton(v, r);
	}

	final void rebindItem(View v) {
		Pair tag = (Pair) v.getTag();
		bindStateIcon(v, this.listAdapter.getResource(tag), tag.equals(this.selectedTag), false);
	}

	private void bindStateIcon(View v, Resource item, boolean isSelected, boolean forceHide) {
		// Cases: in edit mode or with no resource there is no icon. An unselected row shows the
		// using icon only for a local resource in use outside picker mode. A selected local row
		// keeps the using icon, or the select icon in a picker, unless forceHide is set. A
		// selected online row shows the playing indicator while playback really runs.
		int iconId = R.drawable.resource_list_using_icon;
		if (!this.listAdapter.isEditMode() && item != null) {
			if (!isSelected) {
				iconId = 0;
				if (!this.listAdapter.resourceContext.isPicker() && this.listAdapter.isLocal(item) && TextUtils.equals(item.getDownloadPath(), this.listAdapter.resourceContext.getCurrentUsingPath())) {
					iconId = R.drawable.resource_list_using_icon;
				}
			} else if (this.listAdapter.isLocal(item)) {
				if (this.listAdapter.resourceContext.isPicker()) {
					iconId = R.drawable.resource_list_select_icon;
				}
				if (forceHide) {
					iconId = 0;
				}
			} else if (this.listAdapter.batchPlayer.isActuallyPlaying()) {
				iconId = R.drawable.resource_indicator_playing;
			} else {
				iconId = 0;
			}
		} else {
			iconId = 0;
		}

		ImageView stateFlag = (ImageView) v.findViewById(R.id.stateFlag);
		stateFlag.setImageResource(iconId);
		stateFlag.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
		// The progress bar shows only on a selected row without an icon while the batch player is
		// playing.
		if (iconId > 0 || !isSelected || !this.listAdapter.batchPlayer.isPlaying()) {
			v.findViewById(R.id.playProgress).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.playProgress).setVisibility(View.VISIBLE);
		}
	}

	private void bindOperatorButton(View v, Resource r) {
		ImageButton opBtn = (ImageButton) v.findViewById(R.id.operatorBtn);
		byte opState = 0;
		int iconId = 0;
		// Local rows get no button: iconId stays 0 and the button is hidden.
		if (!this.listAdapter.isLocal(r)) {
			if (this.listAdapter.isDownloading(r)) {
				iconId = R.drawable.resource_list_downloading_icon;
				opState = 4;
			} else {
				iconId = R.drawable.resource_list_download_icon;
				opState = 3;
			}

			opBtn.setTag(null);
			if (iconId > 0) {
				Pair tag = (Pair) v.getTag();
				// The button's tag pairs the row tag with the operation, and onClick reads it
				// back.
				opBtn.setTag(new Pair(tag, Integer.valueOf(opState)));
				opBtn.setOnClickListener(this);
			}
		}

		opBtn.setImageResource(iconId);
		opBtn.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		ImageButton opBtn = (ImageButton) v;
		Pair tag = (Pair) opBtn.getTag();
		Pair buttonTag = (Pair) tag.first;
		int opState = ((Integer) tag.second).intValue();
		Resource item = this.listAdapter.getResource(buttonTag);
		switch (opState) {
		case 3:
			// Switching to state 4 makes further clicks do nothing until the row is bound again.
			this.listAdapter.startDownload(item);
			opBtn.setImageResource(R.drawable.resource_list_downloading_icon);
			opBtn.setTag(new Pair(buttonTag, Integer.valueOf(4)));
			break;
		case 4:
			break;
		case 2:
			this.listAdapter.startDownload(item);
			break;
		case 1:
			this.listAdapter.handleApplyEvent(item);
			break;
		default:
			break;
		}
	}
}
