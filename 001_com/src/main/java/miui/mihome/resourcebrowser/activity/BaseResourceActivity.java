/*
 * Base activity for resource screens: it inflates the layout a subclass names, registers with the
 * shared theme state manager for the activity's lifetime, and rechecks SD card state on every
 * state change. The listener is added in onCreate and removed in onDestroy, so the two calls must
 * stay paired.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import miui.mihome.app.ListenerActivity;
import miui.mihome.app.StateListener;
import miui.mihome.app.ThemeStateManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public abstract class BaseResourceActivity extends ListenerActivity implements StateListener {
    private ThemeStateManager themeManager;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A zero layout id leaves the content view unset.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        this.themeManager = ThemeStateManager.getInstance(this);
        this.themeManager.addListener(this);
    }

    // Closes the activity when the home item is selected.
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running without onCreate having stored the manager.
        if (this.themeManager != null) {
            this.themeManager.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean isThemeApplication) {
        // The flag is ignored: every change triggers the same SD card check.
        ResourceHelper.checkSdCardState(this);
    }
}
