/*
 * A full-screen overlay that asks for a password before the hidden-apps folder opens, plus static
 * helpers that search and prune that folder. show() loads and decodes the stored password if it is
 * not cached, picks the guide page or the password container, sets the title, slides the page in
 * and fades in the background. goForward() and back() reset the field after an entry and show red
 * error text or the normal hint. close() clears every password string, hides the keyboard, slides
 * the visible page out and fades the background. The visible and entering flags gate show() and
 * close(), so neither runs twice for one opening.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.log.Logger;
import com.miui.home.util.AppPreferenceStore;
import com.miui.home.util.DeviceFeatures;
import com.miui.mihome.common.Base64Codec;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Iterator;

public class HideAppsView extends FrameLayout {
    boolean backgroundSet;
    String confirmInput;
    boolean confirmingNewPassword;
    /**
     * Set true by show(). While it stays true, show() and close() both return without acting, and
     * isShowing() reports true.
     */
    boolean entering;
    /**
     * Cached from the preference in show(). True means the guide was already seen, so the password
     * container is shown and animated instead of the guide.
     */
    private boolean guideShown;
    LinearLayout guidePage;
    private TextView guidePageConfirm;
    private ValueAnimator backgroundAnimator;
    InputMethodManager mImm;
    Launcher launcher;
    LinearLayout mContainer;
    TextWatcher passwordWatcher;
    /**
     * True from show() until close(). close() acts only while it is set.
     */
    boolean visible;
    ImageView numberOne, numberTwo, numberThree, numberFour;
    EditText passwordEdit;
    String password;
    private TextView summaryView;
    /**
     * Decoded stored password, cached between calls to show(). close() nulls it, so each opening
     * reads the preference again.
     */
    String savedPassword;
    String newPassword;
    String tempPassword;
    Runnable pendingAction;
    LinearLayout wrongPage;
    /**
     * One-shot flag read by goForward(), which clears it after showing the old-password error.
     */
    boolean oldPasswordWrong;
    boolean passwordSet;
    TextView titleView;
    /**
     * True while the guide page replaces the password container. back() checks it first, so Back
     * leaves the guide before it touches the field.
     */
    boolean showingGuide;
    /**
     * The three view animations are built once in initAnimation() and reused on every show and
     * close.
     */
    private AnimationSet showAnimation = null;
    private AnimationSet hideAnimation = null;
    private AlphaAnimation guideAnimation = null;

    public HideAppsView(Context context) {
        super(context);
        entering = false;
        passwordWatcher = new PasswordWatcher(this);
        pendingAction = new PendingRunnable(this);
    }

    /**
     * The inflation form of the constructor. Besides the listeners it also fetches the input
     * method manager that fadeBackground, close and focusPasswordField use.
     */
    public HideAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entering = false;
        passwordWatcher = new PasswordWatcher(this);
        pendingAction = new PendingRunnable(this);
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        guidePage = (LinearLayout) findViewById(R.id.guide_page);
        wrongPage = (LinearLayout) findViewById(R.id.wrong_page);
        guidePageConfirm = (TextView) findViewById(R.id.guide_page_confirm);
        guidePageConfirm.setOnClickListener(new GuideConfirmListener(this));
        mContainer = (LinearLayout) findViewById(R.id.layout_container);
        titleView = (TextView) findViewById(R.id.title);
       // 设置标题颜色为白色
        	titleView.setTextColor(-1);
        numberOne = (ImageView) findViewById(R.id.number_one);
        numberTwo = (ImageView) findViewById(R.id.number_two);
        numberThree = (ImageView) findViewById(R.id.number_three);
        numberFour = (ImageView) findViewById(R.id.number_four);
        passwordEdit = (EditText) findViewById(R.id.hide_app_password);
        passwordEdit.addTextChangedListener(passwordWatcher);
        // The phone-number class makes the soft keyboard show a numeric pad. The transformation
        // method masks the digits.
        passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setOnClickListener(new PasswordClickListener(this));
        summaryView = (TextView) findViewById(R.id.summary);
        // hideAnimation reads mContainer.getTop(), so initAnimation() must run after the container
        // lookup above.
        initAnimation();
    }

    /**
     * Called after a rejected entry. With a password set, oldPasswordWrong is checked before
     * confirmingNewPassword, and each flag is cleared so its message shows once. When neither flag
     * is set, the text stays as it is but still turns red. Without a password set, the generic
     * error and the enter title are shown.
     */
    final void goForward() {
        if (passwordSet) {
            if (oldPasswordWrong) {
                titleView.setText(R.string.hide_apps_old_password_title);
                summaryView.setText(R.string.old_password_wrong_title);
                oldPasswordWrong = false;
            } else if (confirmingNewPassword) {
                titleView.setText(R.string.hide_apps_old_password_title);
                summaryView.setText(R.string.confirm_new_password_wrong_title);
                confirmingNewPassword = false;
            }
        } else {
            summaryView.setText(R.string.hide_apps_password_error_message);
            titleView.setText(R.string.hide_apps_enter_title);
        }
        // Red marks the summary as an error.
        summaryView.setTextColor(Color.RED);
        // Both the typed value and the field are emptied, so the next attempt starts from nothing.
        password = null;
        passwordEdit.setText(null);

    }

    /**
     * From the guide it switches to the password container and focuses the field. Otherwise it
     * restores the mode's hint in the normal colour and empties the field.
     */
    final void back() {
        if (showingGuide) {
            guidePage.setVisibility(GONE);
            mContainer.setVisibility(VISIBLE);
            focusPasswordField();
            showingGuide = false;
        } else {
            if (passwordSet) {
                summaryView.setText(R.string.hide_apps_summary);
            } else {
                summaryView.setText(R.string.hide_apps_confirm_password);
            }
            // Gray, the normal summary colour, replaces the red shown after an error.
            summaryView.setTextColor(Color.GRAY);
            passwordEdit.setText(null);
        }

    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void show() {
        if (!visible && !entering) {
            Logger.log("HideAppsView", "start entering HideAppsView");
            entering = true;
            visible = true;
            setVisibility(VISIBLE);
            // The preference decides whether the guide page or the password container appears for
            // this opening.
            guideShown = AppPreferenceStore.isHideAppsGuidePage(mContext);
            if (!guideShown) {
                guidePage.setVisibility(VISIBLE);
                mContainer.setVisibility(GONE);
                guidePage.startAnimation(guideAnimation);
                showingGuide = true;
                Logger.log("HideAppsView", "showing guide page");
            } else {
                mContainer.setVisibility(VISIBLE);
            }
            // Reads storage only when nothing is cached. A stored value is kept Base64-encoded and
            // decoded to text here.
            if (savedPassword == null) {
                String storedPassword = AppPreferenceStore.getHideAppsPassword(mContext);
                if (storedPassword != null) {
                    savedPassword = Base64Codec.decodeToString(storedPassword).toString();
                }
            }
            // Title choice: a stored password with passwordSet gives the old-password title, and a
            // stored password without it gives the enter title. When nothing is stored,
            // passwordSet is forced false and the setting title is shown.
            if (savedPassword != null) {
                if (passwordSet) {
                    titleView.setText(R.string.hide_apps_old_password_title);
                } else {
                    titleView.setText(R.string.hide_apps_enter_title);
                    Logger.log("HideAppsView", "showing setting password page");
                }
            } else {
                passwordSet = false;
                titleView.setText(R.string.hide_apps_setting_title);
                Logger.log("HideAppsView", "showing entering password page");
            }
            summaryView.setText(R.string.hide_apps_summary);
            summaryView.setTextColor(-7829368);
            passwordEdit.setText("");
            fadeBackground(true);
            // Animates whichever page was made visible above.
            if (guideShown) {
                mContainer.startAnimation(showAnimation);
            } else {
                guidePage.startAnimation(showAnimation);
            }
        }
    }

    /**
     * True fades the overlay in and false fades it out. The animator path uses a blurred capture
     * of the launcher as the background, and the other path fades the whole view.
     */
    private void fadeBackground(boolean isfade) {
        if (isfade) {
            if (DeviceFeatures.useBackgroundAnimator()) {
                // The capture starts fully transparent; the animator's update listener receives
                // each value from 0 to 1 over the 500 ms.
                Bitmap bmp = launcher.captureBlurredBackground(15, false);
                Drawable bg = null;
                if (bmp != null) {
                    bg = new BitmapDrawable(getResources(), bmp);
                    bg.setAlpha(0);
                }
                // Chooses between setBackground and setBackgroundDrawable, which set the same
                // background through two platform methods.
                if (DeviceFeatures.hasNewBackgroundApi()) {
                    setBackground(bg);
                } else {
                    setBackgroundDrawable(bg);
                }
                // Cancelling first stops a fade that is still running from starting again over the
                // new range.
                backgroundAnimator.cancel();
                backgroundAnimator.setDuration(500L);
                backgroundAnimator.setFloatValues(0.0F, 1.0F);
                backgroundAnimator.start();
            } else {
                Utilities.startFadeAnimation(this, 0.0F, 1.0F, 300L);
                // Without the animator there is no end callback in this branch, so the field is
                // focused and the keyboard shown here, but only once the guide has been seen.
                if (visible && guideShown) {
                    passwordEdit.setFocusable(true);
                    passwordEdit.setFocusableInTouchMode(true);
                    passwordEdit.requestFocus();
                    mImm.showSoftInput(passwordEdit, 0);
                }
            }
        } else if (backgroundSet) {
            if (getBackground() instanceof BitmapDrawable) {
                if (DeviceFeatures.hasNewBackgroundApi()) {
                    setBackground(null);
                } else {
                    setBackgroundDrawable(null);
                }
            }
            backgroundSet = false;
        } else if (DeviceFeatures.useBackgroundAnimator()) {
                backgroundAnimator.cancel();
                backgroundAnimator.setDuration(300L);
                backgroundAnimator.setFloatValues(1.0F, 0.0F);
                backgroundAnimator.start();
        } else {
            Utilities.startFadeAnimation(this, 1.0F, 0.0F, 300L);
        }
    }

    // Touches above the title or below the password field close the view.
    public boolean onTouchEvent(MotionEvent event) {
        // Raw Y is compared with the on-screen tops of the title and the password field. With the
        // title top at 400 and the field top at 700, a touch at 350 or 800 closes the view and one
        // at 500 does not. Returning true consumes every touch, so nothing beneath reacts.
        float f = event.getRawY();
        int arrayOfInt1[] = new int[2];
        titleView.getLocationOnScreen(arrayOfInt1);
        int arrayOfInt2[] = new int[2];
        passwordEdit.getLocationOnScreen(arrayOfInt2);
        if ((f < arrayOfInt1[1]) || (f > arrayOfInt2[1])) {
            close();
        }
        return true;
    }

    /**
     * Runs before the input method sees the key, so Back closes the overlay rather than only
     * hiding the keyboard. Menu and Search are swallowed by returning true without dispatching
     * them, and every other key goes to normal dispatch.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        boolean result = true;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            close();
        } else if ((keyEvent.getKeyCode() != KeyEvent.KEYCODE_MENU) && (keyEvent.getKeyCode() != KeyEvent.KEYCODE_SEARCH)) {
            result = super.dispatchKeyEventPreIme(keyEvent);
        }
        return result;
    }

    public void close() {
        if (visible && !entering) {
            visible = false;
            // Every password string is nulled, so no entry stays in memory after closing.
            password = null;
            savedPassword = null;
            newPassword = null;
            tempPassword = null;
            confirmInput = null;
            if (mImm != null) {
                mImm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            // A visible wrong page is animated out and made invisible. Otherwise the preference is
            // read again to choose between the container and the guide.
            if (wrongPage.getVisibility() == VISIBLE) {
                wrongPage.startAnimation(hideAnimation);
                wrongPage.setVisibility(INVISIBLE);
            } else {
                if (AppPreferenceStore.isHideAppsGuidePage(mContext)) {
                    mContainer.startAnimation(hideAnimation);
                } else {
                    guidePage.startAnimation(hideAnimation);
                }
            }
            fadeBackground(false);
            clearFocus();
            Logger.log("HideAppsView", "close HideAppsView");
        }
    }

    /**
     * Creates an untitled folder, stores it through LoaderTask, and registers it with the
     * launcher. setLauncher must have been called first.
     */
    public FolderInfo createItem(Context context) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = "";
        LauncherModel.addItemWithDefaults(context, folderInfo, -102L, -2L, -1, -1);
        launcher.addFolder(folderInfo);
        return folderInfo;
    }

    public static boolean containsItem(long id) {
        boolean result = false;
        // Linear scan by id that returns false when there is no hidden folder. Each entry is cast
        // to ShortcutInfo.
        FolderInfo folderInfo = Launcher.findHiddenAppsFolder();
        if (folderInfo != null) {
            Iterator it = folderInfo.contents.iterator();
            while (it.hasNext()) {
                ShortcutInfo info = (ShortcutInfo) it.next();
                if (info.id == id) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean containsIntent(Intent intent) {
        boolean result = false;
        if (intent != null) {
            FolderInfo folderInfo = Launcher.findHiddenAppsFolder();
            if (folderInfo != null) {
                // Only class names are compared, not package names. A null component or a null
                // item class name never matches.
                for (int i = 0; i < folderInfo.count(); i++) {
                    ComponentName cn = intent.getComponent();
                    String name = folderInfo.getItem(i).getClassName();
                    if (name != null && cn != null && name.equals(cn.getClassName())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean containsApp(ShortcutInfo info) {
        boolean result = false;
        // Requires a non-null intent even though the comparison uses only getClassName(). It
        // matches when any folder entry has the same class name.
        if (info != null && info.intent != null) {
            FolderInfo folderInfo = Launcher.findHiddenAppsFolder();
            String srcCmp = info.getClassName();
            if (folderInfo != null) {
                for (int i = 0; i < folderInfo.count(); i++) {
                    if (srcCmp != null && srcCmp.equals(((ShortcutInfo) folderInfo.contents.get(i)).getClassName())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public boolean isShowing() {
        // True while entering as well, so callers treat an overlay that is still opening as
        // showing.
        return visible || entering;
    }

    public void focusPasswordField() {
        // Acts only after the guide has been seen and while the overlay is visible, so the
        // keyboard never appears over the guide.
        if (AppPreferenceStore.isHideAppsGuidePage(mContext) && visible && passwordEdit != null) {
            passwordEdit.setFocusable(true);
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
            if (mImm != null) {
                mImm.showSoftInput(passwordEdit, 0);
            }
        }
    }

    /**
     * Deltas are in pixels relative to the view's own position. The duration set on the
     * AnimationSet applies to every animation later added to it.
     */
    private AnimationSet createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta,
            float toYDelta, long duration) {
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        set.addAnimation(animation);
        set.setDuration(duration);
        set.setInterpolator(new AccelerateInterpolator());
        return set;
    }

    private void initAnimation() {
        if (showAnimation == null) {
            // Show slides up from one screen short side below to rest while fading in, all in 300
            // ms.
            showAnimation = createTranslateAnimation(0, 0, ScreenLayoutConfig.getScreenShortSide(), 0, 300);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            showAnimation.addAnimation(alphaAnimation);
            showAnimation.setInterpolator(new DecelerateInterpolator());
            showAnimation.setAnimationListener(new ShowAnimationListener(this));
        }
        if (hideAnimation == null) {
            // Hide slides down by the short side minus the container's top while fading out. With
            // a short side of 1080 and a top of 200, it moves 880 px.
            hideAnimation = createTranslateAnimation(0, 0, 0, ScreenLayoutConfig.getScreenShortSide() - mContainer.getTop(), 300);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            hideAnimation.addAnimation(alphaAnimation);
            hideAnimation.setInterpolator(new DecelerateInterpolator());
            hideAnimation.setAnimationListener(new HideAppsAnimationListener(this));
        }
        // Built on every call, unlike the null-checked animations. fadeBackground sets its
        // duration and range before each start.
        backgroundAnimator = new ValueAnimator();
        backgroundAnimator.setInterpolator(new LinearInterpolator());
        backgroundAnimator.addUpdateListener(new HideAppsAlphaListener(this));
        backgroundAnimator.addListener(new BackgroundEndListener(this));

        if (guideAnimation == null) {
            // The guide page only fades in over 300 ms and does not slide.
            guideAnimation = new AlphaAnimation(0, 1);
            guideAnimation.setDuration(300);
            guideAnimation.setAnimationListener(new GuideAnimationListener(this));
        }
    }

    public static void updateHiddenApps(ArrayList apps, Launcher launcher) {
        // Removes any hidden-folder items that match the given apps and then refreshes the folder.
        // It does nothing when no hidden folder exists.
        FolderInfo folderInfo = Launcher.findHiddenAppsFolder();
        if (folderInfo != null) {
            folderInfo.removeMatchingItems(apps, launcher);
            folderInfo.notifyDataSetChanged();
        }
    }

    /**
     * Chooses between the old-password flow and the first-time flow that show() and goForward()
     * follow.
     */
    public void setPasswordSet(boolean isPasswordSet) {
        passwordSet = isPasswordSet;
    }

}
