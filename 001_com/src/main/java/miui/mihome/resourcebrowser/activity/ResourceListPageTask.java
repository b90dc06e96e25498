/*
 * Loads one page of online resources for a detail activity and merges it into the activity's
 * currentGroup. loadPage builds a ListParams from the activity's request URL and the first integer
 * argument, then fetches the list through the online data manager. onPageLoaded then replaces or
 * extends the group and asks the activity whether to load more.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

import miui.mihome.resourcebrowser.model.ListParams;

public class ResourceListPageTask extends ResourceDetailTask {
    final ResourceDetailActivity activity;
    /**
     * Must equal the start index passed to execute, because loadPage reads params[0] and never
     * this field.
     */
    private int offset;

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadPage((Integer[]) objArr);
    }

    @Override
    protected void onTaskResult(Object obj) {
        onPageLoaded((List) obj);
    }

    public ResourceListPageTask(ResourceDetailActivity resourceDetailActivity, String url) {
        super(resourceDetailActivity, url);
        this.offset = 0;
        this.activity = resourceDetailActivity;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    // A page is only appended when it continues the currently loaded list.
    protected void onPageLoaded(List resources) {
        if (!this.activity.isFinishing()) {
            if (resources == null) {
                // Both a failed load (null) and an empty page set isLoadingMore to true; only the
                // failure shows a toast.
                this.activity.isLoadingMore = true;
                ToastUtils.makeToastRes(this.activity, R.string.online_no_network, 0).show();
            } else if (resources.size() == 0) {
                this.activity.isLoadingMore = true;
            } else {
                if (this.offset == 0) {
                    this.activity.currentGroup.clear();
                    this.activity.currentGroup.addAll(resources);
                } else if (this.offset == this.activity.currentGroup.size()) {
                    this.activity.currentGroup.addAll(resources);
                }
                this.activity.loadMoreIfNeeded();
            }
            // The task leaves pendingTasks only when the activity is not finishing.
            this.activity.pendingTasks.remove(this);
        }
    }

    protected List loadPage(Integer... params) {
        ListParams listParams = new ListParams(this.activity.requestUrl, params[0].intValue());
        return this.activity.resourceController.getOnlineDataManager().getResourceList(listParams);
    }
}
