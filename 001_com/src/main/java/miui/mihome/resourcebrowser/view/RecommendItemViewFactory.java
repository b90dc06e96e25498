/*
 * Turns recommendation data into grid views. It picks a layout by the item's type, inflates it as
 * a RecommendItemView and binds the data with the shared resource context.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.app.resourcebrowser.recommended.RecommendItemData;

public class RecommendItemViewFactory implements GridItemViewFactory {
    /**
     * Type 2 maps to the list layout and type 1 to the single layout; only these two types have
     * entries.
     */
    private static Map layoutIds = new HashMap();

    static {
        layoutIds.put(Integer.valueOf(2), R.layout.resource_grid_list_item);
        layoutIds.put(Integer.valueOf(1), R.layout.resource_grid_single_item);
    }

    private Context mContext;
    private ResourceContext resourceContext;

    public RecommendItemViewFactory(Context context, ResourceContext resourceContext) {
        this.mContext = context;
        this.resourceContext = resourceContext;
    }

    @Override
    public View createView(GridItem item) {
        if (item == null) {
            return null;
        }

        // Every item passed in must be a RecommendItemData, or this cast throws.
        RecommendItemData data = (RecommendItemData) item;
        int type = data.itemType;
        // Type 0 returns null, and ResourceGridLayout.setItems skips null views.
        if (type == 0)
            return null;

        RecommendItemView view = (RecommendItemView) LayoutInflater.from(mContext).inflate(
                ((Integer) layoutIds.get(Integer.valueOf(type))).intValue(), null, false);
        view.bind(data, resourceContext);
        return view;
    }
}
