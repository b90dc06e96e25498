/*
 * Activity that lists every launcher activity, sorted by display name, followed by one blank
 * entry, and returns the user's choice to its caller. onCreate builds appList once and shares it
 * and the package manager with AppListAdapter, which reads both directly. A click on an app
 * finishes with RESULT_OK, the activity's component and its label under "name". A click on the
 * blank entry finishes with RESULT_OK and no data.
 */
package com.android.thememanager.view;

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

public class ThirdAppPicker extends com.actionbarsherlock.app.SherlockActivity implements AdapterView.OnItemClickListener {
    private AppListAdapter adapter;
    private ListView listView;
    List appList;
    PackageManager mPackageManager;

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // The home button finishes without calling setResult, so the caller gets the default
        // cancelled result. The item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_picker);
        getSupportActionBar().setTitle(R.string.resource_select);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.mPackageManager = getPackageManager();
        // MAIN combined with LAUNCHER matches the activities that appear in the launcher's app
        // list.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        this.appList = this.mPackageManager.queryIntentActivities(intent, 0);
        // Sorting happens before the null entry is appended, so the comparator never sees null and
        // the blank entry stays last.
        Collections.sort(this.appList, new ResolveInfo.DisplayNameComparator(this.mPackageManager));
        // Trailing null entry stands for choosing no application
        this.appList.add(null);
        this.listView = (ListView) findViewById(R.id.list);
        this.adapter = new AppListAdapter(this, this, R.layout.app_list_item, this.appList);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        Intent intent = null;
        ResolveInfo info = (ResolveInfo) this.appList.get(arg2);
        Intent data = new Intent();
        if (info != null) {
            data.putExtra("name", info.loadLabel(this.mPackageManager));
            data.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // For the blank entry the result intent is null, so the caller receives no data along with
        // RESULT_OK.
        setResult(RESULT_OK, info != null ? data : intent);
        finish();
    }
}
