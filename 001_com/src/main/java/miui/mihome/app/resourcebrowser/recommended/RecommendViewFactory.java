/*
 * Creates recommendation tiles. It inflates the layout mapped from the item's itemType and binds
 * the item with the factory's bundle, which is the same Bundle object for every tile it creates.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.Map;

public class RecommendViewFactory
    implements RecommendViewCreator
{

    private Bundle bundle;
    private Context mContext;
    private static Map layoutIdByType;
    /**
     * Type 2 maps to the list tile layout and type 1 to the single tile layout.
     */
    static 
    {
        layoutIdByType = new HashMap();
        layoutIdByType.put(Integer.valueOf(2), R.layout.grid_list_item);
        layoutIdByType.put(Integer.valueOf(1), R.layout.grid_single_item);
    }
    

    public RecommendViewFactory(Context context, Bundle bundle1)
    {
        mContext = context;
        bundle = bundle1;
    }

    @Override
    public View createView(RecommendItemSpan recommenditemspan)
    {
        if(recommenditemspan == null)
            return null;
        
        // Spans must be RecommendItemData, or this cast throws ClassCastException.
        RecommendItemData recommenditemdata = (RecommendItemData)recommenditemspan;
        int i = recommenditemdata.itemType;
        if(i == 0)
            return null;
        
        // A nonzero type other than 1 or 2 has no entry, so unboxing the null throws
        // NullPointerException. The layout root must be a RecommendItemView.
        View view = LayoutInflater.from(mContext).inflate(((Integer)layoutIdByType.get(Integer.valueOf(i))).intValue(), null, false);
        RecommendItemView recommenditemview = (RecommendItemView)view;
        recommenditemview.bind(recommenditemdata, bundle);
        return view;
    }
}
