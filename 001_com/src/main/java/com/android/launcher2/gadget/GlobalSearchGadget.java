/*
 * Shows a single button, labelled with the search hint, that opens the platform's global search
 * when tapped; all Gadget lifecycle callbacks are left empty.
 */
package com.android.launcher2.gadget;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.launcher2.DeviceModelUtils;
import com.miui.mihome2.R;

public class GlobalSearchGadget extends FrameLayout implements View.OnClickListener, Gadget {

    public GlobalSearchGadget(Context context) {
        super(context);
        inflate(context, R.layout.gadget_global_search, this);
        findViewById(R.id.button).setOnClickListener(this);
        ((Button)findViewById(R.id.button)).setText(context.getString(R.string.global_search_hint));
        // Extra pixel padding is applied only on devices that DeviceModelUtils reports as the M030
        // series.
        if (DeviceModelUtils.isM030Series()) {
           ((Button)findViewById(R.id.button)).setPadding(70, 22, 10, 8);
        }
    }

    @Override
    public void onClick(View view) {
        SearchManager searchManager =
            (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        // getSystemService may return null. The arguments are no initial query, no preselection,
        // no launching component and no extra data, with globalSearch true so the system-wide
        // search opens.
        if (searchManager != null) {
            searchManager.startSearch(null, false, null, null, true);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResult(Bundle data) {
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onNormalMode() {
    }

    @Override
    public void onEditMode() {
    }

    @Override
    public void onBackPressed() {
    }
}
