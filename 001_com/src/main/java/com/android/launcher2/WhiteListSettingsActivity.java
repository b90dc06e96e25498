/*
 * Screen for choosing apps for a white list: it inflates the layout, initialises the settings view
 * found in it, and clears that view's adapter when the activity is destroyed.
 */
package com.android.launcher2;

import android.app.Activity;
import android.os.Bundle;

import com.android.launcher2.widget.WhiteListSettingsView;
import com.miui.mihome2.R;

public class WhiteListSettingsActivity extends Activity {

    private WhiteListSettingsView whiteListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.white_list_app_select);
        initUi();

    }

    private void initUi() {
        whiteListView = ((WhiteListSettingsView) this.findViewById(R.id.container));
        whiteListView.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        whiteListView.clearAdapter();
    }

}
