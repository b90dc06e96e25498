/*
 * Page loader for online lists: each queryPage call builds ListParams from the owning fragment's
 * listUrl and the request's cursor, and returns whatever the online controller's loadList gives
 * for that page.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.widget.QueryLoadTask;
import miui.mihome.resourcebrowser.widget.LoadRequest;

public class OnlineListLoader2 extends QueryLoadTask {
    final OnlineResourceFragment owner;

    protected OnlineListLoader2(OnlineResourceFragment onlineResourceFragment) {
        super(onlineResourceFragment);
        this.owner = onlineResourceFragment;
    }

    @Override
    protected List queryPage(LoadRequest loadParams) {
        return this.owner.resourceController.getOnlineController().loadList(new ListParams(this.owner.listUrl, loadParams.cursor));
    }
}
