package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.widget.LoadMoreTask;
import miui.mihome.resourcebrowser.widget.LoadParams;

public class OnlineListLoader2 extends LoadMoreTask {
    final OnlineResourceFragment owner2;

    protected OnlineListLoader2(OnlineResourceFragment onlineResourceFragment) {
        super(onlineResourceFragment);
        this.owner2 = onlineResourceFragment;
    }

    @Override
    protected List fetchPage(LoadParams loadParams) {
        // Fetches one page from the online data manager, using the fragment's listUrl and the
        // cursor from the load params.
        return this.owner2.controller.getOnlineDataManager().getResources(new ListParams(this.owner2.listUrl, loadParams.cursor));
    }
}
