/*
 * Pager adapter whose pages are the activity's tabFragments; pages are attached and detached, not
 * added or removed, within one fragment transaction per update round.
 */
package miui.mihome.resourcebrowser.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ResourcePagerAdapter extends PagerAdapter {
    private android.support.v4.app.FragmentTransaction transaction;
    final TabbedBaseActivity owner;
    private android.support.v4.app.FragmentManager fragmentManager;

    public ResourcePagerAdapter(TabbedBaseActivity tabbedBaseActivity) {
        owner = tabbedBaseActivity;
        fragmentManager = tabbedBaseActivity.getSupportFragmentManager();
    }

    /**
     * One transaction collects every call of an update round until finishUpdate commits it.
     */
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) owner.tabFragments.get(position);
        transaction.attach(fragment);
        return fragment;
    }

    /**
     * Detaching keeps the fragment and its state in the manager, so instantiateItem can attach the
     * same instance again.
     */
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public void finishUpdate(ViewGroup viewGroup) {
        // Commits only when something was queued, clears the field so the next round begins a new
        // transaction, and executes it at once so page views exist before isViewFromObject
        // compares them.
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    public int getCount() {
        return owner.tabFragments.size();
    }

    /**
     * Reports the fragment's current index in tabFragments, so a moved fragment shows at its new
     * position.
     */
    public int getItemPosition(Object object) {
        return owner.tabFragments.indexOf(object);
    }
}
