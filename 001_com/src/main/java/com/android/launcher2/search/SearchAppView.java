/*
 * Shows a T9 keypad over the launcher that searches installed apps as digits are typed and lists
 * matches in a three-column grid. show toggles the view with a blurred, fading background and
 * slide animations. The animating flag turns further show calls into no-ops until an end listener
 * or onHidden clears it. Each digit rewrites the text, which fires afterTextChanged to query
 * T9SearchManager under this view's lock, the same lock RecentAppsLoader holds while loading
 * recent apps. Tapping a result hides the view and posts message 2; a long press finds the item,
 * scrolls the workspace and posts message 1.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.android.launcher2.FavoritesContract;
import com.android.launcher2.ItemQuery;
import com.android.launcher2.ItemInfo;
import com.android.launcher2.Launcher;
import com.android.launcher2.DeviceUtils;
import com.android.launcher2.Utilities;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome2.R;
import com.xiaomi.common.library.thread.ThreadUtils;

import java.util.List;

import miui.mihome.t9.T9SearchManager;

/**
 * Provide an input pad for user to search already imported apps in launcher. An user can
 * locate an app on the workspace by long-pressing a searching result in this view.
 * 
 */
public class SearchAppView extends RelativeLayout
        implements TextWatcher, View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PadButtonPressListener {
    private final String TAG = "MiHomeLog-" + SearchAppView.class.getSimpleName();

    private LinearLayout inputPad;
    private LinearLayout inputPadFirstLine;
    private LinearLayout inputPadSecondLine;
    private LinearLayout inputPadThirdLine;
    private LinearLayout inputPadFourthLine;
    /**
     * Package-visible because BackgroundFadeListener sets its alpha together with the background.
     */
    ImageView inputPadDivider;
    private TextView searchEdit;
    private GridView searchResultGrid;
    /**
     * Target state, set at the start of show before any animation runs; isShowing reports it.
     */
    private boolean showing;
    /**
     * Per instance: the first typed digit blanks the hint, and it stays blank after that.
     */
    private boolean hintCleared = false;
    /**
     * Created in onFinishInflate and reused for both directions; it has no target and only drives
     * BackgroundFadeListener.
     */
    private ValueAnimator fadeAnimator;

    /**
     * Receives the delayed messages posted by onItemClick and locateAppOnScreen, so they arrive
     * after the 300 ms hide animation or the workspace scroll.
     */
    final Handler mHandler;
    /**
     * Built in the constructor before inflation, because the RecentAppsLoader started there may
     * post results to it at any later time.
     */
    SearchAppAdapter adapter;
    /**
     * Must be set through setLauncher before show or createWindowLayoutParams, since both
     * dereference it.
     */
    Launcher launcher;

    /** Ignores further show/hide requests while an animation is executing */
    private boolean animating = false;

    public SearchAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new SearchAppHandler(this);
        adapter = new SearchAppAdapter(getContext());
        setClickable(true);
        // Loads recent apps at once, so the grid has content the first time the view is shown.
        ThreadUtils.runInBackground(new RecentAppsLoader(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (DeviceUtils.isDesireHd()) {
            // This device gets a fixed background color in place of the usual one; onHidden does
            // not remove it because it is not a BitmapDrawable.
            setBackgroundColor(0xee181818);
        }
        inputPad = (LinearLayout) findViewById(R.id.input_pad);
        searchEdit = ((TextView) findViewById(R.id.search_content));
        searchEdit.addTextChangedListener(this);
        // The hint is shown only once: the preference is turned off right after, so later
        // inflations start with no hint.
        if (UserPreferenceManager.isT9SearchContentHintEnabled(mContext)) {
            searchEdit.setHint(R.string.search_app_edit_text);
            UserPreferenceManager.setT9SearchContentHintEnabled(mContext, false);
        }
        searchResultGrid = ((GridView) findViewById(R.id.search_result));
        searchResultGrid.setAdapter(adapter);
        searchResultGrid.setOnItemClickListener(this);
        searchResultGrid.setOnItemLongClickListener(this);
        searchResultGrid.setNumColumns(3);
        searchResultGrid.setFocusable(false);
        if (SdkUtils.isBeforeIcs() || DeviceUtils.isSonyLt18i()) {
            searchResultGrid.setVerticalFadingEdgeEnabled(false);
        }
        setOnClickListener(this);

        inputPadDivider = (ImageView)findViewById(R.id.input_pad_divider);
        inputPadFirstLine = (LinearLayout)findViewById(R.id.input_pad_first_line);
        inputPadSecondLine = (LinearLayout)findViewById(R.id.input_pad_second_line);
        inputPadThirdLine = (LinearLayout)findViewById(R.id.input_pad_third_line);
        inputPadFourthLine = (LinearLayout)findViewById(R.id.input_pad_fourth_line);
        // Keypad buttons are wired only when the layout contains R.id.one; setupKeypadListeners
        // then expects all twelve ids to exist.
        if (findViewById(R.id.one) != null) {
            setupKeypadListeners();
        }
        // The delete button's long click is wired separately, including layouts without keypad
        // listeners.
        View delView = findViewById(R.id.del);
        if (delView != null) {
            delView.setOnLongClickListener(this);
        }
        fadeAnimator = new ValueAnimator();
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(new BackgroundFadeListener(this));
    }

    /**
     * Routes clicks from the ten digits, delete and exit to onClick; a missing id would make
     * findViewById return null and throw.
     */
    private void setupKeypadListeners() {
        int[] buttonIds = new int[] {
                R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine, R.id.zero, R.id.del, R.id.exit
        };
        for (int id : buttonIds) {
            View v = findViewById(id);
            v.setOnClickListener(this);
        }
    }
    
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Builds window params for showing this view in its own window, sized from the launcher's
     * params and translucent so the background can show through. On Honeycomb and later with
     * high-end graphics, the window is hardware accelerated. Otherwise it dims what lies behind it
     * with a dimAmount of 0.75. The window sits at the bottom left, and soft input neither changes
     * state nor resizes it.
     */
    public WindowManager.LayoutParams createWindowLayoutParams(LayoutParams launcherParams) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(launcherParams.width,
                launcherParams.height,
                WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                PixelFormat.TRANSLUCENT);

        Display display = ((WindowManager) launcher.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        if (SdkUtils.isHoneycombOrLaterCompat() && Utilities.isHighEndGfx(display)) {
            lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        } else {
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.75f;
        }
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.setTitle("RecentsPanel");
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        return lp;
    }

    public void show(boolean show) {
        // Acts only when the requested state differs from showing and no animation runs; a call
        // made during an animation is dropped, not queued.
        if (show != showing && !animating) {
            animating = true;
            // showing flips at once, so isShowing reports the target state while the animation is
            // still playing.
            showing = show;
            animateFade(show);
            if (show) {
                // Clearing the text runs afterTextChanged, which empties the grid;
                // RecentAppsLoader then refills it when recent apps exist.
                searchEdit.setText("");
                setVisibility(View.VISIBLE);
                // The results' launch intents are read again, as the home screen holds them now.
                ThreadUtils.runInBackground(new SearchLoadRunnable(this, mContext));
                ThreadUtils.runInBackground(new RecentAppsLoader(this));
                // Honeycomb and later slide the four key rows one by one; older versions slide the
                // whole pad.
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    slideInInputPad();
                } else {
                    slideInPanel();
                }
            } else {
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    slideOutInputPad();
                } else {
                    slideOutPanel();
                }
            }
        }
    }

    /**
     * On Honeycomb and later, showing sets a blurred capture of the launcher as the background,
     * starting at alpha 0. fadeAnimator then runs it from 0 to 1 over 300 ms through
     * BackgroundFadeListener. If no capture comes back, the background is cleared and only the
     * divider fades. Hiding runs the same animator from 1 to 0. Older versions fade the whole view
     * with Utilities.startFadeAnimation.
     */
    private void animateFade(boolean show) {
        if (show) {
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                Drawable drawable = null;
                Bitmap bitmap = launcher.captureBlurredBackground(15, false);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setAlpha(0);
                }
                if (SdkUtils.isJellyBeanOrLater()) {
                    setBackground(drawable);
                } else {
                    setBackgroundDrawable(drawable);
                }
                // Cancelling first stops a fade still running in the other direction before its
                // values are replaced.
                fadeAnimator.cancel();
                fadeAnimator.setDuration(300);
                fadeAnimator.setFloatValues(0, 1);
                fadeAnimator.start();

                // The grid and the search field share one AlphaAnimation, so they fade in together
                // with the background.
                Animation a = new AlphaAnimation(0, 1);
                a.setDuration(300);
                searchResultGrid.setAnimation(a);
                searchEdit.setAnimation(a);
            } else {
                Utilities.startFadeAnimation(this, 0f, 1f, 300);
            }
        } else {
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                fadeAnimator.cancel();
                fadeAnimator.setDuration(300);
                fadeAnimator.setFloatValues(1, 0);
                fadeAnimator.start();

                Animation a = new AlphaAnimation(1, 0);
                a.setDuration(300);
                searchResultGrid.setAnimation(a);
                searchEdit.setAnimation(a);
            } else {
                Utilities.startFadeAnimation(this, 1f, 0f, 300);
            }
        }
    }

    /**
     * Each key row starts shifted down by the pad height minus the row's top, which is its
     * distance from the pad's bottom edge, and moves to 0 over 300 ms. Example: with a pad height
     * of 400 and a second-row top of 100, that row starts 300 pixels lower. Only the fourth row
     * carries ShowAnimationEndListener, so animating clears when that row's animation ends.
     */
    private void slideInInputPad() {
        AnimationSet moveAnim = new AnimationSet(false);
        moveAnim.setDuration(300);

        TranslateAnimation moveTransAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadFirstLine.getTop(),
                Animation.ABSOLUTE, 0f);

        moveAnim.addAnimation(moveTransAnim);
        inputPadFirstLine.startAnimation(moveAnim);

        AnimationSet moveAnim1 = new AnimationSet(false);
        moveAnim1.setDuration(300);

        TranslateAnimation moveTransAnim1 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadSecondLine.getTop(),
                Animation.ABSOLUTE, 0f);
        moveAnim1.addAnimation(moveTransAnim1);
        moveAnim1.setStartTime(100);
        inputPadSecondLine.startAnimation(moveAnim1);

        AnimationSet moveAnim2 = new AnimationSet(false);
        moveAnim2.setDuration(300);

        TranslateAnimation moveTransAnim2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadThirdLine.getTop(),
                Animation.ABSOLUTE, 0f);
        moveAnim2.addAnimation(moveTransAnim2);
        moveAnim2.setStartTime(200);
        inputPadThirdLine.startAnimation(moveAnim2);

        AnimationSet moveAnim3 = new AnimationSet(false);
        moveAnim3.setDuration(300);

        TranslateAnimation moveTransAnim3 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadFourthLine.getTop(),
                Animation.ABSOLUTE, 0f);
        moveAnim3.addAnimation(moveTransAnim3);
        moveAnim3.setAnimationListener(new ShowAnimationEndListener(this));
        moveAnim3.setStartTime(300);
        inputPadFourthLine.startAnimation(moveAnim3);
    }

    /**
     * Slides the whole pad up from one pad height below its place; HideAnimationEndListener clears
     * animating when the slide ends.
     */
    private void slideInPanel() {
        AnimationSet moveAnim = new AnimationSet(false);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight(),
                Animation.ABSOLUTE, 0f);
        moveAnim.addAnimation(moveAnimation);
        moveAnim.setDuration(300);
        moveAnim.setAnimationListener(new HideAnimationEndListener(this));
        inputPad.startAnimation(moveAnim);
    }

    /**
     * Called by the animation end listeners so that show accepts requests again.
     */
    final void resetAnimating() {
        animating = false;
    }

    /**
     * Mirror of slideInInputPad: each row moves from 0 down by the pad height minus its top. The
     * fourth row carries HideEndListener.
     */
    private void slideOutInputPad() {
        AnimationSet moveAnim = new AnimationSet(false);
        moveAnim.setDuration(300);

        TranslateAnimation moveTransAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadFirstLine.getTop());

        moveAnim.addAnimation(moveTransAnim);
        inputPadFirstLine.startAnimation(moveAnim);

        AnimationSet moveAnim1 = new AnimationSet(false);
        moveAnim1.setDuration(300);

        TranslateAnimation moveTransAnim1 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadSecondLine.getTop());
        moveAnim1.addAnimation(moveTransAnim1);
        moveAnim1.setStartTime(100);
        inputPadSecondLine.startAnimation(moveAnim1);

        AnimationSet moveAnim2 = new AnimationSet(false);
        moveAnim2.setDuration(300);

        TranslateAnimation moveTransAnim2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadThirdLine.getTop());
        moveAnim2.addAnimation(moveTransAnim2);
        moveAnim2.setStartTime(200);
        inputPadThirdLine.startAnimation(moveAnim2);

        AnimationSet moveAnim3 = new AnimationSet(false);
        moveAnim3.setDuration(300);

        TranslateAnimation moveTransAnim3 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight() - inputPadFourthLine.getTop());
        moveAnim3.addAnimation(moveTransAnim3);
        moveAnim3.setAnimationListener(new HideEndListener(this));
        moveAnim3.setStartTime(300);
        inputPadFourthLine.startAnimation(moveAnim3);
    }

    /**
     * Slides the whole pad down by its own height, with HideEndListener attached.
     */
    private void slideOutPanel() {
        AnimationSet moveAnim = new AnimationSet(false);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, inputPad.getHeight());
        moveAnim.addAnimation(moveAnimation);
        moveAnim.setDuration(300);
        moveAnim.setAnimationListener(new HideEndListener(this));
        inputPad.startAnimation(moveAnim);
    }

    /**
     * Finishes a hide: the view goes GONE and drops only a BitmapDrawable background, so it no
     * longer holds the blurred capture. It then clears animating.
     */
    final void onHidden() {
        setVisibility(View.GONE);
        if (getBackground() instanceof BitmapDrawable) {
            if (SdkUtils.isJellyBeanOrLater()) {
                setBackground(null);
            } else {
                setBackgroundDrawable(null);
            }
        }
        animating = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Acts on press only and ignores release, using the same button mapping as onClick.
     */
    @Override
    public void onPadButtonPressed(View padButton, boolean isPressed) {
        if (isPressed) {
            switch (padButton.getId()) {
            case R.id.one:
                appendDigit("1");
                break;
            case R.id.two:
                appendDigit("2");
                break;
            case R.id.three:
                appendDigit("3");
                break;
            case R.id.four:
                appendDigit("4");
                break;
            case R.id.five:
                appendDigit("5");
                break;
            case R.id.six:
                appendDigit("6");
                break;
            case R.id.seven:
                appendDigit("7");
                break;
            case R.id.eight:
                appendDigit("8");
                break;
            case R.id.nine:
                appendDigit("9");
                break;
            case R.id.zero:
                appendDigit("0");
                break;
            case R.id.exit:
                show(false);
                break;
            case R.id.del:
                deleteLastChar();
                break;
            default:
                Log.e(TAG, "Unexpected onTouch(ACTION_DOWN) event from: " + padButton);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float y = event.getY();
            int[] grid = new int[2];
            searchResultGrid.getLocationOnScreen(grid);
            int[] edit = new int[2];
            searchEdit.getLocationOnScreen(edit);
            if (y < grid[1] && y > edit[1]) {
                show(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.one:
            appendDigit("1");
            break;
        case R.id.two:
            appendDigit("2");
            break;
        case R.id.three:
            appendDigit("3");
            break;
        case R.id.four:
            appendDigit("4");
            break;
        case R.id.five:
            appendDigit("5");
            break;
        case R.id.six:
            appendDigit("6");
            break;
        case R.id.seven:
            appendDigit("7");
            break;
        case R.id.eight:
            appendDigit("8");
            break;
        case R.id.nine:
            appendDigit("9");
            break;
        case R.id.zero:
            appendDigit("0");
            break;
        case R.id.exit:
            show(false);
            break;
        case R.id.del:
            deleteLastChar();
            break;
        default:
            Log.e(TAG, "Unexpected onTouch(ACTION_DOWN) event from: " + v);
        }
    }

    /**
     * Rebuilds the whole text, and setText fires afterTextChanged, so each digit runs a new T9
     * query at once; "12" plus "3" becomes "123".
     */
    private void appendDigit(String d) {
        searchEdit.setText(searchEdit.getText() + d);
        if (!hintCleared) {
            searchEdit.setHint("");
            hintCleared = true;
        }
    }

    /**
     * No-op on empty text. Otherwise it drops the last character, for example "123" becomes "12",
     * which runs the query again. Deleting the only character leaves empty text, and the grid is
     * cleared.
     */
    private void deleteLastChar() {
        CharSequence text = searchEdit.getText();
        if (!TextUtils.isEmpty(text)) {
            String typed = text.toString();
            searchEdit.setText(typed.subSequence(0, typed.length() - 1));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        switch (v.getId()) {
        case R.id.search_content:
            searchEdit.setCursorVisible(true);
            break;
        case R.id.del:
            searchEdit.setText("");
            handled = true;
            break;
        default:
            break;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides first; the 300 ms message delay matches the hide animation.
        show(false);
        // message 2: the clicked result view
        Message msg = mHandler.obtainMessage(2, view);
        mHandler.sendMessageDelayed(msg, 300);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the SearchAppItemInfo set in SearchAppIcon.create; the long press is always
        // consumed.
        SearchAppItemInfo info = (SearchAppItemInfo) view.getTag();
        locateAppOnScreen(info);
        show(false);
        return true;
    }
    
    private void locateAppOnScreen(SearchAppItemInfo info) {
        // A null result is only logged, and the caller still hides the view.
        ItemInfo itemInfo = findItemInfo(info);
        if (itemInfo == null) {
            Log.e(TAG, "locationAppOnScreen()-Can't find ItemInfo" + info);
        } else {
            int delay = 300;
            // -100: the item lies directly on the desktop
            if (itemInfo.container == -100L) {
                int screen = launcher.getWorkspace().getScreenIndexById(itemInfo.screenId);
                launcher.getWorkspace().snapToScreen(screen);

                int animationDuration = launcher.getWorkspace().getScroller().getDuration();
                // The delay is the larger of 300 ms and the workspace scroll duration: a 450 ms
                // scroll gives 450. Items in other containers keep 300 with no scroll.
                delay = delay > animationDuration ? delay : animationDuration;
            }
            // message 1: the item to locate
            Message msg = mHandler.obtainMessage(1, itemInfo);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    private ItemInfo findItemInfo(SearchAppItemInfo info) {
        // The selection is built by joining the numeric id into the query text.
        Cursor c = mContext.getContentResolver().query(FavoritesContract.CONTENT_URI,
                ItemQuery.COLUMNS,
                "favorites._id=" + info.id, null, null);
        ItemInfo item = null;
        try {
            // No matching row leaves item null.
            if (c.moveToNext()) {
                item = new ItemInfo(c);
                long containerId = item.container;
                // Items not on the desktop (-100) or hotseat (-101) are resolved to their container
                if (containerId != -100L && containerId != -101L) {
                    Cursor containerCursor = mContext.getContentResolver().query(
                            FavoritesContract.CONTENT_URI,
                            ItemQuery.COLUMNS,
                            "favorites._id=" + containerId,
                            null, null);
                    try {
                        if (containerCursor.moveToNext()) {
                            // For an item inside a container, the container's row replaces it, so
                            // the record returned is the one placed on the desktop or hotseat; if
                            // that row is missing, the item itself is kept.
                            item = new ItemInfo(containerCursor);
                        }
                    } finally {
                        if (containerCursor != null) {
                            containerCursor.close();
                        }
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            adapter.setItems(null);
        } else {
            // The query runs on the calling thread while holding this view's monitor, the same one
            // RecentAppsLoader takes, so the two never run at once; the converted matches replace
            // the grid's list.
            synchronized (this) {
                long stamp = System.currentTimeMillis();
                List results = T9SearchManager.getInstance().query(s.toString()).getItems(true);
                results = SearchAppItemInfo.toAppItems(mContext, results);
                adapter.setItems(results);
            }
        }
    }
}
