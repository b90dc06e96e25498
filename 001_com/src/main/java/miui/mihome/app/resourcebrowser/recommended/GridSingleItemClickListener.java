/*
 * Opens the detail activity named by package and class in the bundle. First prepareSingleResource
 * fills the single-item resource set and writes its keys into the bundle, which is then sent as
 * the META_DATA extra.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

class GridSingleItemClickListener implements android.view.View.OnClickListener
{

    final RecommendGridSingleItem singleItem;
    final Bundle bundle;
    GridSingleItemClickListener(RecommendGridSingleItem gridsingleitem, Bundle bundle1)
    {
        singleItem = gridsingleitem;
        bundle = bundle1;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        Pair pair = singleItem.getDetailActivity(bundle);
        String s = (String)pair.first;
        String s1 = (String)pair.second;
        intent.setClassName(s, s1);
        intent.addFlags(0x4000000);
        // Must run before putExtra, so the sent bundle already carries the subpackage, group and
        // index keys that it sets.
        singleItem.prepareSingleResource(bundle);
        String s2 = ((RecommendGridSingleItem)singleItem).itemData.itemId;
        bundle.putString("miui.mihome.app.resourcebrowser.RECOMMENDATION_ID", s2);
        // The tile's context must be an Activity for startActivityForResult, which uses request
        // code 1.
        intent.putExtra("META_DATA", bundle);
        ((Activity)((RecommendGridSingleItem) singleItem).mContext).startActivityForResult(intent, 1);
    }
}
