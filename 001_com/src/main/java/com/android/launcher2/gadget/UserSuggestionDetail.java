/*
 * Shows a full-screen feedback panel with description and contact fields over the launcher, backed
 * by a BugReport that is either a saved draft or a new report. A static attached flag means create
 * returns null while a panel is on screen. The back, menu and search keys, a touch outside the
 * content, the close button and a drag check all lead to dismiss. Dismiss saves the draft unless a
 * zip has been packaged or a WLAN wait is pending, remembers the contact, then flips the panel
 * back to its anchor icon or removes it. Submit requires both fields, flickers the first empty one
 * otherwise, and runs SubmitFeedbackTask. packageDraft zips the draft into the outbox, and
 * onSubmitted hands that zip to the feedback service.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.launcher2.Launcher;
import com.android.launcher2.OpenStateCheck;
import com.android.launcher2.LauncherPreferenceActivity;
import com.miui.bugreport.report.BugReport;
import com.miui.bugreport.report.BugReportUtils;
import com.miui.bugreport.service.MiHomeFeedbackBackgroundService;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome2.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Timer;

public class UserSuggestionDetail extends FrameLayout implements View.OnClickListener, OpenStateCheck {
    /**
     * Held statically and shared by every panel. A null value means there is no anchor, so the
     * flip animations are skipped and the panel is added or removed directly.
     */
    static SoftReference cachedAnchor;
    /**
     * Set true in onAttachedToWindow and false in onDetachedFromWindow; create refuses to build a
     * panel while it is true.
     */
    private static Boolean attached = false;
    /**
     * Status codes run idle 0, showing 1, shown 2, hiding 3 and hidden 4; animateOut only acts in
     * the shown state.
     */
    protected static int statusIdle = 0;
    protected static int statusShown = 2;
    protected static int statusShowing = 1;
    protected static int statusHidden = 4;
    protected static int statusHiding = 3;

    Activity mActivity;
    EditText descriptionEdit;
    EditText contactEdit;
    LinearLayout contentLayout;
    private ImageView closeButton;
    ImageView submitButton;
    private BugReport feedbackReport;
    File zipFile;
    private boolean pendingWlan;
    /**
     * Registered on both fields, so edits in either one reach this watcher.
     */
    TextWatcher textWatcher = new SubmitButtonWatcher(this);
    /**
     * Holds the running flicker timer so a new field check can cancel it first.
     */
    Timer fieldTimer = null;
    int flickerCount;
    int draftCount = 0;
    int mStatus;
    InputMethodManager inputMethodManager;
    private int mType;

    public UserSuggestionDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mStatus = statusIdle;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Used only as the type argument to BugReport.create when no draft is found.
        this.mType = 7;
    }

    /**
     * Must run after inflation, because it looks up child views by id. A stored summary, when it
     * loads, takes priority and fills both fields with the cursor at the end. Otherwise any draft
     * is cleared and a new report is created. An empty contact field is then filled from the saved
     * preference.
     */
    private void initViews(Activity activity) {
        this.mActivity = activity;
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        submitButton = (ImageView) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        descriptionEdit = (EditText) findViewById(R.id.description);
        contactEdit = (EditText) findViewById(R.id.contactinfo);
        // The watchers are added before the draft text is restored, so the restored text passes
        // through textWatcher as well.
        descriptionEdit.addTextChangedListener(textWatcher);
        contactEdit.addTextChangedListener(textWatcher);
        boolean isFoundDraft = false;
        // BugReportUtils is initialised before hasSummary and the draft calls below use it.
        BugReportUtils.init(mActivity);
        if (BugReportUtils.hasSummary()) {
            feedbackReport = BugReport.loadSummary(mActivity);
            if (feedbackReport != null) {
                isFoundDraft = true;
                descriptionEdit.setText(feedbackReport.getDescription());
                descriptionEdit.setSelection(descriptionEdit.getText().length());
                contactEdit.setText(feedbackReport.getContact());
                contactEdit.setSelection(contactEdit.getText().length());
            }
        }
        // Clearing first keeps leftover draft files from being mixed into the new report.
        if (!isFoundDraft) {
            BugReportUtils.clearDraft();
            feedbackReport = BugReport.create(mActivity, mType);
        }
        // Runs after the draft restore, so a contact saved in the draft wins over the stored
        // preference.
        if (TextUtils.isEmpty(contactEdit.getText())) {
            String contactInfo = UserPreferenceManager.getUsContactInfoKey(mActivity);
            contactEdit.setText(contactInfo);
        }
    }

    /**
     * Returns null while another panel is attached, so callers must check the result. The view is
     * inflated without attaching to the container; the caller adds it.
     */
    public static UserSuggestionDetail create(Activity activity, ViewGroup container, ImageView anchor) {
        UserSuggestionDetail result = null;
        // The anchor is cached only when a panel is actually built, so an open panel keeps its own
        // anchor.
        if (!attached) {
            if (anchor != null) {
                cachedAnchor = new SoftReference(anchor);
            } else {
                cachedAnchor = null;
            }
            result = (UserSuggestionDetail) LayoutInflater.from(activity).inflate(R.layout.usersuggestion_detail, container, false);
            result.initViews(activity);
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Handled before the input method sees the key, so back closes the whole panel instead of
        // only hiding the keyboard. Any event with these key codes returns true and is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_MENU
                || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press that starts outside contentLayout dismisses the panel.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isTouchInside(contentLayout, event)) {
            dismiss();
        }
        // Every touch is consumed, so nothing under the overlay receives it.
        return true;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, and the edges count as
     * inside. For example, with left 100 and width 200, x from 100 to 300 is inside and 301 is
     * outside.
     */
    private boolean isTouchInside(View contentView, MotionEvent event) {
        boolean inside = true;
        int pos[] = new int[2];
        contentView.getLocationOnScreen(pos);
        int left = pos[0];
        int top = pos[1];
        if (event.getRawX() < left
                || event.getRawX() > (left + contentView.getWidth())
                || event.getRawY() < top
                || event.getRawY() > (top + contentView.getHeight())) {
            inside = false;
        }
        return inside;
    }

    /**
     * Acts only while the view has a window token, so calling it again after removal does nothing.
     * The keyboard is hidden before the view leaves its parent.
     */
    final void exit() {
        if (getWindowToken() != null) {
            hideKeyboard();
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Any query for drag permission closes the panel and refuses the drag.
     */
    @Override
    public boolean isDragEnabled() {
        dismiss();
        return false;
    }

    /**
     * Step order: save the fields unless the report is already packaged, store a non-empty contact
     * as the preference, then close with the flip animation or directly.
     */
    public void dismiss() {
        // Once zipFile is set by packageDraft, the fields are no longer written back into the
        // already-cleared draft.
        if (zipFile == null && !pendingWlan) {
            descriptionEdit.clearFocus();
            contactEdit.clearFocus();
            feedbackReport.setDescription(descriptionEdit.getText().toString());
            feedbackReport.setContact(contactEdit.getText().toString());
            feedbackReport.save();
        }

        if (!TextUtils.isEmpty(feedbackReport.getContact())) {
            UserPreferenceManager.setUsContactInfoKey(mActivity, feedbackReport.getContact());
        }

        // When this returns true, the panel is not closed here.
        if (!LauncherPreferenceActivity.dismissSuggestionDialog()) {
            if (SdkUtils.isHoneycombOrLaterCompat() && cachedAnchor != null) {
                animateOut();
            } else {
                exit();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The panel is registered with the Launcher only while it is attached;
        // onDetachedFromWindow removes it.
        if (mActivity instanceof Launcher) {
            Launcher launcher = (Launcher) mActivity;
            launcher.addListener(this);
        }
        ShowSoftInputHandler showSoftInputHandler = null;
        // With an anchor on Honeycomb or later, the panel flips in from the icon.
        if (SdkUtils.isHoneycombOrLaterCompat() && cachedAnchor != null) {
            animateIn();
        } else if (cachedAnchor != null) {
            FocusSoftInputHandler focusSoftInputHandler = new FocusSoftInputHandler(this);
            new Handler(focusSoftInputHandler).sendEmptyMessageDelayed(0, 100);
        } else {
            descriptionEdit.setFocusable(true);
            descriptionEdit.setFocusableInTouchMode(true);
            descriptionEdit.requestFocus();
            showSoftInputHandler = new ShowSoftInputHandler(this);
            new Handler(showSoftInputHandler).sendEmptyMessageDelayed(0, 100);
        }
        invalidate();
        // create treats a panel as open only from this point on.
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mActivity instanceof Launcher) {
            Launcher launcher = (Launcher) mActivity;
            launcher.removeListener(this);
        }
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dim layer is drawn before the children, so the fields themselves are not darkened.
        canvas.drawARGB(153, 0, 0, 0);//0.6f*255=153
        super.dispatchDraw(canvas);
    }

    @Override
    public void onClick(View view) {
        // Either field being empty blocks submission. For example, description "abc" with an empty
        // contact makes the contact field flicker, while an empty description always flickers
        // first.
        if (view == submitButton) {
            boolean isContentEmpty = TextUtils.isEmpty(descriptionEdit.getText()) || TextUtils.isEmpty(contactEdit.getText());
            if (isContentEmpty) {
                EditText firstEditText = descriptionEdit;
                if (!TextUtils.isEmpty(descriptionEdit.getText())) {
                    firstEditText = contactEdit;
                }
                scheduleFieldCheck(firstEditText);
                return;
            }

            // A report whose status is already set is not submitted again; the user sees the
            // pending log collection toast.
            if (feedbackReport == null || !feedbackReport.isStatusSet()) {
                feedbackReport.setDescription(descriptionEdit.getText().toString());
                feedbackReport.setContact(contactEdit.getText().toString());
                feedbackReport.save();
                submitFeedback();
            } else {
                Toast.makeText(mActivity,  R.string.toast_pending_log_collection, Toast.LENGTH_SHORT).show();
            }
        } else if (view == closeButton) {
            dismiss();
        }
    }

    /**
     * Any earlier flicker timer is cancelled, so only one runs at a time.
     */
    private void scheduleFieldCheck(EditText editText) {
        if (fieldTimer != null) {
            fieldTimer.cancel();
        }

        fieldTimer = new Timer();
        FlickerEditHolder flickerEditHolder = new FlickerEditHolder(this, editText);
        // The flicker task first runs after 1 ms and then every 100 ms until the timer is
        // cancelled.
        fieldTimer.schedule(flickerEditHolder, 1, 100);
    }

    private void submitFeedback() {
        SubmitFeedbackTask task = new SubmitFeedbackTask(this);
        task.execute();
    }

    /**
     * The service gets the zip path only when packageDraft has succeeded. Because zipFile is set,
     * the dismiss at the end skips saving the fields again.
     */
    final void onSubmitted() {
        if (zipFile != null) {
            Intent serviceIntent = new Intent(mActivity, MiHomeFeedbackBackgroundService.class);
            serviceIntent.putExtra("service_command", "submit_feedback");
            serviceIntent.putExtra("feedback_file", zipFile.getAbsolutePath());
            mActivity.startService(serviceIntent);
        }
        Toast.makeText(mActivity, R.string.toast_feedback_submitted, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * The name comes from the formatted current time, trimmed with spaces turned into hyphens,
     * plus the report's hash code; for example, " a b " becomes "a-b-" followed by the hash. The
     * zip is written as .tmp and renamed to .zip, so the outbox never holds a partial .zip file.
     */
    final void packageDraft() {
        if (feedbackReport != null) {
            String zipFileName = BugReportUtils.formatTimestamp(mActivity, System.currentTimeMillis()).trim().replace(" ", "-") + "-" + feedbackReport.hashCode();
            File zipTempFile = new File(BugReportUtils.getOutboxDir() + File.separator + zipFileName + ".tmp");
            File zipTargetFile = new File(BugReportUtils.getOutboxDir() + File.separator + zipFileName + ".zip");
            try {
                ArrayList draftFiles = new ArrayList();
                // listFiles returns null when the draft directory cannot be read, which is turned
                // into an IOException.
                File draftFile[] = new File(BugReportUtils.getDraftDir()).listFiles();
                if (draftFile == null) {
                    throw new IOException("failed to get draft files!");
                }
                for (File file : draftFile)
                    draftFiles.add(file);
                BugReportUtils.zipFiles(draftFiles, zipTempFile);
                if (!zipTempFile.renameTo(zipTargetFile)) {
                    throw new IOException("failed to rename temporary file!");
                }
            } catch (IOException e) {
                // On failure, zipFile stays null and the draft is kept, so a later dismiss saves
                // the fields into it as before.
                return;
            } finally {
                // After a successful rename, the .tmp path no longer exists, so this delete only
                // removes a leftover after a failure.
                zipTempFile.delete();
            }
            // These run only when zipping and the rename succeeded.
            BugReportUtils.clearDraft();
            BugReportUtils.trimOutbox();
            zipFile = zipTargetFile;
        }
    }

    /**
     * Shows the pending-WLAN toast and closes the panel through dismiss.
     */
    final void showPendingWlan() {
        Toast.makeText(mActivity, R.string.toast_feedback_pending_wlan, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Goes through the same path as a finished submission: send the zip if there is one, show the
     * toast, dismiss.
     */
    final void submitPending() {
        onSubmitted();
    }

    /**
     * Only records the new value; nothing else reacts here.
     */
    final void setStatus(int status) {
        if (mStatus != status) {
            mStatus = status;
        }
    }

    /**
     * Requires a non-null cachedAnchor. The content is hidden before the flip starts, and the
     * status becomes showing.
     */
    void animateIn() {
        Animation animation = new ViewFlipAnimation((View) cachedAnchor.get(), contentLayout, false);
        animation.setDuration(400);
        animation.setAnimationListener(new ShowInputAfterAnimation(this));
        contentLayout.setVisibility(INVISIBLE);
        startAnimation(animation);
        setStatus(statusShowing);
    }

    private void animateOut() {
        // Unless the panel is fully shown, nothing happens, so a dismiss during the opening flip
        // neither animates nor removes the panel.
        if (mStatus == statusShown) {
            Animation animation = new ViewFlipAnimation((View) cachedAnchor.get(), contentLayout, true);
            animation.setDuration(400);
            animation.setAnimationListener(new AnimateOutListener(this));
            startAnimation(animation);
            setStatus(statusHiding);
        }
    }

    /**
     * Hides the keyboard using this view's window token, only when an input method is active.
     */
    public void hideKeyboard() {
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
