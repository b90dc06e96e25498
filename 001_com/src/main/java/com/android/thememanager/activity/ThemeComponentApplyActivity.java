/*
 * Lets the user view and pick which modules of a theme to apply. onCreate reads the theme from the
 * intent and the context from ResourceManager, then builds the operation bar and a three-column
 * grid whose starting mask comes from the theme's modulesFlag meta. Operation-bar callbacks drive
 * the rest. The first event turns the grid selection into ThemeApplyParameters and applies them.
 * The fifth event either returns result 104 asking the caller to delete or stops grid clicks, and
 * the sixth event closes the screen.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.util.ThemeApplyParameters;
import com.android.thememanager.util.ThemeOperationHandler;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.view.FixedHeightGridView;
import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.activity.ThemeBaseActivity;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.view.ResourceCallbacks;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

public class ThemeComponentApplyActivity extends ThemeBaseActivity implements ResourceTabHost, ResourceCallbacks {

    private int sourceType;
    private Resource selectedTheme;
    private ResourceContext resourceContext;
    private long resourceType;
    private ThemeOperationHandler operationHandler;
    private FixedHeightGridView componentGrid;
    private TextView componentNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        resourceContext = ResourceManager.getInstance().getResourceContext();
        selectedTheme = (Resource) intent.getSerializableExtra("REQUEST_SELECTING_THEME");
        // Without a theme or a context nothing can be shown, so the screen closes at once and no
        // views are set up.
        if (selectedTheme == null || resourceContext == null) {
            finish();
        } else {
            // The extra meta comes back as an Object. -1 is the default and is the value that both
            // isApplyingAsWholePackage and getApplyFlags test for.
            resourceType = (Long)resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L);
            // Defaults to 1, the value that makes onFifthEvent hand a delete request back to the
            // caller.
            sourceType = intent.getIntExtra("REQUEST_SOURCE_TYPE", 1);
            initOperationBar();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_apply;
    }

    private void initOperationBar() {
        com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(selectedTheme.getTitle());
        ResourceOperationView operationView = (ResourceOperationView) findViewById(R.id.operationBar);
        operationView.setMagicImage(R.drawable.resource_detail);
        operationView.setListener(this);
        operationHandler = createApplyOperationHandler(operationView);
        operationHandler.setController(ResourceManager.getInstance().getController());
        addListener(operationHandler);
        operationHandler.setResource(selectedTheme);
        // Runs last because the grid adapter reads operationHandler.isSelectMode() and
        // updateComponentNumber also uses the handler.
        initComponentGrid();
    }

    private ThemeOperationHandler createApplyOperationHandler(ResourceOperationView operationView) {
        return new ComponentApplyOperation(this, this, resourceContext, operationView);
    }

    private void initComponentGrid() {
        componentGrid = (FixedHeightGridView) findViewById(R.id.componentGrid);
        ComponentDetailGridAdapter adapter = new ComponentDetailGridAdapter(this, computeModulesFlags(), operationHandler.isSelectMode(), componentGrid);
        componentGrid.setAdapter(adapter);
        // A disabled grid with a fully transparent selector draws no press highlight; per-cell
        // clicks are governed through the adapter's setClickable.
        componentGrid.setEnabled(false);
        componentGrid.setSelector(new ColorDrawable(0));
        componentGrid.setNumColumns(3);
        componentGrid.setVisibility(View.VISIBLE);
        updateComponentNumber();
    }

    /**
     * Builds the starting mask. The modulesFlag meta (0 when absent) is clipped to
     * ThemePaths.resourceFlagsHigh, bits the device cannot support are stripped, and the result is
     * filtered for the theme's platform. For example, a meta of "-1" becomes getAllApplyFlags() &
     * resourceFlagsHigh before the support checks.
     */
    private long computeModulesFlags() {
        int platForm = selectedTheme.getPlatform();
        String modulesFlagStr = selectedTheme.getExtraMeta("modulesFlag");
        long modulesFlags;
        if (modulesFlagStr != null) {
            modulesFlags = Long.parseLong(modulesFlagStr);
        } else {
            modulesFlags = 0;
        }
        // -1 stands for all modules
        if (modulesFlags == -1L) {
            modulesFlags = ThemePaths.getAllApplyFlags();
        }
        modulesFlags &= ThemePaths.resourceFlagsHigh;
        if (!ThemePaths.isFontReplacementSupported()) {
            // The 0x40010 bits and, below, the 0x8000 bit are cleared when their support checks
            // fail, so the grid never receives them.
            modulesFlags &= ~0x40010L;
        }
        if (!ThemePaths.isLockscreenFlagSupported()) {
            modulesFlags &= ~0x8000L;
        }
        return ThemePaths.filterFlags(platForm, modulesFlags);
    }

    final void setGridClickable(boolean clickable) {
        ComponentDetailGridAdapter adapter = (ComponentDetailGridAdapter) componentGrid.getAdapter();
        adapter.setClickable(clickable);
    }

    final void updateComponentNumber() {
        componentNumberView = (TextView) findViewById(R.id.componentNumber);
        ComponentDetailGridAdapter adapter = (ComponentDetailGridAdapter) componentGrid.getAdapter();
        // The count is the number of set bits; a mask of 0b1011 gives 3.
        int number = ThemePaths.bitCount(adapter.getSelectedMask());
        // The same number goes into a different title depending on select mode.
        if (!operationHandler.isSelectMode()) {
            componentNumberView.setText(getString(R.string.component_include_title, number));
        } else {
            componentNumberView.setText(getString(R.string.component_select_title, number));
        }

    }

    private boolean isApplyingAsWholePackage() {
        // A missing grid, or any resource type other than -1, means this is not a whole-package
        // apply. Only type -1 with the adapter's default selection counts.
        if (componentGrid == null || resourceType != -1) {
            return false;
        }
        ComponentDetailGridAdapter adapter = (ComponentDetailGridAdapter) componentGrid.getAdapter();
        return adapter.isDefaultSelection();
    }

    private long getApplyFlags() {
        ComponentDetailGridAdapter adapter = (ComponentDetailGridAdapter) componentGrid.getAdapter();
        // -1 is returned only for type -1 with every cell selected. Otherwise the exact selected
        // mask is returned, for example 0b0110 for two cells.
        if (resourceType == -1 && adapter.isAllSelected()) {
            return -1;
        } else {
            return adapter.getSelectedMask();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids turn off the closing transition, matching the zero-animation open in
        // ThemeDetailActivity.onSixthEvent.
        overridePendingTransition(0, 0);
    }

    private ThemeApplyParameters buildApplyParameters() {
        ThemeApplyParameters params = new ThemeApplyParameters();
        params.applyFlags = getApplyFlags();
        params.isApplyingAsWholePackage = isApplyingAsWholePackage();
        return params;
    }

    @Override
    public void onFirstEvent() {
        // Parameters are rebuilt from the grid at click time, so the apply reflects the current
        // selection.
        operationHandler.setApplyParameters(buildApplyParameters());
        operationHandler.onApplyEventPerformed();
    }

    @Override
    public void onSecondEvent() {
    }

    @Override
    public void onThirdEvent() {
    }

    @Override
    public void onFourthEvent() {
    }

    @Override
    public void onFifthEvent() {
        // Result 104 with RESPONSE_NEEDS_DELETE is what ThemeDetailActivity.onActivityResult waits
        // for under request 103. Other sources only stop grid clicks.
        if (sourceType == 1) {
            Intent intent = new Intent();
            intent.putExtra("RESPONSE_NEEDS_DELETE", true);
            setResult(104, intent);
            finish();
        } else {
            setGridClickable(false);
        }
    }

    @Override
    public void onSixthEvent() {
        finish();
    }

    @Override
    public void onSeventhEvent() {
    }
}
