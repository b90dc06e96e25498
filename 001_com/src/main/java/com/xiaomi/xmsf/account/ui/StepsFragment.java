/*
 * Base class for wizard-style steps that wires optional previous, next and finish buttons from
 * each subclass layout to overridable hooks. onViewCreated looks the buttons up by id and
 * registers click listeners only on those present. onClick sends previous to a back-stack pop,
 * next to onNext, and finish to onFinish, which sets RESULT_OK and closes the activity. showStep
 * swaps in the next step, either stacked for back navigation or as a fresh root.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.miui.mihome2.R;

public abstract class StepsFragment extends Fragment implements View.OnClickListener {
    protected Button previousButton;
    protected Button nextButton;
    protected Button finishButton;

    // Passing true hides the previous button.
    public void setPreviousVisible(boolean visible) {
        if (this.previousButton != null) {
            // 8 and 0 are View.GONE and View.VISIBLE.
            this.previousButton.setVisibility(visible ? 8 : 0);
        } else {
            Log.w("StepsFragment", "button previous is null");
        }
    }

    protected void onNext() {
    }

    /**
     * With asRoot, one pop is queued per back-stack entry (three entries queue three pops) and the
     * replace is not stacked, so previous cannot return past this step. Otherwise the step is
     * stacked, and onPreviousClicked pops back to the current one.
     */
    protected void showStep(Fragment step, boolean asRoot) {
        FragmentManager mgr = getFragmentManager();
        FragmentTransaction transaction = mgr.beginTransaction();
        if (asRoot) {
            int backStackEntryCount = mgr.getBackStackEntryCount();
            for (int i = 0; i < backStackEntryCount; i++) {
                mgr.popBackStack();
            }
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(android.R.id.content, step);
        if (!asRoot) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    protected void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        // The keyboard is shown only when asked for in portrait orientation (value 1); in
        // landscape, a request to show it hides it instead.
        if (!visible || getResources().getConfiguration().orientation != 1) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            imm.showSoftInput(view, 0);
        }
    }

    protected void onFinish() {
        getActivity().setResult(-1);
        getActivity().finish();
    }

    /**
     * The next button calls onNext directly, so overriding this method does not change what that
     * button does.
     */
    protected void onNextClicked() {
        onNext();
    }

    protected void onPreviousClicked() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        if (v == this.previousButton) {
            onPreviousClicked();
        } else if (v == this.nextButton) {
            onNext();
        } else if (v == this.finishButton) {
            onFinish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.previousButton = (Button) view.findViewById(R.id.btn_previous);
        this.nextButton = (Button) view.findViewById(R.id.btn_next);
        this.finishButton = (Button) view.findViewById(R.id.btn_finish);
        if (this.previousButton != null) {
            this.previousButton.setOnClickListener(this);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this);
        }
        if (this.finishButton != null) {
            this.finishButton.setOnClickListener(this);
        }
    }
}
