/*
 * Relays page selection from the preview pager to ResourceDetailActivity.onPreviewPageChanged with
 * the selected page index.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.view.PageChangeListener;

class PageChangeCallback implements PageChangeListener {
	PageChangeCallback(ResourceDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int pageIndex) {
		owner.onPreviewPageChanged(pageIndex);
	}

	final ResourceDetailActivity owner;
}
