/*
 * Query loader that fetches one page of online resources for the owning adapter's listUrl.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.widget.QueryLoadTask;
import miui.mihome.resourcebrowser.widget.LoadRequest;

public class OnlineListLoader extends QueryLoadTask {
    final OnlineResourceAdapter owner;

    protected OnlineListLoader(OnlineResourceAdapter ora) {
        super(ora);
        owner = ora;
    }

    /**
     * Each page pairs the adapter's listUrl with the request's cursor, so the URL must be set
     * before paging starts and the cursor selects the page.
     */
    protected List queryPage(LoadRequest loadParams) {
        return owner.resourceController.getOnlineController().loadList(
                new ListParams(owner.listUrl, loadParams.cursor));
    }
}
