/*
 * List adapter for ringtone resources. It supplies a single ResourceListLoader and a title for the
 * system section. It also remembers the ringtone duration limits from the resource context, so
 * durationLimitChanged can report when they differ from the last call.
 */
package com.android.thememanager.activity;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter;
import miui.mihome.resourcebrowser.activity.SelectableFragment;

public class RingtoneResourceFragment extends ResourceListAdapter
{

    public RingtoneResourceFragment(SelectableFragment fragment, ResourceContext resourceContext)
    {
        super(fragment, resourceContext);
        // Starting at -1 makes the first durationLimitChanged call report a change unless both
        // stored limits are -1.
        minDuration = -1;
        maxDuration = -1;
    }

    @Override
    protected String getSectionTitle(int i)
    {
        // Only section 1 gets the system-resource title; section 0 and every other index give
        // null.
        return i != 0 && i == 1 ? activity.getString(R.string.title_system_resource) : null;
    }

    @Override
    protected List getLoaders()
    {
        ArrayList arraylist = new ArrayList();
        // The single loader reports to the host returned by getHost.
        ResourceListLoader itemprovider = new ResourceListLoader(this);
        itemprovider.addListener(getHost());
        arraylist.add(itemprovider);
        return arraylist;
    }

    // Remembers the current duration limits and reports whether they changed.
    final boolean durationLimitChanged()
    {
        boolean changed = false;
        // Missing limits read as 0. For example, stored limits 0 and 30000 against fields -1 and
        // -1 return true, and a repeat call with the same limits returns false.
        int minLimit = ((Integer)resourceContext.getExtraMeta("resourcebrowser.RINGTONE_MIN_DURATION_LIMIT", Integer.valueOf(0))).intValue();
        int maxLimit = ((Integer)resourceContext.getExtraMeta("resourcebrowser.RINGTONE_MAX_DURATION_LIMIT", Integer.valueOf(0))).intValue();
        if(minDuration != minLimit || maxDuration != maxLimit)
            changed = true;
        minDuration = minLimit;
        maxDuration = maxLimit;
        return changed;
    }

    int minDuration;
    int maxDuration;
}
