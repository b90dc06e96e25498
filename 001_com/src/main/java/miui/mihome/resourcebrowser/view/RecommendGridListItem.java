package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import miui.mihome.resourcebrowser.ResourceContext;

public class RecommendGridListItem extends RecommendItemView {
    public RecommendGridListItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected View.OnClickListener createClickListener(ResourceContext resourceContext) {
        return new RecommendGridListItemClickListener(this, resourceContext);
    }

    protected Pair<String, String> getRecommendActivity(ResourceContext resourceContext) {
        return new Pair(resourceContext.getRecommendActivityPackage(), resourceContext.getRecommendActivityClass());
    }
}
