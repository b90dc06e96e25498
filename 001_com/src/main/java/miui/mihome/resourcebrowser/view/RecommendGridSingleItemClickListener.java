/*
 * Opens the detail screen for a single-type grid item at group 0 and index 0. The target comes
 * from the item. The extras give source type 2 and the recommend id, and the screen is started for
 * a result with request code 1.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;

class RecommendGridSingleItemClickListener implements View.OnClickListener {
    final ResourceContext context;

    final RecommendGridSingleItem item;

    RecommendGridSingleItemClickListener(RecommendGridSingleItem item, ResourceContext context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Pair target = item.getDetailActivity(context);
        intent.setClassName((String) target.first, (String) target.second);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("REQUEST_RES_GROUP", 0);
        intent.putExtra("REQUEST_RES_INDEX", 0);
        intent.putExtra("REQUEST_SOURCE_TYPE", 2);
        intent.putExtra("REQUEST_RECOMMEND_ID", item.itemData.itemId);
        // The item's data groups are put into the shared ResourceManager before launch, so they
        // are already in place when the detail screen starts.
        ResourceManager.getInstance().setResources(item.createDataGroups(context));
        ((Activity) item.getContext()).startActivityForResult(intent, 1);
    }
}
