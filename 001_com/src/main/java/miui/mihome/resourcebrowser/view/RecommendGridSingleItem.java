package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.widget.DataGroup;

public class RecommendGridSingleItem extends RecommendItemView {
    public RecommendGridSingleItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected View.OnClickListener createClickListener(ResourceContext resourceContext) {
        return new RecommendGridSingleItemClickListener(this, resourceContext);
    }

    protected Pair<String, String> getDetailActivity(ResourceContext resourceContext) {
        return new Pair(resourceContext.getDetailActivityPackage(), resourceContext.getDetailActivityClass());
    }

    protected List createDataGroups(ResourceContext resourceContext) {
        Resource resource = new Resource();
        resource.setOnlineId(this.itemData.itemId);
        resource.setTitle(this.itemData.title);
        new ResourceStatusResolver(resource).getStatus();
        List groups = new ArrayList();
        DataGroup dataGroup = new DataGroup();
        dataGroup.add(resource);
        groups.add(dataGroup);
        return groups;
    }
}
