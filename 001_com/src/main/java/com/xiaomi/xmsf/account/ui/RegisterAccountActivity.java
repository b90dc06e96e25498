/*
 * Hosts the registration flow, starting it with a RegisterTypeFragment in the content area, and
 * closes when the Up button is pressed. Up is drawn as an arrow, while the home icon itself is not
 * made clickable.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.miui.mihome2.R;

public class RegisterAccountActivity extends SherlockFragmentActivity {
    private FragmentManager fragmentManager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_reg);
        this.fragmentManager = getSupportFragmentManager();
        // Only a fresh start adds the fragment; after recreation the restored one is kept, so two
        // are never stacked. The commit is allowed even after state has been saved.
        if (savedInstanceState == null) {
            RegisterTypeFragment fragment = new RegisterTypeFragment();
            this.fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }
}
