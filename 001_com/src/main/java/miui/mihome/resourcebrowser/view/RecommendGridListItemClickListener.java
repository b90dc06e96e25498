/*
 * Opens the recommendation list screen for a list-type grid item. The target package and class
 * come from the item. The intent carries the resource context, the item's recommend id, a list
 * flag set to true and the item's sub-items. The item's hosting activity starts it for a result
 * with request code 1.
 */
package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import java.io.Serializable;

import miui.mihome.resourcebrowser.ResourceContext;

class RecommendGridListItemClickListener implements View.OnClickListener {
    final ResourceContext context;

    final RecommendGridListItem item;

    RecommendGridListItemClickListener(RecommendGridListItem item, ResourceContext context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Pair target = item.getRecommendActivity(context);
        intent.setClassName((String) target.first, (String) target.second);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("REQUEST_RES_CONTEXT", context);
        intent.putExtra("REQUEST_RECOMMEND_ID", item.itemData.itemId);
        intent.putExtra("REQUEST_IS_RECOMMEND_LIST", true);
        // The cast requires subItems to be Serializable, or it throws when the item is clicked.
        intent.putExtra("REQUEST_SUB_RECOMMENDS", (Serializable) item.itemData.subItems);
        ((Activity) item.getContext()).startActivityForResult(intent, 1);
    }
}
