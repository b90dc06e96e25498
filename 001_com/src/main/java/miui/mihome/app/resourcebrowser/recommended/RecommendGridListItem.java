/*
 * A recommendation tile that opens a list of sub-recommendations. Its click listener is a
 * GridListItemClickListener, and the target activity's package and class are read from two bundle
 * keys.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;

public class RecommendGridListItem extends RecommendItemView
{

    public RecommendGridListItem(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    @Override
    protected android.view.View.OnClickListener createClickListener(Bundle bundle)
    {
        return new GridListItemClickListener(this, bundle);
    }

    protected Pair getRecommendationActivity(Bundle bundle)
    {
        // Either value is null when its key is absent from the bundle.
        String s = bundle.getString("miui.mihome.app.resourcebrowser.RECOMMENDATION_LIST_ACTIVITY_PACKAGE");
        String s1 = bundle.getString("miui.mihome.app.resourcebrowser.RECOMMENDATION_LIST_ACTIVITY_CLASS");
        return new Pair(s, s1);
    }
}
