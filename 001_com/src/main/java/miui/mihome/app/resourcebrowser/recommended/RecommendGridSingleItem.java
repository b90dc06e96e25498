/*
 * A recommendation tile that opens the detail screen for one resource. Before launching, its click
 * listener calls prepareSingleResource. That builds a ResourceItem from the tile's id and title,
 * the market download URL and a local path, and makes it the only entry of the resource set named
 * by the package plus .single. The detail activity's package and class come from bundle keys, and
 * group 0 and index 0, where the item sits, are written into the bundle.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import java.io.File;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.resource.ResourceSet;
import miui.mihome.app.resourcebrowser.service.remote.MarketApi;
import miui.mihome.task.FileUtil;
import miui.mihome.widget.DataGroup;

public class RecommendGridSingleItem extends RecommendItemView
{

    public RecommendGridSingleItem(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    @Override
    protected android.view.View.OnClickListener createClickListener(Bundle bundle)
    {
        return new GridSingleItemClickListener(this, bundle);
    }

    protected Pair getDetailActivity(Bundle bundle)
    {
        String s = bundle.getString("miui.mihome.app.resourcebrowser.DETAIL_ACTIVITY_PACKAGE");
        String s1 = bundle.getString("miui.mihome.app.resourcebrowser.DETAIL_ACTIVITY_CLASS");
        return new Pair(s, s1);
    }

    protected void prepareSingleResource(Bundle bundle)
    {
        ResourceItem resourceitem = new ResourceItem();
        // The item is filled from this bundle through loadFromBundle.
        Bundle bundle1 = new Bundle();
        String s = itemData.itemId;
        bundle1.putString("ID", s);
        String s1 = itemData.title;
        bundle1.putString("NAME", s1);
        // The online path is the market download URL for the tile's id.
        String s2 = MarketApi.getInstance().getDownloadUrl(itemData.itemId);
        bundle1.putString("ONLINE_PATH", s2);
        String s3 = bundle.getString("miui.mihome.app.resourcebrowser.RESOURCE_FILE_EXTENSION");
        String s4 = FileUtil.appendSeparator(bundle.getString("miui.mihome.app.resourcebrowser.DOWNLOAD_FOLDER"));
        // The default local path is download folder, id, then extension. For example, folder
        // /sd/r/, id 42 and .zip give /sd/r/42.zip.
        String s5 = s4 + s + s3;
        String s6;
        // RESOURCE_FILE_EXTENSION must be set. For .mp3, .jpg and .ogg with a non-empty title that
        // holds no path separator, the file is named after the title, otherwise after the id, as
        // the list names it. For example, folder "/sd/r/", id "42", title "Bell" gives
        // "/sd/r/Bell.mp3".
        if((s3.equalsIgnoreCase(".mp3") || s3.equalsIgnoreCase(".jpg") || s3.equalsIgnoreCase(".ogg")) && !TextUtils.isEmpty(s1)
                && s1.indexOf('/') < 0 && s1.indexOf(File.separatorChar) < 0)
            s6 = s4 + s1 + s3;
        else
            s6 = s5;
        bundle1.putString("LOCAL_PATH", s6);
        resourceitem.loadFromBundle(bundle1);
        StringBuilder stringbuilder1 = new StringBuilder();
        String s7 = bundle.getString("miui.mihome.app.resourcebrowser.RESOURCE_SET_PACKAGE");
        // The set key is the resource set package plus .single, so a.b becomes a.b.single; only
        // the suffix goes into the bundle as the subpackage.
        String s8 = stringbuilder1.append(s7).append(".single").toString();
        bundle.putString("miui.mihome.app.resourcebrowser.RESOURCE_SET_SUBPACKAGE", ".single");
        bundle.putInt("miui.mihome.app.resourcebrowser.RESOURCE_GROUP", 0);
        bundle.putInt("miui.mihome.app.resourcebrowser.RESOURCE_INDEX", 0);
        ResourceSet resourceset = ResourceSet.getOrCreate(s8);
        // The set is cleared first, so it holds only this one item in one group, at the group 0
        // and index 0 written above.
        resourceset.clear();
        DataGroup datagroup = new DataGroup();
        datagroup.add(resourceitem);
        resourceset.add(datagroup);
    }
}
