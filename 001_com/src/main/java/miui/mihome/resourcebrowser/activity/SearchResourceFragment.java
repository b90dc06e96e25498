/*
 * Search tab fragment: a keyword field and a button whose click handler rebuilds a
 * ThemeResourceListActivity result fragment inside the container. onActivityCreated must run
 * first, because it caches the activity and fragment manager that the handler, hideKeyboard and
 * showResults use. Visibility and pause events pass the selection state to the result fragment and
 * hide the keyboard, and a tab reset from ThemeTabActivity removes the results.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.thememanager.activity.ThemeResourceListActivity;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.activity.ThemeTabListener;
import com.miui.mihome2.R;

public class SearchResourceFragment extends SelectableFragment implements
        ThemeTabListener {
    Activity mActivity;
    LinearLayout mContainer;
    android.support.v4.app.FragmentManager fragmentManager;
    EditText keywordEdit;
    ThemeResourceListActivity resultFragment;
    ImageView searchButton;

    protected int getLayoutId() {
        return R.layout.search_resource;
    }

    protected void initViews() {
        keywordEdit = (EditText) getView().findViewById(R.id.keyword_text);
        // The keyboard offers a search action.
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchButton = (ImageButton) getView().findViewById(R.id.search_btn);
        mContainer = (LinearLayout) getView().findViewById(R.id.container);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
     */
    final void hideKeyboard() {
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keywordEdit.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    private void registerTabListener(ThemeTabListener listener) {
        if (mActivity instanceof ThemeTabActivity) {
            ((ThemeTabActivity) mActivity).setTabListener(listener);
        }
    }

    /**
     * The previous result fragment is removed in the same transaction that adds the new one, so
     * the container holds only one. executePendingTransactions runs the commit at once, so the new
     * fragment is attached before setSelected and onVisible are called on it.
     */
    final void showResults(Bundle args) {
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (resultFragment != null) {
            transaction.remove(resultFragment);
        }
        resultFragment = new ThemeResourceListActivity();
        resultFragment.setArguments(args);
        transaction.add(R.id.container,
                resultFragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        resultFragment.setSelected(true);
        resultFragment.onVisible();
    }

    private void notifyThemeTab() {
        if (mActivity instanceof ThemeTabActivity) {
            ((ThemeTabActivity) mActivity).forceShowBottomBar();
        }
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mActivity = getActivity();
        fragmentManager = getActivity().getSupportFragmentManager();
        initViews();
        // Registered after fragmentManager is set, which onTabReset needs to remove the results.
        registerTabListener(this);
    }

    /**
     * Deselects the result fragment and lets it refresh through onVisible.
     */
    protected void onSearchPaused() {
        hideKeyboard();
        if (resultFragment != null) {
            resultFragment.setSelected(false);
            resultFragment.onVisible();
        }
    }

    protected void onSearchDismissed() {
        notifyThemeTab();
    }

    public void onPause() {
        super.onPause();
        onSearchPaused();
    }

    /**
     * When selected, ThemeTabActivity is asked to force its bottom bar visible; otherwise search
     * is paused. Either way the base onVisible runs last.
     */
    public void onVisible() {
        if (!isSelected()) {
            onSearchPaused();
        } else {
            onSearchDismissed();
        }
        super.onVisible();
    }

    /**
     * Uses a plain commit, unlike showResults; resultFragment keeps its reference, so a later
     * showResults removes it again before adding the new one.
     */
    private void removeResultFragment() {
        if (resultFragment != null) {
            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(resultFragment);
            transaction.commit();
        }
    }

    @Override
    public void onTabReset() {
        removeResultFragment();
    }

    @Override
    public void onTabRestore() {
    }
}
