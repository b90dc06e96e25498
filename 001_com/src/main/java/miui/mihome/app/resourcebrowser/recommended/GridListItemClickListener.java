/*
 * Opens the recommendation list activity for a grid list tile. The target package and class come
 * from the bundle, and the tile's id and sub-items are written into the bundle before it is sent
 * as the META_DATA_FOR_ONLINE extra.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import java.io.Serializable;

class GridListItemClickListener implements android.view.View.OnClickListener {

    final RecommendGridListItem gridItem;
    final Bundle bundle;
    GridListItemClickListener(RecommendGridListItem gridlistitem, Bundle bundle1)
    {
        gridItem = gridlistitem;
        bundle = bundle1;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        Pair pair = gridItem.getRecommendationActivity(bundle);
        String s = (String)pair.first;
        String s1 = (String)pair.second;
        intent.setClassName(s, s1);
        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.addFlags(0x4000000);
        // This is the bundle given at bind, and RecommendViewFactory passes one bundle to every
        // tile, so each click overwrites these keys.
        bundle.putBoolean("miui.mihome.app.resourcebrowser.IS_RECOMMENDATION_LIST", true);
        String s2 = gridItem.itemData.itemId;
        bundle.putString("miui.mihome.app.resourcebrowser.RECOMMENDATION_ID", s2);
        // subItems must be a Serializable list; the default ArrayList is.
        Serializable serializable = (Serializable)gridItem.itemData.subItems;
        bundle.putSerializable("miui.mihome.app.resourcebrowser.SUB_RECOMMENDATIONS", serializable);
        intent.putExtra("META_DATA_FOR_ONLINE", bundle);
        ((Activity)((RecommendGridListItem) gridItem).mContext).startActivityForResult(intent, 1);
    }
}
