/*
 * Binds the OK and Cancel buttons of an inflated layout to online-edit calls on the Launcher.
 * Cancel routes to finishOnlineEdit and OK routes to cancelOnlineEdit. setLauncher must be called
 * before any click, since both handlers use the launcher field directly.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miui.mihome2.R;

public class CategoryConfirm extends LinearLayout implements View.OnClickListener {
    private Launcher launcher;
    private Button okButton;
    private Button cancelButton;

    public CategoryConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected void onFinishInflate() {
        // Runs after inflation, when the child button ids can be found.
        this.okButton = ((Button) findViewById(R.id.btnOk));
        this.cancelButton = ((Button) findViewById(R.id.btnCancel));

        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public void onCancel() {
        this.launcher.finishOnlineEdit();
    }

    public void onConfirm() {
        this.launcher.cancelOnlineEdit();
    }

    @Override
    public void onClick(View view) {
        // Clicks on views with other ids are ignored.
        switch (view.getId()) {
            case R.id.btnCancel:
                onCancel();
                break;
            case R.id.btnOk:
                onConfirm();
        }
    }
}
