package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.widget.LoadMoreTask;
import miui.mihome.resourcebrowser.widget.LoadParams;

public class OnlineListLoader extends LoadMoreTask {
    final OnlineResourceAdapter owner;

    protected OnlineListLoader(OnlineResourceAdapter ora) {
        super(ora);
        owner = ora;
    }

    /**
     * listUrl must be set before the first page loads. The cursor selects which page is fetched.
     */
    protected List fetchPage(LoadParams loadParams) {
        return owner.controller.getOnlineDataManager().getResourceList(
                new ListParams(owner.listUrl, loadParams.cursor));
    }
}
