/*
 * Lets the user pick a launchable app from a list. onCreate asks the package manager for
 * MAIN/LAUNCHER activities, sorts them by display label, and appends a null entry. It then hands
 * the list to AppPickerAdapter, which reads activityList and mPackageManager directly. A tap
 * returns RESULT_OK with an intent naming the chosen component and its label under "name", or with
 * no intent for the null entry, and then finishes.
 */
package com.miui.home.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miui.mihome2.R;

import java.util.Collections;
import java.util.List;

public class AppPicker extends Activity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private AppPickerAdapter adapter;

    /**
     * Package-visible because AppPickerAdapter reads it by position. Its last element is the null
     * default entry, so its size is the number of apps plus one.
     */
    List activityList;

    PackageManager mPackageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_picker);

        mPackageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        activityList = mPackageManager.queryIntentActivities(intent, 0);
        Collections.sort(activityList, new ResolveInfo.DisplayNameComparator(mPackageManager));
        // Trailing null entry stands for the "default" choice
        activityList.add(null);
        listView = (ListView) findViewById(R.id.list);
        adapter = new AppPickerAdapter(this, AppPicker.this, R.layout.app_list_item, activityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(AppPicker.this);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The position maps straight onto activityList, because the adapter was built over this
        // same list.
        ResolveInfo resolveInfo = (ResolveInfo)activityList.get(position);
        Intent intent = new Intent();
        if (resolveInfo != null) {
            intent.putExtra("name", resolveInfo.loadLabel(mPackageManager));
            intent.setClassName(resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name);
        }
        // Choosing the null entry still gives RESULT_OK, but with null data, which lets the caller
        // tell the default choice apart from an app.
        AppPicker.this.setResult(RESULT_OK, resolveInfo != null ? intent : null);
        AppPicker.this.finish();
    }
}
