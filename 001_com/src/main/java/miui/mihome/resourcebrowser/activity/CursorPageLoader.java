/*
 * Fetches one page of online resources for the owning fragment: each load request's cursor, paired
 * with the fragment's list URL, goes to the online controller.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.widget.LoadRequest;
import miui.mihome.resourcebrowser.widget.QueryLoadTask;

public class CursorPageLoader extends QueryLoadTask {
    final OnlineResourceListFragment owner;

    protected CursorPageLoader(OnlineResourceListFragment fragment) {
        super(fragment);
        this.owner = fragment;
    }

    @Override
    protected List queryPage(LoadRequest request) {
        return owner.controller.getOnlineController().getResources(new ListParams(owner.listUrl, request.cursor));
    }
}
