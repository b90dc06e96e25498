/*
 * Full-screen weather overlay placed on the launcher's drag layer over a blurred snapshot. It
 * shows the current city's conditions above either a forecast trend panel (mode 1) or a city
 * manager (mode 2), and one shared instance comes from getInstance. show() hides the tapped
 * widget, starts the launcher zoom, attaches the view and loads data on a background thread, after
 * which ShowWeatherTask fills the header and plays the enter animation. Icon or city-header taps
 * call switchMode, which slides one panel out while ModeSwitchAnimationListener brings the other
 * in. close() restores the widget, reverses the zoom and fades out, then ViewRemoveTask detaches
 * the view and calls recycle().
 */
package com.miui.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.ScreenLayoutConfig;
import com.miui.home.util.DeviceFeatures;
import com.miui.log.Logger;
import com.miui.mihome2.R;
import com.miui.weather.city.CityManagerView;
import com.miui.weather.city.SearchCityView;
import com.miui.weather.model.CityInfo;
import com.miui.weather.model.WeatherAndCityDataManager;
import com.miui.weather.model.WeatherResult;
import com.xiaomi.common.library.thread.TaskExecutor;
import com.xiaomi.common.library.util.DeviceUtils;

import java.util.List;

public class WeatherTrendAndCitySelectedView extends FrameLayout implements CitySelectionListener{
    /**
     * show() sets this when it attaches the view, and only ViewRemoveTask clears it, after
     * removal. It stays true through the exit fade.
     */
    static boolean sShowing = false;
    /**
     * Set by show() and cleared by close(). ScaleUpdateListener reads it to choose a slow
     * background fade-in or a near-instant one.
     */
    static boolean sAnimationEnabled = true;
    /**
     * Shared instance returned by getInstance. recycle() clears it, so the next call inflates a
     * fresh view.
     */
    private static WeatherTrendAndCitySelectedView sInstance = null;
    CityManagerView mCityManager;
    private SearchCityView mSearchCity;
    
    /**
     * Screen position of the widget passed to show(), read as an x, y pair by
     * prepareEnterAnimation.
     */
    private int[] mWidgetLocation;
    /**
     * The launcher widget passed to show(). show() hides it and close() makes it visible again.
     */
    private View mWidgetView;
    Launcher mLauncher;
    private ImageView mWeatherIcon;
    TextView mCityText;
    TextView mTemperatureText;
    TextView mWeatherText;
    ImageView mAutoLocationIcon;
    private LinearLayout mCityContainer;
    
    LinearLayout mTrendAndHotCityContainer;
    private ValueAnimator mScaleAnimator;
    //animation related
    Animation mIconTranslation;
    ViewTrend mTrendView;
    FrameLayout mTrendContainer;
    int mMode = 1; // 1 -trend, 2- city
    /**
     * Screen width divided by 720, used to scale the fixed offsets in prepareEnterAnimation. A
     * 1080 px wide screen gives 1.5.
     */
    private float mScale;
    /**
     * Intrinsic size of the default weather drawable, used as the icon size when computing the
     * enter offset.
     */
    private int mIconWidth;
    private int mIconHeight;
    private String mCityCode;
    String mCityName;
    /**
     * Guards show() and close() against each other. Fields written by the background load are not
     * covered by it.
     */
    private Object mLock = new Object();
    private static Bitmap sSnapshot = null;
    /**
     * Blurred launcher capture used as the background. recycle() frees it after the view has been
     * removed.
     */
    private Bitmap mBackgroundBitmap = null;
    /**
     * Written by loadWeather on the background thread. Read on the UI thread by ShowWeatherTask,
     * showTrend and ModeSwitchAnimationListener.
     */
    WeatherResult mWeather;
    CityInfo mCurrentCity;
    
    private Animation mAlphaAnimation = null;
    private Animation mScaleAnimation = null;
    
    AnimationSet mEnterSet = null;      //original icon => target position
    /**
     * Fade-and-grow entry for mode 2. mReturnSet reuses the same alpha and scale animation objects
     * at 200 ms to bring a panel in after a switch.
     */
    AnimationSet mEnterCitySet = null;
    AnimationSet mReturnSet = null;
    /**
     * Slides the outgoing panel right during a mode switch. Its end listener swaps the panels.
     */
    private AnimationSet mSlideSet = null;
    View mWeatherAndCityView;
    /**
     * The click listeners set this before switchMode; their taps are ignored until the new panel
     * has come in (ReturnAnimationListener).
     */
    boolean mSwitching = false;


    public WeatherTrendAndCitySelectedView(Context context) {
        super(context);
    }

    public WeatherTrendAndCitySelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherTrendAndCitySelectedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Inflates with no parent; show() attaches the view to the drag layer later. Once recycle()
     * clears sInstance, the next call inflates a fresh view.
     */
    public static WeatherTrendAndCitySelectedView getInstance(Context context) {
        if (sInstance == null) {
            sInstance = (WeatherTrendAndCitySelectedView) LayoutInflater.from(context).inflate(
                    R.layout.weather_trend_and_city_selected_view, null);
        }
        return sInstance;
    }

    /**
     * Closes the shared instance if one exists. On a view that is not showing, close() only makes
     * the widget visible again.
     */
    public static void dismissAll() {
        if (sInstance != null) {
            sInstance.close();
        }
    }

    /**
     * In city mode it closes only while the panel container is visible, which openSearch clears,
     * and only when the city manager's clearInput() returns false. Trend mode always closes. It
     * returns false on every path.
     */
    public static boolean dismissIfShowing() {
        if (sInstance != null) {
            if (sInstance.mMode == 2) {
                if (sInstance.mTrendAndHotCityContainer.getVisibility() == View.VISIBLE) {
                    boolean isProcessing = sInstance.mCityManager.clearInput();
                    if (!isProcessing) {
                        sInstance.close();
                    }
                }
            } else {    //trend mode
                sInstance.close();
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once per inflation. It reads the launcher from the application, then sets up sizes,
        // views and animations, and finally the background.
        mLauncher = ((LauncherApplication) getContext().getApplicationContext()).getLauncher();
        mScale = DeviceUtils.getScreenWidth() / 720f;
        mIconWidth = getResources().getDrawable(R.drawable.weather_type_default).getIntrinsicWidth();
        mIconHeight = getResources().getDrawable(R.drawable.weather_type_default).getIntrinsicHeight();
        findViews();
        initAnimation();
        // If no blurred capture is returned, a black fill at alpha 0xc8 (200 of 255) is used
        // instead. ScaleUpdateListener later overwrites the background alpha frame by frame,
        // starting from 0.
        mBackgroundBitmap = mLauncher.captureBlurredBackground(6, !mLauncher.isInEditingAnimation());
        if (mBackgroundBitmap != null) {
            setBackground(new BitmapDrawable(getResources(), mBackgroundBitmap));
        } else {
            setBackgroundColor(Color.BLACK);
            getBackground().setAlpha(0xc8);
        }
    }

    @Override
    public void setBackground(final Drawable drawable) {
        if (DeviceFeatures.supportsSetBackground()) {
            super.setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private void findViews() {
        mTrendContainer = (FrameLayout) findViewById(R.id.weather_trend_view);
        mTrendView = (ViewTrend) findViewById(R.id.weather_cycle_trend_view);
        
        mSearchCity = (SearchCityView) findViewById(R.id.city_search_container);
        mTrendAndHotCityContainer = (LinearLayout) findViewById(R.id.weather_trend_and_hot_city_container);
        // Setting click listeners makes these views clickable. Taps on them are consumed there and
        // never reach onTouchEvent, which would close the overlay.
        mTrendAndHotCityContainer.setOnClickListener(new TrendContainerClickListener(this));
        mSearchCity.setOnClickListener(new SearchClickListener(this));
        
        mCityManager = (CityManagerView) findViewById(R.id.weather_city_manager);
        
        //city and weather view
        mWeatherAndCityView = findViewById(R.id.weather_and_city_view);
        mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
        // Tapping the icon switches to trend mode, and tapping the city header switches to city
        // mode.
        mWeatherIcon.setOnClickListener(new WeatherIconClickListener(this));
        
        
        mCityText = (TextView) findViewById(R.id.city);
        mCityText.setMaxWidth((int) getContext().getResources().getDimension(
                R.dimen.weather_detail_info_top_city_textview_max_width));
        mTemperatureText = (TextView) findViewById(R.id.temprature);
        mWeatherText = (TextView) findViewById(R.id.weather);
        mAutoLocationIcon = (ImageView) findViewById(R.id.auto_location_icon);
        mCityManager.setupViews(this);
        mCityContainer = (LinearLayout) findViewById(R.id.city_container);
        mCityContainer.setOnClickListener(new CityContainerClickListener(this));
    }

    /**
     * Only records the mode. switchMode is what animates a change.
     */
    public void setMode(int mode) {
        mMode = mode;
    }


    //Init all animations
    private void initAnimation() {
        initScaleAnimator();
        if (mAlphaAnimation == null) {
            mAlphaAnimation = new AlphaAnimation(0,1);
        }
        if(mScaleAnimation == null) {
            // Grows from 30% to full size about the view's centre.
            mScaleAnimation = new ScaleAnimation(0.3f,1,0.3f,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        }
        if(mEnterCitySet==null) {
            mEnterCitySet = new AnimationSet(true);
            mEnterCitySet.addAnimation(mAlphaAnimation);
            mEnterCitySet.addAnimation(mScaleAnimation);
            mEnterCitySet.setDuration(300);
            mEnterCitySet.setAnimationListener(new ReturnAnimationListener(this));
        }
        if(mReturnSet==null) {
            mReturnSet = new AnimationSet(true);
            mReturnSet.addAnimation(mAlphaAnimation);
            mReturnSet.addAnimation(mScaleAnimation);
            mReturnSet.setDuration(200);
            mReturnSet.setAnimationListener(new ReturnAnimationListener(this));
        }
        if(mSlideSet == null) {
            // Moves right by the screen's short side, in absolute pixels, over 300 ms with
            // acceleration, so the outgoing panel leaves the screen.
            mSlideSet = createSlideAnimation(0.0f, ScreenLayoutConfig.getScreenShortSide(), 0.0f, 0.0f, 300);
            mSlideSet.setAnimationListener(new ModeSwitchAnimationListener(this));
        }
    }

    /**
     * Builds mEnterSet so the container starts displaced by the gap between a fixed point on the
     * widget and the centred icon, then glides into place. Needs mWidgetLocation from show() and a
     * laid-out icon.
     */
    final void prepareEnterAnimation() {
        int[] iconLocation = new int[2];
        mWeatherIcon.getLocationOnScreen(iconLocation);
        // X is taken as the horizontally centred icon rather than the measured one. Y is the
        // icon's measured top plus half its height.
        iconLocation[0] = (DeviceUtils.getScreenWidth() - mIconWidth) / 2;
        iconLocation[1] = iconLocation[1] + mIconHeight / 2;
        // 217 and 177 are offsets on a 720-wide layout, scaled by mScale. At 1.5 they become about
        // 325 and 265 px.
        int targetX = (int)(mWidgetLocation[0] + 217 * mScale);     //fixed position
        int targetY = (int)(mWidgetLocation[1] + 177 * mScale);
        int[] targetLocation = new int[] { targetX, targetY };
        // Runs from that offset to zero, so the container ends in its laid-out place.
        mIconTranslation = new TranslateAnimation(targetLocation[0] - iconLocation[0], 0,
                targetLocation[1] - iconLocation[1], 0);
        mEnterSet = new AnimationSet(true);
        mEnterSet.addAnimation(new AlphaAnimation(0, 1));
        mEnterSet.addAnimation(mIconTranslation);
        mEnterSet.setDuration(300);
        mEnterSet.setInterpolator(new DecelerateInterpolator());
    }

    private void initScaleAnimator() {
        // mScaleAnimator exists only when this feature flag is on. Every other use checks the same
        // flag before touching it.
        if (DeviceFeatures.isScaleAnimationEnabled()) {
            mScaleAnimator = new ValueAnimator();
            mScaleAnimator.setInterpolator(new LinearInterpolator());
            mScaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        }
    }

    private void startScaleAnimator() {
        // Runs 0 to 1.9 over 500 ms at constant speed: about 263 ms shrinking the screen content,
        // then about 237 ms fading the background in. cancel() first stops a reverse run that is
        // still in progress.
        if (DeviceFeatures.isScaleAnimationEnabled()) {
            mScaleAnimator.cancel();
            mScaleAnimator.setDuration(500);
            mScaleAnimator.setFloatValues(0f, 1.9f);
            mScaleAnimator.start();
        }
    }

    private boolean restoreScale() {
        // Resets at once when the device calls for it, and otherwise plays the reverse animation.
        // Both paths return true.
        if (DeviceFeatures.shouldRestoreScaleImmediately()) {
            return animateScale(false);
        } else {
            return animateScale(true);
        }
    }

    private boolean animateScale(boolean isEnterOrExit) {
        if (DeviceFeatures.isScaleAnimationEnabled()) {
            mScaleAnimator.cancel();
            // Reverse run from 1.9 to 0 over 400 ms. Because close() clears sAnimationEnabled
            // first, alpha stays 255 until the value drops below 1.1. It then fades out in about
            // 21 ms, and the screen content grows back to full size.
            if (isEnterOrExit) {
                mScaleAnimator.setDuration(400);
                mScaleAnimator.setFloatValues(1.9f, 0f);
                mScaleAnimator.start();
            } else {
                // The immediate path resets only the screen content scale and leaves the
                // background alpha as it was.
                mLauncher.getScreenContent().setScaleX(1.0f);
                mLauncher.getScreenContent().setScaleY(1.0f);
            }
        }
        return true;
    }

    private AnimationSet createSlideAnimation(float startX, final float endX, float startY, float endY, long duration) {
        // Pixel offsets on an accelerating curve, with the duration supplied by the caller.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(startX, endX, startY, endY));
        set.setDuration(duration);
        set.setInterpolator(new AccelerateInterpolator());
        return set;
    }
    
    final void recycle() {
        // Must run only after the view is detached, as ViewRemoveTask does, because the background
        // drawable holds the bitmap freed here. Removing the set listeners stops late
        // animation-end callbacks from acting on this view. Clearing sInstance makes the next
        // getInstance inflate a new one.
        if (sSnapshot != null && !sSnapshot.isRecycled()) {
            sSnapshot.recycle();
            sSnapshot = null;
        }
        if(mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
        mCityManager.clearListener();
        mTrendView.recycleBitmaps();
        mSlideSet.setAnimationListener(null);
        mReturnSet.setAnimationListener(null);
        mEnterCitySet.setAnimationListener(null);
        if (sInstance != null) {
            sInstance = null;
        }
    }

    final void switchMode(int targetMode) {
        setMode(targetMode);
        // The target mode picks the panel that leaves. Mode 1 slides the city manager out; mode 2
        // hides it and slides the trend container out. ModeSwitchAnimationListener shows the other
        // panel when the slide ends.
        switch(mMode) {
            case 1:
                mCityManager.startAnimation(mSlideSet);
                break;
            case 2:
                mCityManager.setVisibility(View.INVISIBLE);
                mTrendContainer.startAnimation(mSlideSet);
                break;
        }
    }

    @Override
    public void openSearch() {
        // Reads the city manager's input position before hiding its container, then shows the
        // search panel. The panel starts displaced by the vertical gap between the two inputs (600
        // and 200 give 400 px) and glides up over 400 ms.
        int[] location1 = new int[2];
        mCityManager.keyInput.getLocationOnScreen(location1);
        mTrendAndHotCityContainer.setVisibility(View.INVISIBLE);
        mCityManager.clearListener();
        mSearchCity.setVisibility(View.VISIBLE);
        mSearchCity.setupViews(this);
        int[] location2 = new int[2];
        mSearchCity.keyInput.getLocationOnScreen(location2);
        int offsetY = location1[1]-location2[1];
        TranslateAnimation translation = new TranslateAnimation(0,0,offsetY,0);
        translation.setDuration(400);
        mSearchCity.startAnimation(translation);
    }

    public void show(int mode, int[] location, View view) {
        // location needs at least two entries and view must be non-null. The mode is set before
        // attaching, so ShowWeatherTask, posted by the background load, enters the right panel.
        synchronized (mLock) {
            if (!sShowing) {
                mWidgetView = view;
                mWidgetView.setVisibility(View.INVISIBLE);
                mWidgetLocation = location;
                Logger.info("WeatherTrendAndCitySelectedView", "open...");
                sShowing = true;
                sAnimationEnabled = true;
                setMode(mode);
                startScaleAnimator();
                mLauncher.getDragLayer().addView(this); 
                // Loading runs off the UI thread, and the UI update returns through
                // ShowWeatherTask.
                TaskExecutor.runInBackground(new LoadWeatherTask(this));
            }
        }
    }

    @Override
    public void close() {
        synchronized (mLock) {
            Logger.info("WeatherTrendAndCitySelectedView", "mWidgetView is " + mWidgetView);
            // The widget is restored even when the overlay is not showing.
            if (mWidgetView != null) {        
                mWidgetView.setVisibility(View.VISIBLE);
            }
            if (sShowing) {
                mTrendView.startExitAnimation();
                if (mMode == 2) {
                    mCityManager.hideKeyboard();
                }
                // Cleared before restoreScale, so the reverse scale run uses the fast background
                // fade in ScaleUpdateListener.
                sAnimationEnabled = false;
                restoreScale();
                Animation exitAnimation = new AlphaAnimation(1,0);
                exitAnimation.setDuration(200);
                mWeatherAndCityView.startAnimation(exitAnimation);
                // Removal waits out the 200 ms fade. sShowing stays true until then, so show() is
                // ignored in between.
                postDelayed(new ViewRemoveTask(this),200);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child consumed reach here. A down event closes the overlay, and
        // returning true keeps the rest of the gesture here, away from the launcher beneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            close();
        }
        return true;
    }
    
    final void loadCurrentCity() {
        // Runs on the background thread and takes the first stored city as current. A null or
        // empty list leaves the city fields as they were.
        List<CityInfo> allCities = WeatherAndCityDataManager.getAllCities(mContext);
        if (allCities == null || allCities.isEmpty()) {
            return;
        } 
        mCurrentCity = allCities.get(0);  
        mCityCode = mCurrentCity.cityCode;
        mCityName = mCurrentCity.name;
    }

    public void loadWeather() {
        // Reads the stored result and posts ShowWeatherTask to the UI thread. It then starts an
        // async refresh with no callback, so this view shows only the stored data.
        mWeather = WeatherAndCityDataManager.getWeatherInfo(mContext, mCityCode, 5);
        TaskExecutor.runOnUiThread(new ShowWeatherTask(this));
        WeatherAndCityDataManager.loadWeatherAsync(mContext, mCityCode, 5, false, null);
    }

    public void showTrend() {
        // Called by the trend tasks 200 ms after entry. Without forecast data the chart is left as
        // it is.
        if (mWeather != null && mWeather.forecastList != null && !mWeather.forecastList.isEmpty()) {
            mTrendView.setTrendData(mWeather.forecastList);
            mTrendContainer.setVisibility(View.VISIBLE);
            mTrendView.startEnterAnimation();
        }
    }
    
    public static boolean isShowing() {
        return sShowing;
    }

    /**
     * weatherType must be a decimal number. Null or non-numeric input throws NumberFormatException, which
     * is caught and leaves the icon unchanged. Numbers outside 0..24 get the default icon.
     */
    final void setWeatherIcon(String weatherType) {
        try {
            switch (Integer.valueOf(weatherType)) {
                case 0:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_sunny);
                    break;
                case 1:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_cloudy);
                    break;
                case 2:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_overcast);
                    break;
                case 3:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_fog);
                    break;
                case 4:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_strong_rainstorm);
                    break;
                case 5:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_heavy_rainstorm);
                    break;
                case 6:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_rainstorm);
                    break;
                case 7:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_t_storm);
                    break;
                case 8:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_rain_showers);
                    break;
                case 9:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_heavy_rain);
                    break;
                case 10:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_modetate_rain);
                    break;
                case 11:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_light_rain);
                    break;
                case 12:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_sleet);
                    break;
                case 13:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_blizzard);
                    break;
                case 14:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_snow_showers);
                    break;
                case 15:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_heavy_snow);
                    break;
                case 16:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_moderate_snow);
                    break;
                case 17:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_light_snow);
                    break;
                case 18:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_strong_duststorm);
                    break;
                case 19:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_duststorm);
                    break;
                case 20:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_dust);
                    break;
                case 21:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_blowing_sand);
                    break;
                case 22:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_hailstone);
                    break;
                case 23:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_floating_dust);
                    break;
                case 24:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_haze);
                    break;
                default:
                    mWeatherIcon.setImageResource(R.drawable.weather_type_default);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
