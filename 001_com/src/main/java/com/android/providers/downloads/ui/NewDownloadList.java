package com.android.providers.downloads.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.miui.mihome2.R;

import java.util.ArrayList;

/**
 * The downloads list: two pages in a pager, the downloads under way (page 0) and the finished ones
 * (page 1).
 */
public class NewDownloadList extends FragmentActivity {
    final ArrayList<DownloadFragment> fragments = new ArrayList<DownloadFragment>();

    /**
     * The pages are added detached under "page-<index>", for the pager to attach; a recreated
     * activity reuses the ones its fragment manager kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_download_list);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int page = 0; page < 2; page++) {
            DownloadFragment fragment = (DownloadFragment) fragmentManager.findFragmentByTag("page-" + page);
            if (fragment == null) {
                fragment = new DownloadFragment();
                Bundle arguments = new Bundle();
                arguments.putInt(DownloadFragment.EXTRA_PAGE, page);
                fragment.setArguments(arguments);
                transaction.add(android.R.id.tabcontent, fragment, "page-" + page);
                transaction.detach(fragment);
            }
            this.fragments.add(fragment);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        ((ViewPager) findViewById(android.R.id.tabcontent)).setAdapter(new DownloadPagerAdapter(this));
    }
}
