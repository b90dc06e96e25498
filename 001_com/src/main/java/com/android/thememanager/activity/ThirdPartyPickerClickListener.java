/*
 * Opens ThirdPartyPickersActivity for self-describing resource types and passes the host's target
 * intent, resource type and resolve info list. Other types ignore the click.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

import com.android.thememanager.ThirdPartyPickersActivity;
import com.android.thememanager.util.ThemeResourceConfigurator;

class ThirdPartyPickerClickListener implements View.OnClickListener {
    final LocalResourceFragment host;
    
    ThirdPartyPickerClickListener(LocalResourceFragment fragment){
        host = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if (ThemeResourceConfigurator.isSelfDescribing(host.resourceType)) {
            // prepareForPicker runs before host.targetIntent and host.resolveInfoList are read
            // into the intent.
            host.prepareForPicker();
            Intent intent = new Intent(host.mActivity, ThirdPartyPickersActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.putExtra("android.intent.extra.INTENT", host.targetIntent);
            intent.putExtra("extra_resource_type", host.resourceType);
            intent.putParcelableArrayListExtra("extra_resolve_info_list", host.resolveInfoList);
            // Media types start the picker under request 101 and types 2 and 4 under 102. Every
            // other type starts it without waiting for a result.
            if (ThemeResourceConfigurator.isMediaType(host.resourceType)) {
                host.startActivityForResult(intent, 101);
            } else if (2L == host.resourceType || 4L == host.resourceType) {
                host.startActivityForResult(intent, 102);
            } else {
                host.startActivity(intent);
            }
        }
    }
}
