/*
 * Loads one page of online resources for an OnlineResourceAdapter by turning the request's item
 * cursor into a page index.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.widget.PageRequest;
import miui.mihome.resourcebrowser.widget.ResourcePageLoaderBase;

public class ResourcePageLoader extends ResourcePageLoaderBase {
	final OnlineResourceAdapter owner;

	protected ResourcePageLoader(OnlineResourceAdapter owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected List loadPage(PageRequest pageRequest) {
		int pageSize = owner.resContext.getPageItemCount();
		// Rounds up to whole pages: with 20 items per page, cursor 0 gives page 0, cursor 20 gives
		// 1 and cursor 21 gives 2.
		int pageIndex = (pageRequest.cursor + pageSize - 1) / pageSize;
		return owner.resController.getOnlineDataManager().getResourcePage(pageIndex);
	}
}
