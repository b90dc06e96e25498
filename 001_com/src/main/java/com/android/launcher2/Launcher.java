/*
 * Hosts the home screen as one activity that either hands off at once or builds and runs the whole
 * desktop. When onCreate does not redirect to a setup or partner activity and finish, it inflates
 * the layout, links every view to one DragController, registers receivers and content observers,
 * and starts the LauncherModel loader. The loader's DataCallback bind methods then fill the
 * workspace, the hotseat, the widgets, the gadgets and the static folder map. setMode moves mMode
 * between normal, edit, rearrange and multi-select, and drives the hotseat, the widget strip, the
 * delete zone and the fullscreen flag, while activity lifecycle calls are forwarded to every live
 * gadget. Pickers, widget configuration and uninstall run as activities for result:
 * startActivityForResult raises mWaitingForResult, which blocks touch interaction until
 * onActivityResult clears it.
 */
package com.android.launcher2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.StatusBarManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.android.launcher2.gadget.Gadget;
import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.gadget.MiRecommendGadget;
import com.android.launcher2.gadget.QuickSwitchDetail;
import com.android.launcher2.mirecommend.model.AppInfo;
import com.android.launcher2.mirecommend.model.ServiceUpdateMiRecommend;
import com.android.launcher2.search.SearchAppView;
import com.android.launcher2.setting.ShareLauncherActivity;
import com.android.launcher2.setting.ShareLauncherView;
import com.android.thememanager.activity.WallpaperSettings;
import com.android.thememanager.util.ThemePaths;
import com.miui.home.config.FileUtils2;
import com.miui.home.config.KeyguardHelper;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.home.lockscreen.LockscreenPrefs;
import com.miui.home.lockscreen.LockscreenService;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.util.CommonUtils;
import com.miui.home.util.ScreenShotHelper;
import com.miui.home.resourcebrowser.ResourceZipUtils;
import com.miui.mihome.MiHomeLauncherNodisplayPartner;
import com.miui.mihome.MiHomeLauncherPartner;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome.common.HttpUtils;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;
import com.miui.weather.service.ServiceUpdateWeather;
import com.miui.weather.view.WeatherTrendAndCitySelectedView;
import com.xiaomi.common.library.thread.ThreadUtils;
import com.xiaomi.common.library.util.WallpaperUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miui.mihome.app.screenelement.ScreenElementManager;
import miui.mihome.content.resource.ResourceManager;
import miui.mihome.device.DeviceInfo;
import miui.mihome.taskmanager.TaskManagerView;
import miui.mihome.widget.ScreenView;
import miui.mihome.widget.GuidePopupWindow;

/**
 * One instance exists per activity creation, but the folder map, the blur bitmap and the
 * preference flags are static, so a recreated instance, for example after a configuration change,
 * starts from whatever the previous instance left in them.
 */
@SuppressWarnings("deprecation")
public final class Launcher extends Activity
        implements View.OnClickListener, View.OnLongClickListener, DataCallback, OnIndexChangedListener, OnItemLoadedListener {
    static final String TAG = "MiHomeLog-Launcher";
    /**
     * Name of the private file written by writeLauncherPrefs: one UTF string followed by two ints,
     * in that order; readLauncherPrefs must read the fields in the same order.
     */
    private static final String LAUNCHER_PERFERENCES = "launcher.preferences";
    /**
     * Boolean extra key checked by handleRestartIntent; when it is true in an incoming intent, the
     * process is killed.
     */
    public static String RESTART_REQUEST = "restart_request";
    private static final String PREFERENCES_OPEN_GESTURE = "pref_key_open_gesture";
    /**
     * Broadcast actions handled by the preview receiver and the weather-wallpaper receiver
     * registered in onCreate.
     */
    private static final String PREFERENCES_WALLPAPER_DETAIL_PREVIEW = "com.miui.mihome2_WALLPAPER_DETAIL_PREVIEW_SHOT_MAIN_SCREEN";
    private static final String PREFERENCES_WALLPAPER_CHANGED = "com.miui.mihome.WEATHER_WALLPAPER_CHANGED";
    /**
     * Default-preferences key read in onCreate and again in onStart; a change between the two
     * reads makes widgets and hotseat children redraw.
     */
    private static final String PREFERENCES_ICON_SHADOW = "pref_key_icon_shadow";

    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult; the codes
     * for creating shortcuts, widgets and gadgets and for picking shortcuts also set
     * mReloadOnResume, so the onResume that follows keeps the current mode.
     */
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_PICK_WALLPAPER = 10;
    static final int REQUEST_CREATE_GADGET = 101;

    /**
     * Used by pickAppWidget; RESULT_OK leads to configureWidget, and a cancel frees the widget id
     * allocated before the picker opened.
     */
    static final int REQUEST_ALLOCATE_APPWIDGET = 15;
    /**
     * A cancelled uninstall puts mPendingDeleteItem back on screen.
     */
    static final int REQUEST_UNINSTALL_SHORTCUT = 13;

    static final int DIALOG_CREATE_SHORTCUT = 1;

    /**
     * Values of mMode; setMode only acts when the requested value differs from the current one.
     */
    static final int MODE_NORMAL = 7;
    static final int MODE_EDIT = 8;
    private static final int MODE_REARRANGE = 9;
    static final int MODE_MULTI_SELECT = 10;

    /**
     * Event codes understood by dispatchGadgetEvent, one per Gadget callback; any other value is
     * ignored there.
     */
    private static final int GADGET_START = 1;
    private static final int GADGET_STOP = 2;
    private static final int GADGET_PAUSE = 3;
    private static final int GADGET_RESUME = 4;
    private static final int GADGET_CREATE = 5;
    private static final int GADGET_DESTROY = 6;
    private static final int GADGET_ON_NORMAL_MODE = 7;
    private static final int GADGET_ON_EDIT_MODE = 8;
    private static final int GADGET_ON_BACK_PRESSED = 14;

    /**
     * Overshoot used by the folder animator outside the edit modes: opening runs from 0 to 1 + 0.5
     * = 1.5, and closing runs from 1 + 0.1 = 1.1 down to 0.
     */
    static float sFolderOpenScale = 0.5f;
    static float sFolderCloseScale = 0.1f;
    /**
     * True only while setMode is switching to normal mode; other code reads it through
     * isRestarting.
     */
    private static boolean sRestarting = false;

    /**
     * Every known folder keyed by its database id, shared by all instances. bindFolders replaces
     * its contents, and getFolderForItem looks up a shortcut's container here.
     */
    private static HashMap<Long, FolderInfo> sFolders = new HashMap<Long, FolderInfo>();
    /**
     * Set in onDestroy when the activity is destroyed for a configuration change; the next
     * onCreate then reinitialises app components and refreshes the icon cache.
     */
    private static boolean sRestartOnDestroy = false;
    private static boolean sIconShadow = true;
    private static boolean sGestureOpen = true;

    /**
     * Recomputed in each onCreate; sNonMsmBoard is true only when hardware acceleration is on and
     * the board name does not start with MSM.
     */
    private static boolean sHardwareAccelerated;
    private static boolean sNonMsmBoard;

    /**
     * Read from preferences in onStart; when it is false, startScreenSwitcher does nothing.
     */
    private static boolean sSwitchScreenOnGravity = true;

    /**
     * The blur target is one fifth of the screen in each direction and is fixed when the class
     * loads; a 1080 x 1920 screen gives 216 x 384.
     */
    private static final int folderBlurWidth = (int) (CellUtils.getScreenWidth() * 0.2f);
    private static final int folderBlurHeight = (int) (CellUtils.getScreenHeight() * 0.2f);
    /**
     * One bitmap shared by every capture and every instance; it is recreated only when it is
     * missing or recycled.
     */
    private static Bitmap folderBlurBitmap = null;

    /**
     * Request code used only by startActivityOrSettings; onActivityResult has no case for it, so
     * its result is ignored.
     */
    public final int mRequestCode = 123;

    /**
     * Both observers are registered in registerProviderObservers and unregistered in onDestroy.
     */
    private final ContentObserver mProviderObserver = new WorkspaceContentObserver(this, new Handler());
    private final ContentObserver mShortcutObserver = new LauncherContentObserver(this, new Handler());

    /**
     * These receivers are registered in onCreate and unregistered in onDestroy, and the two sets
     * must stay matched, because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver mCloseDialogReceiver = new LauncherReceiver(this);
    private final BroadcastReceiver mScreenOffReceiver = new LauncherBroadcastReceiver(this);
    private final BroadcastReceiver mWallpaperReceiver = new WallpaperChangedReceiver(this);
    private final BroadcastReceiver mLocaleReceiver = new LocaleChangeReceiver(this);
    private final BroadcastReceiver mShotScreenReceiver = new ShotScreenReceiver(this);
    private BroadcastReceiver mPreviewReceiver = new BitmapSaveReceiver(this);
    private final BroadcastReceiver mWeatherWallpaperReceiver = new LauncherReceiver2(this);

    private Bundle mSavedState;

    Workspace mWorkspace;

    private KeyguardHelper mKeyguardHelper;

    private Animation mHotseatEnterAnim;
    private Animation mHotseatExitAnim;
    private Animation mWidgetEnterAnim;
    private Animation mWidgetExitAnim;
    private Animation mHotseatEnterAnimAlt;
    private Animation mHotseatExitAnimAlt;
    private ValueAnimator mFolderAnimator;
    /**
     * Set by closeFolder to whether the folder closed during an edit mode; openFolder resets it to
     * false.
     */
    boolean folderPreviouslyOpen;

    /**
     * Every live gadget in the order it was added; dispatchGadgetEvent forwards lifecycle events
     * to these, and clearAll empties the list.
     */
    public ArrayList<Gadget> mGadgets = new ArrayList<Gadget>();

    private IconCache mIconCache;

    LauncherModel mModel;

    private DragController mDragController;

    public DragLayer mDragLayer;
    private Background mDragLayerBackground;
    FrameLayout mScreen;
    FrameLayout mScreenContent;
    FolderCling mFolderCling;
    WorkspaceThumbnailView mWorkspacePreview;
    private MultiSelectContainerView mMultiSelectContainer;
    WidgetThumbnailView mWidgetThumbnail;
    WeatherBackground mWeatherBackground;
    private DragAcrossScreenIndicator mLeftIndicator;
    private DragAcrossScreenIndicator mRightIndicator;
    private HotSeats mHotseat;
    private CategoryConfirm mCategoryConfirm;
    private DeleteZone mDeleteZone;
    private ErrorBar mErrorBar;
    private View mDefaultPositionView = null;
    private SpannableStringBuilder mSearchText = null;

    /**
     * True until bindFinished; while it is set, isInteractionBlocked returns true.
     */
    private boolean mWorkspaceLoading = true;
    /**
     * Set by onActivityResult for picker-type requests so that the onResume right after does not
     * force the launcher back to normal mode; cleared at the end of that onResume.
     */
    private boolean mReloadOnResume = false;
    private int mLastMode = MODE_NORMAL;
    int mMode = MODE_NORMAL;
    ShortcutController mShortcutController;

    WidgetPickerAdapter mWidgetAdapter;
    private LauncherWidgetHost mAppWidgetHost;
    private AppWidgetManager mAppWidgetManager;

    private boolean mAnimating = false;

    AlertDialog mOldLauncherDialog = null;
    Dialog mLoadingDialog = null;

    /**
     * Shortcut handed to the uninstaller by uninstallApp; it is put back with addItemAt if the
     * uninstall is cancelled.
     */
    private ShortcutInfo mPendingDeleteItem = null;

    private Bundle mSavedInstanceState;

    // long clicked cell in workspace
    private int[] mLastTouchCell = new int[2];
    /**
     * Makes the wallpaper dimension suggestion run only on the first onResume of this instance.
     */
    Boolean mFirstResumeDone = false;

    /**
     * Raised by startActivityForResult and showAddDialog, and cleared by onActivityResult,
     * closeMenus and failed launches; it blocks interaction while set.
     */
    boolean mWaitingForResult;
    /**
     * Before Honeycomb only: asks onResume to start the workspace preload once after each onStop.
     */
    boolean mShouldInitWorkspace = true;
    /**
     * Set in onStop; on Honeycomb and later, the next onResume runs a background reload and clears
     * it.
     */
    boolean mReloadWorkspace = false;
    /**
     * Set back to true in every onStop, so the one-time handler messages in onResume are sent
     * after each restart, not only after creation.
     */
    boolean mFirstStartup = true;
    /**
     * Lets shareWorkspaceScreens run once per resume.
     */
    private boolean mShareOnResume;

    /**
     * Set while the widget picker is open, so that onResume does not leave edit mode on return.
     */
    private boolean mPickingWidget = false;
    /**
     * Set when onCreate hands off and finishes early; onDestroy then skips all teardown, because
     * nothing was set up.
     */
    private boolean mRedirectingMain = false;
    private boolean mRedirectingPartner = false;
    MenuPopup mMenu;
    private List mMenuList;
    private List mThumbnailList;

    /**
     * Item waiting for a picker or configuration result; addAppFromPicker reads its cell and then
     * clears it.
     */
    ItemInfo mPendingItemInfo = null;

    /**
     * Filled through addListener; while any of these reports drag enabled, the menu key, back and
     * new intents are swallowed.
     */
    private final List<OpenStateCheck> mListeners = new ArrayList<OpenStateCheck>();
    private int[] mSourceLocation = new int[2];
    private Point mDisplaySize = new Point();

    private IconPanelReceiver mStatsHelper = new IconPanelReceiver(this);
    String mWallpaperPath = null;
    String mWallpaperPathTemp = null;

    private GuidePopupWindow mEditTipsDialog;
    GuidePopupWindow mMultiModeTips;
    /**
     * True from a successful enterOnlineMode until finishOnlineEdit or cancelOnlineEdit; many
     * actions are refused in the meantime.
     */
    boolean mOnlineMode;
    /**
     * Set by enterPreviewMode; it keeps the widget strip hidden in edit mode and selects the
     * arrange tips, and it is cleared on return to normal mode.
     */
    private boolean mIconArrangeMode = false;
    IntelligentCategoryManager mOnlineHelper;
    private TaskManagerView mTaskManagerView;
    private SearchAppView mSearchAppView;
    private HideAppsView mHideAppsView;
    private InputMethodManager mImm;
    private StatusBarManager mStatusBarManager;
    private ScreenSwitcherMonitor mScreenSwitcherMonitor;
    private CellPosition mPendingItem;
    /**
     * Cached by enterPreviewMode once a target is found; later calls reuse it without searching
     * again.
     */
    View mPreviewTargetView = null;
    /**
     * Date of the last lock-screen package check, compared field by field in isSameDay.
     */
    private Time mLastPolicyTime = new Time();
    boolean mResumed = false;
    private boolean mWorkspaceReady = true;
    /**
     * Uptime of the last onPause; it stays -1 until the first pause, which makes the gap test in
     * onNewIntent fail.
     */
    private long mLastPauseTime = -1;
    /**
     * Posted with a 500 ms delay by scheduleCheckWorkspace.
     */
    private Runnable mCheckWorkspaceRunnable = new CheckWorkspaceRunnable(this);
    Handler mIntentHandler = new LauncherMessageHandler(this);
    Handler mHandler = new LauncherHandler(this);
    private final StateController mStateController = new StateController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On KitKat and later, the status bar is made translucent before anything else is set up.
        if (SdkUtils.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        boolean isFirstRun = UserPreferenceManager.isLauncherFirstRun(this);
        int versionInitial = UserPreferenceManager.getInitialVersion(this);
        boolean needNewDb = UserPreferenceManager.isNeedCreateNewDatabase(this);
        // Any one of the three conditions sends the user to the setup activity instead; this
        // instance finishes at once, and mRedirectingMain makes onDestroy skip teardown.
        if (isFirstRun ||
                versionInitial != UserPreferenceManager.initialVersion ||
                needNewDb) {
            mRedirectingMain = true;
            Intent mainIntent = new Intent(this, MiHomeMainActivity.class);
            mainIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(mainIntent);
            finish();
            return;
        } else {
            // On the devices matched here, or when another home app is preferred, the launcher is
            // started through a partner activity first; that activity's start_from_partner extra
            // marks the second pass so it is not redirected again.
            if (DeviceUtils.isMeizuM03x() || DeviceUtils.isMeizuM040()) {
                if (!getIntent().getBooleanExtra("start_from_partner", false)) {
                    mRedirectingPartner = true;
                    startActivity(new Intent(this, MiHomeLauncherPartner.class));
                    finish();
                    return;
                }
            } else if (LockHomeKeyActivity.isOtherHomePreferred(this)) {
                if (!getIntent().getBooleanExtra("start_from_partner", false)) {
                    mRedirectingPartner = true;
                    startActivity(new Intent(this, MiHomeLauncherNodisplayPartner.class));
                    finish();
                    return;
                }
            }
            // Weather updates start only on the path that stays in this activity.
            ServiceUpdateWeather.startUpdate(this, true);
        }

        Log.d(TAG, "Mihome2--Launcher.onCreate()");
        ResourceManager.getInstance().refresh();

        Window launcherWindow = getWindow();
        launcherWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // setFlags changes only the bits in the mask; the value is the flag inverted, so its bit
        // is 0 and FLAG_LAYOUT_INSET_DECOR is cleared.
        launcherWindow.setFlags(~WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        launcherWindow.setFormat(PixelFormat.RGBA_8888);

        // Hardware acceleration is requested on Honeycomb and later for every device model but
        // one.
        if (SdkUtils.isHoneycombOrLaterCompat() && !"X909".equals(DeviceInfo.MODEL)) {
            launcherWindow.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // With weather animation on, the system wallpaper is no longer drawn behind the window.
        if (UserPreferenceManager.isWeatherAnimationEnabled(this) && SdkUtils.isHoneycombOrLaterCompat()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }

        LauncherApplication app = ((LauncherApplication) getApplication());
        try {
            // Both window backgrounds are cleared; a failure in getDecorView is logged and startup
            // continues.
            getWindow().setBackgroundDrawable(null);
            getWindow().getDecorView().setBackgroundDrawable(null);
        } catch (Exception e) {
            Log.e(TAG, "getDecorView() throw exception", e);
        }

        sHardwareAccelerated = Utilities.isHardwareAccelerated(launcherWindow.getWindowManager(), WindowManager.class);
        sNonMsmBoard = sHardwareAccelerated && !DeviceInfo.BOARD.startsWith("MSM");

        // Default shortcuts are added to the provider unless the app type has already been saved.
        if (!UserPreferenceManager.isSaveAppType(this)) {
            LauncherProvider.addDefaultShortcuts(this);
        }
        GadgetFactory.init(this);

        // Load shortcuts from DB.
        mModel = app.bindLauncher(this);
        mIconCache = app.getIconCache();
        // After a configuration-change restart, app components are reinitialised before the icon
        // cache refresh below.
        if (sRestartOnDestroy) {
            initAppComponents(app);
        }
        // saveConfigIfChanged runs first, so a changed locale, MCC or MNC is written out even when
        // sRestartOnDestroy alone would have triggered the refresh.
        if (saveConfigIfChanged() || sRestartOnDestroy) {
            mIconCache.refreshDefaultIcon();
            mIconCache.flush();
        }

        // The drag controller must exist before bindViews, which hands it to the views.
        mDragController = new DragController(this);

        // Register content observers.
        registerProviderObservers();
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new LauncherWidgetHost(getApplicationContext(), this, 1024);
        mShortcutController = new ShortcutController(this);

        // bindViews needs the inflated layout, and the loader starts only after that, because its
        // bind callbacks add views to mWorkspace and mHotseat.
        setContentView(R.layout.launcher);
        bindViews();

        mModel.startLoader(getApplicationContext(), true);

        // Buffer that collects typed keys for type-to-search in onKeyDown.
        mSearchText = new SpannableStringBuilder();
        Selection.setSelection(mSearchText, 0);

        registerReceiver(mCloseDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(mWallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        registerReceiver(mLocaleReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registerReceiver(mShotScreenReceiver, new IntentFilter("miui.intent.extra.SHOT_SCREEN_FOR_SHARE"));
        registerReceiver(mPreviewReceiver, new IntentFilter(PREFERENCES_WALLPAPER_DETAIL_PREVIEW));
        registerReceiver(mWeatherWallpaperReceiver, new IntentFilter(PREFERENCES_WALLPAPER_CHANGED));
        // Widget updates are received from here on; onDestroy stops listening.
        mAppWidgetHost.startListening();
        sIconShadow =
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREFERENCES_ICON_SHADOW, true);

        if (DeviceUtils.hasNoMenuKey() && !DeviceUtils.isHuaweiDevice()) {
            // FLAG_NEEDS_MENU_KEY asked for the soft menu key here; SDK 35 has no such flag.
        }

        mStatusBarManager = (StatusBarManager) getSystemService("statusbar");

        try {
            // mHandler gets its message right away only when sys.boot_completed reads "1"; an
            // error while reading the property is logged.
            if ("1".equals(SystemProperties.get("sys.boot_completed"))) {
                mHandler.sendEmptyMessage(116);
            }
        } catch (Exception e) {
            Log.e(TAG, "get [sys.boot_completed] from SystemProperties throw exception", e);
        }
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (DeviceUtils.isFlymeOs()) {
            launcherWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        Utilities.transparentizeStatusBar(this);

        // LauncherBackgroundTask, and on Honeycomb and later LauncherDelayedTask, do their work
        // off the UI thread.
        new LauncherBackgroundTask(this).execute();

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            // One-time step: the first time it runs, the current wallpaper's path is recorded as
            // the default wallpaper, and the flag is then cleared.
            if (UserPreferenceManager.isApplyDefaultWallpaper(this)) {
                UserPreferenceManager.setApplyDefaultWallpaper(this, false);
                mWallpaperPath = WallpaperUtils.getWallpaperPath(this);
                UserPreferenceManager.setDefaultWallpaperPixels(this, mWallpaperPath);
            }

            ThreadUtils.execute(new LauncherDelayedTask(this));
        }
        mDragLayer.updateWallpaper(true);
        mScreenSwitcherMonitor = new ScreenSwitcherMonitor(this);
        ServiceUpdateMiRecommend.scheduleUpdate(this, true);
        // The start screen and the partner activities wait for this to close themselves.
        sendBroadcast(new Intent("com.miui.mihome.intent.action.launcher.STARTED"));
    }

    public void showLeftIndicator() {
        mLeftIndicator.setBackgroundResource(R.drawable.drag_across_screen_left_indicator);
        mLeftIndicator.show();
    }

    public void hideLeftIndicator() {
        mLeftIndicator.hide();
    }

    public void showRightIndicator() {
        mRightIndicator.setBackgroundResource(R.drawable.drag_across_screen_right_indicator);
        mRightIndicator.show();
    }

    public void hideRightIndicator() {
        mRightIndicator.hide();
    }

    /**
     * Deletes the .tmp folders under the primary and the secondary temp directory with a shell rm,
     * then makes sure the lock style has been extracted.
     */
    final void cleanTempDirs() {
        String dataDirTmp = StorageUtils.getPrimaryTmpDir() + File.separator + ".tmp";
        File f = new File(dataDirTmp);
        if (f.exists()) {
            FileUtils2.runCommand("rm -r '%s'", dataDirTmp);
        }

        String cacheDirTmp = StorageUtils.getSecondaryTmpDir() + File.separator + ".tmp";
        f = new File(cacheDirTmp);
        if (f.exists()) {
            FileUtils2.runCommand("rm -r '%s'", cacheDirTmp);
        }

        // Extraction happens only when the lock style path is absent, so an existing one is never
        // overwritten.
        File lstyle = new File(StorageUtils.getLockStylePath());
        if (!lstyle.exists()) {
            extractLockStyle();
        }
    }

    /**
     * Unpacks the bundled archive into a sibling .tmp folder, moves its advance subfolder into
     * place and deletes the rest. The result of renameTo is not checked, so if that subfolder is
     * missing the target stays absent and the next cleanTempDirs call tries again.
     */
    private void extractLockStyle() {
        final String lstylePath = StorageUtils.getLockStylePath();
        String tmp = lstylePath + ".tmp";
        String lstyleMrcSdcard = StorageUtils.getLockStyleBaseDir() + "lockstyle";
        ResourceZipUtils.extractAll(lstyleMrcSdcard + File.separator + "ae813efd-36b5-4960-8465-3360c310c4e2.mrc", tmp);
        File advance = new File(tmp + File.separator + "advance");
        advance.renameTo(new File(lstylePath));
        FileUtils2.runCommand("rm -r '%s'", tmp);
    }

    public static final boolean isIconShadowEnabled() {
        return sIconShadow;
    }

    /**
     * Gestures need the preference on and none of the listed overlays or special modes active; a
     * new overlay that should block gestures needs its own check here.
     */
    public final boolean isGestureAllowed() {
        return sGestureOpen && !isPreviewShowing() && !isNotNormalMode() && !isFolderOpened() && !isTaskManagerShowing()
                && !isOnlineMode() && !WeatherTrendAndCitySelectedView.isShowing() && !isSearchShowing();
    }

    public void addListener(OpenStateCheck listener) {
        mListeners.add(listener);
    }

    public void removeListener(OpenStateCheck listener) {
        mListeners.remove(listener);
    }

    /**
     * Returns true as soon as one listener reports drag enabled; an empty list gives false.
     */
    private boolean isAnyListenerActive() {
        for (OpenStateCheck item : mListeners) {
            if (item.isDragEnabled()) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isHardwareAccelerated() {
        return sHardwareAccelerated;
    }

    public static final boolean isNonMsmBoard() {
        return sNonMsmBoard;
    }

    public final boolean isErrorBarShowing() {
        return mErrorBar.isShown();
    }

    private void applyErrorBackground() {
        // The error bar keeps its layout background when loadValidDrawable returns null.
        Drawable d = Utilities.loadValidDrawable(getApplicationContext(), R.drawable.error_background);
        if (d != null) {
            mErrorBar.setBackground(d);
        }
    }

    /**
     * Run from onCreate only when the previous instance was destroyed for a configuration change:
     * cell metrics are recomputed, pending database saves are flushed, and then the application
     * lifecycle gets onCreate.
     */
    void initAppComponents(LauncherApplication app) {
        CellUtils.init(this);
        LauncherModel.flushPendingSaves(app);
        app.getLifecycle().onCreate();
    }

    /**
     * Compares the saved locale string (kept in operatorName), MCC and MNC with the current
     * configuration and rewrites the file when any of them differs. For example, a locale switch
     * from en_US to fr_FR returns true, and onCreate then refreshes the icon cache. With no file,
     * the fields keep OperatorInfo's initial values and are compared as they are.
     */
    private boolean saveConfigIfChanged() {
        boolean needSave = false;
        OperatorInfo operatorInfo = new OperatorInfo();
        readLauncherPrefs(this, operatorInfo);
        Configuration configuration = getResources().getConfiguration();
        String lastOperatorName = operatorInfo.operatorName;
        String currentOperatorName = configuration.locale.toString();
        int lastMcc = operatorInfo.mcc;
        int currentMcc = configuration.mcc;
        int lastMnc = operatorInfo.mnc;
        int currentMnc = configuration.mnc;
        if (!currentOperatorName.equals(lastOperatorName)
                || currentMcc != lastMcc || currentMnc != lastMnc) {
            needSave = true;
            operatorInfo.operatorName = currentOperatorName;
            operatorInfo.mcc = currentMcc;
            operatorInfo.mnc = currentMnc;
            writeLauncherPrefs(this, operatorInfo);
        }
        return needSave;
    }

    /**
     * Fields are read in the order they were written; a missing or short file is ignored, and the
     * fields not yet read keep their values.
     */
    private static void readLauncherPrefs(Context context, OperatorInfo operatorInfo) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(context.openFileInput(LAUNCHER_PERFERENCES));
            operatorInfo.operatorName = in.readUTF();
            operatorInfo.mcc = in.readInt();
            operatorInfo.mnc = in.readInt();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * On an IOException, the partly written file is deleted so that the next read does not see
     * half a record; the other caught failures leave the file as it is.
     */
    private static void writeLauncherPrefs(Context context, OperatorInfo operatorInfo) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(context.openFileOutput(
                    LAUNCHER_PERFERENCES, Context.MODE_PRIVATE));
            out.writeUTF(operatorInfo.operatorName);
            out.writeInt(operatorInfo.mcc);
            out.writeInt(operatorInfo.mnc);
            out.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            context.getFileStreamPath(LAUNCHER_PERFERENCES).delete();
        } catch (NullPointerException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public DragController getDragController() {
        return mDragController;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public FrameLayout getScreenContent() {
        return mScreenContent;
    }

    public FrameLayout getScreen() {
        return mScreen;
    }

    public FolderCling getFolderCling() {
        return mFolderCling;
    }

    /**
     * Returns mIconCache.
     */
    public IconCache getModel() {
        return mIconCache;
    }

    private void ensureFolderBitmap() {
        if (folderBlurBitmap == null || folderBlurBitmap.isRecycled()) {
            folderBlurBitmap = Bitmap.createBitmap(folderBlurWidth, folderBlurHeight, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Returns null before ICS. Otherwise it draws the drag layer and the screen, blurred by
     * blurRadius and tinted with the folder mask colour, into the shared bitmap and returns that
     * same object, so each capture overwrites what an earlier caller holds.
     */
    public Bitmap captureBlurredBackground(int blurRadius, boolean newBitmap) {
        if (SdkUtils.isBeforeIcs()) {
            return null;
        }
        ensureFolderBitmap();
        Utilities.createDragBitmap(folderBlurBitmap, getDragLayer(),
                getScreen(), blurRadius, getResources().getColor(R.color.folder_background_mask), newBitmap);
        return folderBlurBitmap;
    }

    /**
     * Takes the display size in its natural orientation: at rotation 0 or 180 the width comes from
     * x, otherwise the axes are swapped; before Honeycomb the smaller side is used as the width.
     * It asks for a wallpaper twice that width when the desired minimum width differs, so a 720 x
     * 1280 display gives 1440 x 1280.
     */
    private void syncWallpaperSize() {
        WallpaperManager wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
        int width;
        int height;
        Display display = getWindowManager().getDefaultDisplay();

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            int rotation = display.getRotation();
            boolean isLandscape = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
            display.getSize(mDisplaySize);
            width = isLandscape ? mDisplaySize.x : mDisplaySize.y;
            height = isLandscape ? mDisplaySize.y : mDisplaySize.x;
        } else {
            boolean isLandscape = display.getWidth() < display.getHeight();
            width = isLandscape ? display.getWidth() : display.getHeight();
            height = isLandscape ? display.getHeight() : display.getWidth();
        }
        if (wpm.getDesiredMinimumWidth() != width) {
            wpm.suggestDesiredDimensions(width * 2, height);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            final Intent data) {
        // Cleared first, whatever the result, so interaction is unblocked even after a cancel.
        mWaitingForResult = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CREATE_SHORTCUT:
                addAppFromPicker(data);
                break;
            case REQUEST_CREATE_APPWIDGET:
                addWidgetFromResult(data);
                break;
            case REQUEST_PICK_SHORTCUT:
                // The picked shortcut-creation intent is launched through startItemPick, and its
                // result comes back here as REQUEST_CREATE_SHORTCUT.
                startItemPick(null, data);
                break;
            case REQUEST_ALLOCATE_APPWIDGET:
                configureWidget(data);
                break;
            case REQUEST_CREATE_GADGET:
            {
                // The gadget that asked for the result is found by the callback id in the extras;
                // an id of -1 or an unknown id drops the result.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    long callbackId = GadgetFactory.getCallbackId(extras);
                    if (callbackId != -1L) {
                        Gadget gadget = findGadgetById(callbackId);
                        if (gadget != null) {
                            gadget.onResult(extras);
                        }
                    }
                }
            }
                break;
            default:
                break;
            }
        } else if ((requestCode == REQUEST_CREATE_APPWIDGET || requestCode == REQUEST_ALLOCATE_APPWIDGET)
            && resultCode == RESULT_CANCELED && data != null) {
            // Release the widget because we do not proceed to either launching or configuring app
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        } else if (requestCode == REQUEST_UNINSTALL_SHORTCUT &&
            resultCode == RESULT_CANCELED && mPendingDeleteItem != null) {
            // The item removed before the uninstall started is placed back, without scrolling.
            addItemAt(mPendingDeleteItem, false);
            mPendingDeleteItem = null;
        }

        // Returning from these requests keeps edit or multi-select mode, because onResume, which
        // runs after this method, skips its reset while mReloadOnResume is set.
        if (requestCode == REQUEST_CREATE_APPWIDGET ||
            requestCode == REQUEST_PICK_SHORTCUT ||
            requestCode == REQUEST_CREATE_SHORTCUT ||
            requestCode == REQUEST_CREATE_GADGET) {
            mReloadOnResume = true;
        }

        // A cancelled wallpaper pick also keeps the current mode.
        if (requestCode == REQUEST_PICK_WALLPAPER && resultCode == RESULT_CANCELED) {
            mReloadOnResume = true;
        }
    }

    private void clearPendingFlag() {
        if (mPickingWidget) {
            mPickingWidget = false;
        }
    }

    @Override
    protected void onResume() {
        // mResumed is true from the very start of onResume and false from the very start of
        // onPause.
        mResumed = true;
        super.onResume();

        mWorkspace.onResume();

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            updateWallpaperState(true);
        }
        if (mWeatherBackground != null && !mWeatherBackground.isClosed()) {
            mWeatherBackground.onResume();
        }

        // In online mode, any open folder is closed outright; otherwise a pending uninstall is
        // cancelled or, if there is none, the folder cling handles the return like a click.
        if (isOnlineMode()) {
            closeFolder(false);
        } else if (!mDeleteZone.cancelUninstall()) {
            mFolderCling.handleClick();
        }

        mDragLayer.closeQuickSwitch();
        mDragLayer.clearDragViews();
        // Edit modes survive only a return that set mReloadOnResume or a return from the widget
        // picker; any other resume goes back to normal mode, and online editing ends through
        // finishOnlineEdit.
        if (!mReloadOnResume && isNotNormalMode() && !mPickingWidget) {
            if (isOnlineMode()) {
                finishOnlineEdit();
            } else {
                setMode(MODE_NORMAL);
            }
        }
        clearPendingFlag();

        mReloadOnResume = false;
        mAnimating = false;
        // Only gadgets on the current screen get onResume; see dispatchGadgetEvent.
        dispatchGadgetEvent(GADGET_RESUME);

        ScreenElementManager.getInstance().setPaused(false);
        focusDefaultPosition();
        mStatsHelper.register(this);
        mDragLayer.updateWallpaper(false);
        CommonUtils.disableStatusBarExpand(this, mStatusBarManager);
        if (!mFirstResumeDone) {
            mDragLayer.suggestWallpaperDimensions();
            mFirstResumeDone = true;
        }

        // These are the one-time startup messages for mHandler; because onStop raises
        // mFirstStartup again, they are sent again after every stop.
        if (mFirstStartup) {
            mHandler.sendEmptyMessage(115);
            mHandler.sendEmptyMessage(112);
            mHandler.sendEmptyMessage(113);
            mHandler.sendEmptyMessage(114);
            mHandler.sendEmptyMessage(117);
            mHandler.sendEmptyMessage(118);
            mFirstStartup = false;
        }

        LockscreenService.setLockScreenOn(false);

        // Before Honeycomb, the workspace preload runs here once per start; later versions use the
        // background reload below.
        if (mShouldInitWorkspace) {
            if (!SdkUtils.isHoneycombOrLaterCompat()) {
                mWorkspace.startPreload();
                mShouldInitWorkspace = false;
            }
        }
        if (mReloadWorkspace) {
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                mWorkspace.startBackgroundLoad(true);
                mReloadWorkspace = false;
            }
        }
        LockscreenPrefs.sendEnableKeyguardBroadcast(this);

        // Re-enables shareWorkspaceScreens for this resume.
        mShareOnResume = true;
    }

    /**
     * Kills the first running process whose name equals the theme_process string; at most one
     * process is killed.
     */
    private void killThemeProcess() {
        ActivityManager activityManger = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManger.getRunningAppProcesses();
        String targetProcess = getString(R.string.theme_process);
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (targetProcess.equals(appProcess.processName)) {
                android.os.Process.killProcess(appProcess.pid);
                break;
            }
        }
    }

    /**
     * Only a TRUE value for the extra triggers the kills; a missing extra defaults to false, and
     * the intent is then handled normally.
     */
    public boolean handleRestartIntent(Intent intent) {
        Boolean needRestart = (Boolean) intent.getExtra(RESTART_REQUEST, Boolean.valueOf(false));
        if (needRestart) {
            killThemeProcess();
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return false;
    }

    /**
     * A new category manager is made on every attempt; without categories only a toast appears and
     * the mode is unchanged. mOnlineMode is set before animateCategoryConfirm, so the
     * setMode(MODE_EDIT) inside it already sees online mode, and updateEditUi leaves the widget
     * strip hidden. A next position of -1 falls back to the default screen.
     */
    public void enterOnlineMode() {
        if (!mOnlineMode) {
            mOnlineHelper = new IntelligentCategoryManager(this);
            if (!mOnlineHelper.isCategorized()) {
                Toast.makeText(this, R.string.online_no_network, Toast.LENGTH_SHORT).show();
            } else {
                mOnlineMode = true;
                mOnlineHelper.reloadCategories();
                long nextPosition = mOnlineHelper.getNextPosition();
                if (nextPosition == -1) {
                    nextPosition = mWorkspace.defaultScreenId;
                }
                mWorkspace.setCurrentScreenById(nextPosition);
                animateCategoryConfirm(true);
            }
        }
    }

    /**
     * Finishing puts every item back where it was before the sort (the category bar's Cancel),
     * while cancelling keeps and saves the sorted layout (its OK). Both close any folder and return
     * to normal mode.
     */
    public void finishOnlineEdit() {
        closeFolder(false);
        // This path calls applyToWorkspace, while cancelOnlineEdit calls persistCategories; the
        // other steps are the same in both.
        mOnlineHelper.applyToWorkspace();
        animateCategoryConfirm(false);
        // The flag is cleared only after animateCategoryConfirm, so the switch to normal mode
        // inside it still skips the widget strip, which online mode never showed.
        mOnlineMode = false;
    }

    public void cancelOnlineEdit() {
        closeFolder(false);
        mOnlineHelper.persistCategories();
        animateCategoryConfirm(false);
        mOnlineMode = false;
    }

    public boolean isOnlineMode() {
        return mOnlineMode;
    }

    /**
     * The category bar animates with its own copies of the hotseat enter and exit animations, then
     * the mode switches: edit when the bar is shown, normal when it is hidden.
     */
    public void animateCategoryConfirm(boolean enable) {
        mCategoryConfirm.startAnimation(enable ? mHotseatEnterAnimAlt : mHotseatExitAnimAlt);
        mCategoryConfirm.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        setMode(enable ? MODE_EDIT : MODE_NORMAL);
    }

    @Override
    protected void onPause() {
        mResumed = false;

        super.onPause();

        // Any drag in progress is cancelled before the activity leaves the foreground.
        mDragController.cancelDrag();
        if (mWeatherBackground != null && !mWeatherBackground.isClosed()) {
            mWeatherBackground.onPause();
        }
        WeatherTrendAndCitySelectedView.dismissAll();
        dismissEditTips();
        dispatchGadgetEvent(GADGET_PAUSE);
        ScreenElementManager.getInstance().setPaused(true);
        // Recorded for the home-press test in onNewIntent.
        mLastPauseTime = SystemClock.uptimeMillis();
        CommonUtils.resetStatusBar(this, mStatusBarManager);
    }

    /**
     * The view is made focusable in touch mode only long enough for requestFocus to succeed, and
     * the flag is then dropped again.
     */
    public void focusDefaultPosition() {
        mDefaultPositionView.setFocusableInTouchMode(true);
        mDefaultPositionView.requestFocus();
        mDefaultPositionView.setFocusableInTouchMode(false);
    }

    /**
     * Walks the gadget list from last to first and calls the callback that matches the event; for
     * GADGET_RESUME, only gadgets whose screenId equals the current screen id are resumed. Every
     * gadget view's tag must be its GadgetInfo, since it is cast for every event.
     */
    private void dispatchGadgetEvent(int event) {
        for (int i = mGadgets.size() - 1; i >= 0; i--) {
            Gadget gadget = mGadgets.get(i);
            GadgetInfo info = (GadgetInfo) ((View) gadget).getTag();
            switch (event) {
                case GADGET_START:
                    gadget.onStart();
                    break;
                case GADGET_STOP:
                    gadget.onStop();
                    break;
                case GADGET_PAUSE:
                    gadget.onPause();
                    break;
                case GADGET_RESUME:
                    if (info.screenId == mWorkspace.getCurrentScreenId()) {
                        gadget.onResume();
                    }
                    break;
                case GADGET_CREATE:
                    gadget.onCreate();
                    break;
                case GADGET_DESTROY:
                    gadget.onDestroy();
                    break;
                case GADGET_ON_NORMAL_MODE:
                    gadget.onNormalMode();
                    break;
                case GADGET_ON_EDIT_MODE:
                    gadget.onEditMode();
                    break;
                case GADGET_ON_BACK_PRESSED:
                    gadget.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        mWorkspace.onStop();
        closeFolder(false);

        mDragLayer.stopAnimations();
        dispatchGadgetEvent(GADGET_STOP);
        mModel.stopLoader();
        mStatsHelper.stop(this);
        mWorkspace.destroyDrawingCaches();
        // These flags make the next onResume preload or reload the workspace and send the startup
        // messages again.
        mShouldInitWorkspace = true;
        mReloadWorkspace = true;
        mFirstStartup = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mWorkspace.onStart();
        dispatchGadgetEvent(GADGET_START);

        // If the icon shadow preference changed while the activity was stopped, widgets and
        // hotseat children are invalidated so they redraw with the new setting.
        boolean changed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                PREFERENCES_ICON_SHADOW, true);
        if (changed != sIconShadow) {
            sIconShadow = changed;
            mWorkspace.invalidateWidgetViews();
            mHotseat.invalidateChildren();
        }

        sGestureOpen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                PREFERENCES_OPEN_GESTURE, true);
        sSwitchScreenOnGravity = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "default_gravity_switch_screen", true);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Pending saves are written before the instance is torn down for a configuration change;
        // the returned object carries no data.
        LauncherModel.flushPendingSaves(this);
        return Boolean.TRUE;
    }

    private boolean isImeNotFullscreen() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return !imm.isFullscreenMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key does nothing while a listener has a drag enabled.
        if (keyCode == KeyEvent.KEYCODE_MENU && isAnyListenerActive()) {
            return true;
        }
        boolean handled = super.onKeyDown(keyCode, event);
        // Keys that nothing else handled are typed into mSearchText unless the IME is fullscreen
        // or the key is Enter; once the buffer is not empty, the search opens, and startSearch
        // takes the text and clears the buffer.
        if (!handled && isImeNotFullscreen() && keyCode != KeyEvent.KEYCODE_ENTER
                && TextKeyListener.getInstance().onKeyDown(mWorkspace, mSearchText, keyCode, event)
                && mSearchText != null && mSearchText.length() > 0) {
            return onSearchRequested();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        }
        return handled;
    }

    private String getSearchText() {
        return mSearchText.toString();
    }

    /**
     * Clears the text and its spans and puts the cursor back at 0, so the next key starts a fresh
     * query.
     */
    private void clearSearchText() {
        mSearchText.clear();
        mSearchText.clearSpans();
        Selection.setSelection(mSearchText, 0);
    }

    private void bindViews() {
        System.currentTimeMillis();

        final DragController dragController = mDragController;
        // Each view found here gets this activity and, if it takes part in drags, the shared
        // DragController. The drop targets registered below are the hotseat and the workspace; the
        // delete zone and the two edge indicators are added as drag listeners.
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragLayerBackground = (Background) findViewById(R.id.drag_layer_background);
        mDragLayer.setTouchHandler(dragController);
        mDragLayer.setLauncher(this);

        // The weather background is looked up only on Honeycomb and later, so every use of
        // mWeatherBackground checks it for null.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            mWeatherBackground = (WeatherBackground) findViewById(R.id.weather_background);
        }

        mScreen = (FrameLayout) findViewById(R.id.screen);
        mScreenContent = (FrameLayout) findViewById(R.id.screen_content);
        ((ScreenContentView) mScreenContent).setLauncher(this);
        mHideAppsView = (HideAppsView) findViewById(R.id.hide_apps_view);
        mHideAppsView.setLauncher(this);

        mWidgetThumbnail = (WidgetThumbnailView) findViewById(R.id.widget_thumbnail_view);
        mWidgetThumbnail.setLauncher(this);
        mWidgetAdapter = new WidgetPickerAdapter(this);
        mWidgetAdapter.setLauncher(this);
        mWidgetThumbnail.setDragController(dragController);

        mErrorBar = (ErrorBar) findViewById(R.id.error);
        applyErrorBackground();

        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        final Workspace workspace = mWorkspace;
        workspace.setHapticFeedbackEnabled(false);
        mWorkspacePreview = (WorkspaceThumbnailView) mDragLayer.findViewById(R.id.workspace_preview);
        workspace.setOnLongClickListener(this);
        workspace.setDragController(dragController);
        workspace.setLauncher(this);
        workspace.setThumbnailView(mWorkspacePreview);
        workspace.setWidgetThumbnail(mWidgetThumbnail);

        mDeleteZone = (DeleteZone) mDragLayer.findViewById(R.id.delete_zone);
        mDeleteZone.setLauncher(this);
        mDeleteZone.bindDragOptions(dragController);

        mMultiSelectContainer = (MultiSelectContainerView) findViewById(R.id.multi_select_container);
        mMultiSelectContainer.setLauncher(this);
        mMultiSelectContainer.setDragController(dragController);

        mHotseat = (HotSeats) mDragLayer.findViewById(R.id.hot_seats);
        mHotseat.setLauncher(this);
        mHotseat.setDragController(dragController);

        mCategoryConfirm = (CategoryConfirm) mDragLayer.findViewById(R.id.category_confirm);
        mCategoryConfirm.setLauncher(this);
        mFolderCling = (FolderCling) findViewById(R.id.folder_cling);
        mFolderCling.setLauncher(this);
        mFolderCling.setDragLayer(dragController);

        mLeftIndicator = (DragAcrossScreenIndicator) findViewById(R.id.drag_across_screen_left_indicator);
        mRightIndicator = (DragAcrossScreenIndicator) findViewById(R.id.drag_across_screen_right_indicator);

        dragController.addDragListener(mLeftIndicator);
        dragController.addDragListener(mRightIndicator);

        dragController.addTouchHandler(workspace);
        dragController.addDragListener(mDeleteZone);
        dragController.registerDragLayer(mDragLayer);

        // The workspace is the drag source; the multi-select container becomes a drop target only
        // while multi-select is active, through finishMultiSelect.
        dragController.setDragSource(workspace);
        dragController.addDropTarget(mHotseat);
        dragController.addDropTarget(workspace);

        loadAnimations();
        // The editing-mode guide is created only while its preference is still true; updateEditUi
        // sets the preference to false the first time edit mode opens.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_key_guide_tips_editing_mode", true)) {
            mEditTipsDialog = new GuidePopupWindow(this);
            mEditTipsDialog.setText(getString(R.string.guide_tips_editing_mode));
            mEditTipsDialog.setAnchor(1);
        }

        mDefaultPositionView = mDragLayer.findViewById(R.id.default_position);
    }

    private void loadAnimations() {
        mHotseatEnterAnim = AnimationUtils.loadAnimation(this, R.anim.hotseat_editing_enter);
        mHotseatExitAnim = AnimationUtils.loadAnimation(this, R.anim.hotseat_editing_exit);
        // The Alt copies are used only by animateCategoryConfirm, apart from the hotseat's own
        // pair.
        mHotseatEnterAnimAlt = AnimationUtils.loadAnimation(this, R.anim.hotseat_editing_enter);
        mHotseatExitAnimAlt = AnimationUtils.loadAnimation(this, R.anim.hotseat_editing_exit);
        mWidgetEnterAnim = AnimationUtils.loadAnimation(this, R.anim.widget_editing_enter);
        mWidgetExitAnim = AnimationUtils.loadAnimation(this, R.anim.widget_editing_exit);
        // Only the widget exit animation gets a listener, LauncherAnimationListener.
        mWidgetExitAnim.setAnimationListener(new LauncherAnimationListener(this));
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            // The folder animator exists only on Honeycomb and later, and every use of
            // mFolderAnimator sits behind the same version check.
            mFolderAnimator = new ValueAnimator();
            mFolderAnimator.setInterpolator(new LinearInterpolator());
            mFolderAnimator.addUpdateListener(new ScaleAlphaUpdateListener(this));
        }
    }

    /**
     * Sets the alpha of each child of the current screen only; other screens keep their alpha.
     */
    void setChildrenAlpha(float alpha) {
        ViewGroup layout = mWorkspace.getCurrentLayout();
        int count = layout.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            child.setAlpha(alpha);
        }
    }

    /**
     * Shortcuts and folders get this activity as their click listener and no long-click listener;
     * a long press reaches onLongClick through the workspace's own listener, which then walks up
     * to the parent layout. Gadget views get none of this, and an invalid GadgetInfo or an unknown
     * type returns null.
     */
    public AbstractIconView createItemView(ViewGroup parent, ItemInfo info) {
        AbstractIconView view = null;
        if (info instanceof ShortcutInfo) {
            view = createShortcutIcon(parent, (ShortcutInfo) info);
        } else if (info instanceof FolderInfo) {
            view = createFolderIcon(parent, (FolderInfo) info);
        } else if (info instanceof GadgetInfo && ((GadgetInfo) info).isValidGadget()) {
            GadgetInfo gadgetInfo = (GadgetInfo) info;
            view = (AbstractIconView) GadgetFactory.createGadgetView(this, gadgetInfo, parent, REQUEST_CREATE_GADGET);
            // A gadget view replaces any gadget registered under an equal tag, so binding the same
            // info again does not leave two gadgets for it in mGadgets.
            if (view instanceof Gadget) {
                removeGadget(info);
                addGadget((Gadget) view);
            }
        }
        if (view != null && !(info instanceof GadgetInfo)) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(null);
            view.setLauncher(this);
        }
        return view;
    }

    FolderIcon createFolderIcon(ViewGroup parent, FolderInfo folderInfo) {
        return FolderIcon.createFolderIcon(R.layout.folder_icon,
                this, parent, folderInfo);
    }

    public void updateRecommend(AppInfo appInfo) {
        ThreadUtils.execute(new RecommendAppShortcutTask(this, appInfo));
    }

    ShortcutIcon createShortcutIcon(ViewGroup parent, ShortcutInfo info) {
        // Preset apps inflate their own layout and must be a PresetAppInfo.
        return info.isPresetApp() ? PresetAppIcon.createFromInflate(R.layout.application_preset, this, parent, (PresetAppInfo) info)
                : ShortcutIcon.createFromInflate(R.layout.application, this, parent, info);
    }

    private void addAppFromPicker(final Intent data) {
        int cellX;
        int cellY = 0;
        // The pending item's cell is the search start only when it is a ComponentShortcutInfo;
        // otherwise the search starts at 0,0. The pending item is cleared in both cases.
        if (mPendingItemInfo instanceof ComponentShortcutInfo) {
            cellX = mPendingItemInfo.cellX;
            cellY = mPendingItemInfo.cellY;
        } else {
            cellX = 0;
        }
        mPendingItemInfo = null;
        // While the placeholder new screen is showing, a real screen is added first so the
        // shortcut lands on it.
        if (mWorkspace.getCurrentScreen().isNewScreenShown()) {
            mWorkspace.addScreenAt(-1);
        }
        // With no free cell, the out-of-space error is shown and nothing is added.
        CellPosition cell = findFreeCell(cellX, cellY, true);
        if (cell != null) {
            CellLayout layout = mWorkspace.getCurrentLayout();
            ShortcutInfo item = mModel.createShortcut(this, data, cell);
            if (item != null) {
                AbstractIconView view = createItemView((ViewGroup) layout, (ItemInfo) item);
                mWorkspace.addToCurrentScreen(view, cell.cellX, cell.cellY, 1, 1, isInteractionBlocked());
            }
        }
    }

    private void configureWidget(Intent data) {
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidget =
                mAppWidgetManager.getAppWidgetInfo(appWidgetId);

        // A provider with a configure activity has it launched for REQUEST_CREATE_APPWIDGET; any
        // other provider goes straight through onActivityResult as if configured, which ends in
        // addWidgetFromResult.
        if (appWidget.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidget.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
        }
    }

    ScreenPadding getWidgetPadding(ComponentName item) {
        PackageManager pm = getPackageManager();
        ScreenPadding padding = new ScreenPadding(this);
        try {
            ApplicationInfo ai = pm.getApplicationInfo(item.getPackageName(), 0);
            // Only apps targeting API 14 or later get the default widget padding from resources;
            // older targets and any lookup failure return the ScreenPadding as constructed.
            if (ai.targetSdkVersion >= 14) {
                Resources res = getResources();
                padding.left = res.getDimensionPixelSize(R.dimen.android_default_app_widget_padding_left);
                padding.right = res.getDimensionPixelSize(R.dimen.android_default_app_widget_padding_right);
                padding.top = res.getDimensionPixelSize(R.dimen.android_default_app_widget_padding_top);
                padding.bottom = res.getDimensionPixelSize(R.dimen.android_default_app_widget_padding_bottom);
            }
        } catch (Exception e) {
        }
        return padding;
    }

    private void addWidgetFromResult(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidget =
                mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // The spans are the provider's minimum size converted to cells, and the search starts at
        // mLastTouchCell. With no room, the allocated id is deleted; otherwise the item is saved
        // to container -100 on the current screen before its host view is made and placed.
        int spanX = CellUtils.getCellXFromPixel(appWidget.minWidth);
        int spanY = CellUtils.getCellYFromPixel(appWidget.minHeight);
        CellPosition cellInfo = findFreeCellSized(mLastTouchCell[0], mLastTouchCell[1], spanX, spanY, true);
        if (cellInfo == null) {
            mDeleteZone.resetState();
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        } else {
            AppWidgetItem item = new AppWidgetItem(appWidgetId);
            item.spanX = spanX;
            item.spanY = spanY;
            LauncherModel.addItemWithDefaults(this, item, -100L,
                    mWorkspace.getCurrentScreenId(), cellInfo.cellX, cellInfo.cellY);
            item.hostView = mAppWidgetHost.createView(this, appWidgetId, appWidget);
            item.hostView.setAppWidget(appWidgetId, appWidget);
            item.hostView.setTag(item);
            mWorkspace.addToCurrentScreen(item.hostView, cellInfo.cellX,
                    cellInfo.cellY, item.spanX, item.spanY, isInteractionBlocked());
        }
    }

    public void clearWidgetView(AppWidgetItem item) {
        item.hostView = null;
    }

    public LauncherWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    public void removeGadget(ItemInfo info) {
        // Acts only on items of itemType 5. The matching gadget is found by tag equality, removed
        // from mGadgets, then destroyed and detached in that order; a GadgetInfo with appWidgetId
        // 16 also sends a removal report.
        if (info.itemType == 5) {
            Gadget gadget = null;
            for (Gadget item : mGadgets) {
                if (((View) item).getTag().equals(info)) {
                    gadget = item;
                    break;
                }
            }
            if (gadget != null) {
                mGadgets.remove(gadget);
                gadget.onDestroy();
                gadget.detach();
                if (((GadgetInfo) info).appWidgetId == 16) {
                    NetworkUtils.reportRecommendAppAsync(this,
                            MiRecommendGadget.class.getName(), "delete_recommend_widget");
                }
            }
        }
    }

    public void addGadget(Gadget gadget) {
        // The check compares identity, not equals, so the same object is never added twice, but
        // two different gadget objects for one item could both be present.
        boolean exists = false;
        for (Gadget item : mGadgets) {
            if (item == gadget) {
                exists = true;
            }
        }
        if (!exists) {
            mGadgets.add(gadget);
        }
    }

    @Override
    public void scheduleCheckWorkspace() {
        // Each call removes the pending runnable and posts it again, so calls at 0, 200 and 400 ms
        // lead to a single run at 900 ms.
        mWorkspace.removeCallbacks(mCheckWorkspaceRunnable);
        mWorkspace.postDelayed(mCheckWorkspaceRunnable, 500);
    }

    void showErrorMessage(int msgRes) {
        mErrorBar.showError(msgRes);
        mDeleteZone.hideEditingTips();
    }

    void closeMenus() {
        getWindow().closeAllPanels();

        try {
            // dismissDialog throws when the dialog was never shown, and that is ignored;
            // mWaitingForResult is cleared here because showAddDialog raised it.
            dismissDialog(DIALOG_CREATE_SHORTCUT);
        } catch (Exception e) {
        }
        mWaitingForResult = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A restart request ends the process before anything else runs.
        if (handleRestartIntent(intent)) {
            return;
        }
        if (isAnyListenerActive()) {
            return;
        }

        // A delayed empty message 0 goes to mIntentHandler for every new intent that gets this
        // far.
        mIntentHandler.sendEmptyMessageDelayed(0, 100L);

        final String action = intent.getAction();
        // For a home intent, menus, the task manager, search and the pending widget flag are
        // closed.
        if (Intent.ACTION_MAIN.equals(action)) {
            closeMenus();
            mReloadOnResume = false;
            if (mMenu != null && mMenu.isShowing()) {
                mMenu.dismiss();
            }
            if (isTaskManagerShowing()) {
                mTaskManagerView.show(false);
            }
            if (isSearchShowing()) {
                mSearchAppView.show(false);
            }
            clearPendingFlag();

            // The rest runs only when the intent arrives at most 100 ms after the last onPause: a
            // pause at 5000 ms and a delivery at 5060 ms qualify, a delivery at 5200 ms does not.
            final long uptimeMillis = SystemClock.uptimeMillis();
            if (uptimeMillis - mLastPauseTime <= 100) {
                if (mWorkspacePreview.isShowing()) {
                    setHotSeatVisible(false);
                }
                if (!isNotNormalMode() && !isFolderOpened() && !QuickSwitchDetail.isShowing()) {
                    // In normal mode with no folder or quick switch open, an intent without
                    // FLAG_ACTIVITY_BROUGHT_TO_FRONT scrolls an unsettled workspace to the default
                    // screen.
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                        if (!mWorkspace.isSettled()) {
                            mWorkspace.scrollToDefaultScreen(true);
                        }
                    }
                }
                if (mFolderCling.isAppsSelectShowing()) {
                    mFolderCling.hideAppsSelect();
                }
            }
        }
    }

    final void updateWallpaperIfNeeded() {
        // Acts only during first startup, while wallpaper scrolling is disabled and the wallpaper
        // is static. The current bitmap is set again after syncWallpaperSize, so it is stored
        // under the new desired size; an IOException is logged and ignored.
        if (mFirstStartup && mDragLayer != null && mDragLayer.getWallpaperScrollDisabled()) {
            WallpaperManager wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
            if (wpm.getWallpaperInfo() == null) {
                BitmapDrawable drawable = (BitmapDrawable) WallpaperUtils.getWallpaperDrawable(wpm);
                Bitmap bitmap = drawable != null ? drawable.getBitmap() : null;
                if (bitmap != null) {
                    try {
                        syncWallpaperSize();
                        wpm.setBitmap(bitmap);
                    } catch (IOException e) {
                        Log.e(TAG, "onNewIntent WallpaperManager handle failed: ", e);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An instance that redirected in onCreate registered nothing, so it returns before the
        // unregister calls, which would throw.
        if (mRedirectingMain) {
            Log.i(TAG, "MihomeShouldInit return onDestroy");
            return;
        } else if (mRedirectingPartner) {
            Log.i(TAG, "CallLauncherPartner return onDestroy");
            return;
        }
        try {
            // A PNG shot of the screen is saved to the theme screenshot path before teardown; any
            // failure is ignored.
            ScreenShotHelper.saveViewToFileAsync(this, mScreen, ThemePaths.SCREENSHOT_PATH, Bitmap.CompressFormat.PNG, 100, false);
        } catch (Exception e) {
        }
        if (mWeatherBackground != null) {
            mWeatherBackground.onDestroy();
        }
        ServiceUpdateWeather.stopUpdate(this);
        TextKeyListener.getInstance().release();
        mModel.stopLoader();
        LauncherApplication app = (LauncherApplication) getApplication();
        // Pending saves are flushed before the model is unbound from this activity.
        LauncherModel.flushPendingSaves(this);
        app.bindLauncher(null);
        try {
            mAppWidgetHost.stopListening();
        } catch (NullPointerException ex) {
            Log.w(TAG, "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }
        getContentResolver().unregisterContentObserver(mProviderObserver);
        getContentResolver().unregisterContentObserver(mShortcutObserver);
        setHotSeatVisible(false);
        mWorkspace.onDestroy();
        unregisterReceiver(mCloseDialogReceiver);
        unregisterReceiver(mScreenOffReceiver);
        unregisterReceiver(mWallpaperReceiver);
        unregisterReceiver(mLocaleReceiver);
        unregisterReceiver(mShotScreenReceiver);
        unregisterReceiver(mPreviewReceiver);
        unregisterReceiver(mWeatherWallpaperReceiver);
        mShortcutController.onDestroy();
        dispatchGadgetEvent(GADGET_DESTROY);
        // Remembered for the next onCreate, which reinitialises app components when it is true.
        sRestartOnDestroy = Utilities.isChangingConfigurations(this);
        dismissLoadingDialog();
        ServiceUpdateMiRecommend.cancelUpdate(this);
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery,
            Bundle appSearchData, boolean globalSearch) {
        if (initialQuery == null) {
            // Use any text typed in the launcher as the initial query
            initialQuery = getSearchText();
            clearSearchText();
        }
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchManager.startSearch(initialQuery, selectInitialQuery, getComponentName(),
                appSearchData, globalSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu while interaction is blocked. Otherwise a single placeholder item is added;
        // onMenuOpened shows the custom popup instead and returns false, so the system panel
        // itself is not shown.
        if (isInteractionBlocked()) {
            return false;
        }
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    public void showMenu() {
        // A translucent black overlay (alpha 0x99 out of 0xFF) fades in over one second behind the
        // popup and is passed to the dismiss listener.
        FrameLayout fl = new FrameLayout(this);
        fl.setBackgroundColor(0x99000000);
        Utilities.startFadeAnimation(fl, 0.f, 1.f, 1000);
        mDragLayer.addView(fl, -1, -1);
        mThumbnailList = new ArrayList();
        mThumbnailList.add(R.drawable.ic_menu_edit);
        mThumbnailList.add(R.drawable.ic_menu_gallery);
        mThumbnailList.add(R.drawable.ic_menu_theme);
        mThumbnailList.add(R.drawable.ic_menu_preview);
        mThumbnailList.add(R.drawable.ic_menu_preferences);
        mThumbnailList.add(R.drawable.ic_menu_home);
        mMenuList = new ArrayList();
        mMenuList.add(R.string.menu_edit);
        mMenuList.add(R.string.menu_wallpaper);
        mMenuList.add(R.string.menu_theme_manager);
        mMenuList.add(R.string.menu_workspace_preview);
        mMenuList.add(R.string.menu_settings);
        mMenuList.add(R.string.menu_launcher_setting);
        // Entry 0 is edit in normal mode and add in edit or multi-select mode; entry 3 is preview
        // in normal mode and back-to-desktop in any other mode.
        boolean isAddMode = (mMode == MODE_EDIT || mMode == MODE_MULTI_SELECT);
        boolean isEditOnly = (mMode == MODE_NORMAL && !mWorkspacePreview.isShowing());
        // With the thumbnail preview showing, entry 3 becomes back and entry 0 is removed, which
        // leaves wallpaper, theme, back, settings and launcher setting.
        if (mWorkspacePreview.isShowing()) {
            mMenuList.set(3, R.string.menu_back_desktop);
            mThumbnailList.set(3, R.drawable.ic_menu_back);
            mThumbnailList.remove(0);
            mMenuList.remove(0);
        } else {
            if (isAddMode) {
                mThumbnailList.set(0, R.drawable.ic_menu_add);
                mMenuList.set(0, R.string.menu_add);
            } else if (isEditOnly) {
                mThumbnailList.set(0, R.drawable.ic_menu_edit);
                mMenuList.set(0, R.string.menu_edit);
            }
        }
        // For example, in edit mode without the preview the list reads add, wallpaper, theme,
        // back, settings, launcher setting.
        if (mMode != MODE_NORMAL) {
            mMenuList.set(3, R.string.menu_back_desktop);
            mThumbnailList.set(3, R.drawable.ic_menu_back);
        }
        mMenu =
                new MenuPopup(this, mMenuList, mThumbnailList, new LauncherMenuItemClickListener(this));
        // The key listener is set on MenuPopup's static grid, which every popup shares.
        MenuPopup.menuGrid.setOnKeyListener(new MenuKeyListener(this));
        mMenu.setOnDismissListener(new PopupDismissListener(this, fl));
    }

    private boolean canShowMenu() {
        return !isFolderOpened() && !isTaskManagerShowing() &&
                !isOnlineMode() && !WeatherTrendAndCitySelectedView.isShowing() && !isSearchShowing();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (canShowMenu()) {
            showMenu();
            // The soft keyboard is hidden before the popup opens at the bottom of the drag layer.
            if (mImm.isActive()) {
                mImm.hideSoftInputFromWindow(getWorkspace().getWindowToken(), 0);
            }
            mMenu.showAtLocation(mDragLayer, Gravity.BOTTOM, 0, 0);
        }
        return false;
    }

    final void emptyHook() {
    }

    @Override
    public boolean onSearchRequested() {
        startSearch(null, false, null, true);
        return true;
    }

    public boolean isInteractionBlocked() {
        // True while the workspace loads, a result is awaited, the animation flag is set, the
        // delete zone is deleting, the current screen holds a pending item or a folder is open;
        // many entry points check it first.
        return mWorkspaceLoading || mWaitingForResult || mAnimating
                || mDeleteZone.isDeletingState()
                || mWorkspace.getCurrentLayout().hasPendingItem()
                || isFolderOpened();
    }

    final void dismissPendingDialog() {
        showAddDialog(mPendingItem);
    }

    int placeWidgetItem(AppWidgetItemInfo item) {
        AppWidgetProviderInfo appWidgetInfo = item.appWidgetInfo;
        // Returns the new widget id, or -1 when there is no room (an error is shown) or binding
        // fails (the id is deleted and an error is shown). The search for room starts at the
        // item's own cell.
        CellPosition cellInfo = findFreeCellSized(item.cellX,
                item.cellY, item.spanX, item.spanY, false);

        if (cellInfo == null) {
            showErrorMessage(R.string.failed_to_drop_nospace);
            return -1;
        }
        final int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        try {
            mAppWidgetManager.bindAppWidgetId(appWidgetId, appWidgetInfo.provider);
        } catch (IllegalArgumentException e) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            mErrorBar.showError(R.string.failed_to_drop_widget_invalid);
            return -1;
        }
        item.cellX = cellInfo.cellX;
        item.cellY = cellInfo.cellY;
        // The item waits here with its final cell.
        mPendingItemInfo = item;
        if (appWidgetInfo.configure != null) {
            final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            // Only the widget id extra of this intent is read on the path below; the component or
            // the shortcut name is set on it as well.
            String packageName = appWidgetInfo.provider.getPackageName();
            String className = appWidgetInfo.provider.getClassName();
            Intent createIntent = new Intent(Intent.ACTION_MAIN, null);
            createIntent.addCategory(Intent.CATEGORY_DEFAULT);
            createIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            if (packageName != null && className != null) {
                createIntent.setClassName(packageName, className);
            } else {
                createIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                createIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    appWidgetInfo.label);
            }
            // The intent is fed straight into onActivityResult, which adds the widget through
            // addWidgetFromResult; mReloadOnResume is cleared afterwards, because that call set it
            // for REQUEST_CREATE_APPWIDGET although no activity was started.
            onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, createIntent);
            mReloadOnResume = false;
        }
        return appWidgetId;
    }

    View createGadgetView(GadgetInfo item) {
        // Returns null without touching the database when there is no room or the factory fails. A
        // gadget coming from the hotseat (container -101) is moved to the current screen in one
        // batch, and a new one is inserted. Its lifecycle runs in this order: attach, onCreate,
        // placement, registration, onResume and, in edit mode, onEditMode.
        CellPosition cellInfo = findFreeCellSized(item.cellX, item.cellY, item.spanX,
                item.spanY, true);
        if (cellInfo == null) {
            return null;
        }

        Gadget gadget = GadgetFactory.createGadgetView(this, item, null, REQUEST_CREATE_GADGET);
        if (gadget == null) {
            return null;
        }
        LauncherModel.ensureScreen(this, -100L, cellInfo.screen);
        if (item.container == -101L) {
            ArrayList list = new ArrayList();
            list.add(LauncherModel.buildMoveOperation(item, -100L,
                    mWorkspace.getCurrentScreenId(), cellInfo.cellX, cellInfo.cellY));
            LauncherModel.applyBatch(this, "com.miui.mihome.launcher2.settings", list);
        } else {
            LauncherModel.addItemWithDefaults(this, item,
                    -100L, mWorkspace.getCurrentScreenId(), cellInfo.cellX,
                    cellInfo.cellY);
        }
        gadget.attach();
        gadget.onCreate();
        mWorkspace.addToCurrentScreen((View) gadget, cellInfo.cellX, cellInfo.cellY, item.spanX, item.spanY, isInteractionBlocked());
        addGadget(gadget);
        gadget.onResume();

        if (mMode == MODE_EDIT) {
            gadget.onEditMode();
        }
        if (item.appWidgetId == 16) {
            NetworkUtils.reportRecommendAppAsync(this,
                    MiRecommendGadget.class.getName(), "add_recommend_widget");
        }
        return (View) gadget;
    }

    Gadget findGadgetById(long callbackId) {
        // Linear search by the id in each gadget's GadgetInfo tag; null when none matches.
        for (Gadget gadget : mGadgets) {
            GadgetInfo info = (GadgetInfo) ((View) gadget).getTag();
            if (info.id == callbackId) {
                return gadget;
            }
        }
        return null;
    }

    void startItemPick(ItemSequence seq, Intent data) {
        // Records the sequence's cell in mLastTouchCell, or 0,0 without a sequence, and starts the
        // intent as REQUEST_CREATE_SHORTCUT.
        if (seq != null) {
            mLastTouchCell[0] = seq.getItemInfo().cellX;
            mLastTouchCell[1] = seq.getItemInfo().cellY;
        } else {
            mLastTouchCell[0] = 0;
            mLastTouchCell[1] = 0;
        }
        startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
    }

    FolderIcon addFolderIcon(FolderInfo folderInfo, int cellX, int cellY) {
        // Any open folder is closed first. An id of -1 means the folder is not in the database
        // yet, so a new row and a new view are made; otherwise the existing folder is moved to
        // this cell on the current screen.
        closeFolderAnimated();
        FolderIcon view;
        if (folderInfo.id == -1L) {
            view = addFolderAt(mWorkspace.getCurrentScreenId(), cellX, cellY);
        } else {
            view = createFolderIcon(mWorkspace.getCurrentLayout(), folderInfo);
            LauncherModel.moveItem(this, folderInfo,
                    -100L, mWorkspace.getCurrentScreenId(), cellX, cellY);
        }
        mWorkspace.addToCurrentScreen(view, cellX, cellY, 1, 1, isInteractionBlocked());
        view.setOnClickListener(this);
        return view;
    }

    FolderIcon addFolderAt(long screenId, int cellX, int cellY) {
        FolderInfo info = new FolderInfo();
        info.title = getText(R.string.folder_name);
        // The folder is inserted before it is put in sFolders, so the map key is the id assigned
        // by addItemWithDefaults.
        LauncherModel.addItemWithDefaults(this, info, -100L, screenId, cellX, cellY);
        sFolders.put(info.id, info);
        return (FolderIcon) createItemView((ViewGroup) mWorkspace.getCurrentLayout(), (ItemInfo) info);
    }

    void removeFromLayout(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Only a CellLayout parent removes the view; any other parent leaves it where it is.
        if (parent instanceof CellLayout) {
            ((CellLayout) parent).removeItemView(view);
        }
    }

    void removeFolderIcon(FolderIcon view) {
        // The view, the database row and the map entry are all removed; for a folder in the
        // hotseat (container -101), the hotseat then saves its remaining items.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        FolderInfo info = (FolderInfo) view.getTag();
        LauncherModel.deleteFolderFromDatabase(this, info);
        removeFolder(info);

        if (info.container == -101L) {
            mHotseat.saveItems();
        }
    }

    public void removeFolder(FolderInfo folder) {
        sFolders.remove(Long.valueOf(folder.id));
    }

    public void addFolder(FolderInfo folder) {
        sFolders.put(folder.id, folder);
    }

    static boolean shouldRemoveItem(Context context, ResolveInfoItem packageItem, ShortcutInfo shortcutItem) {
        // Only shortcuts of the given package are considered. The database row is deleted when
        // itemType is not 0, the item is not preset and the package is not updating. The result is
        // false only for a non-preset itemType 1 while its package updates, so that item stays.
        // For example, itemType 0 during an update keeps its row but still returns true.
        if (packageItem.packageName.equals(shortcutItem.getPackageName())) {
            if (shortcutItem.itemType != 0
                    && !shortcutItem.isPresetApp() && !packageItem.isUpdating) {
                // Remove the shortcut from the database.
                LauncherModel.deleteItemFromDatabase(context, shortcutItem);
            }
            if (shortcutItem.itemType != 1
                    || !packageItem.isUpdating || shortcutItem.isPresetApp()) {
                return true;
            }
        }
        return false;
    }

    private CellPosition findFreeCell(int cellX, int cellY, boolean showError) {
        return findFreeCellSized(cellX, cellY, 1, 1, showError);
    }

    private CellPosition findFreeCellSized(int cellX, int cellY, int spanX, int spanY, boolean showError) {
        return findCellInScreen(-1L, cellX, cellY, spanX, spanY, showError);
    }

    private CellPosition findCellInScreen(long screenId, int cellX, int cellY, int spanX, int spanY, boolean showError) {
        CellLayout cell;
        // A screenId of -1 means the current screen, with a real screen added first if the
        // placeholder is showing. findVacantCell searches from the given cell; when nothing fits,
        // the out-of-space error is shown only if showError is set. The returned screen field
        // always takes the current screen's id.
        if (screenId == -1L) {
            if (mWorkspace.getCurrentScreen().isNewScreenShown()) {
                mWorkspace.addScreenAt(-1);
            }
            cell = mWorkspace.getCurrentLayout();
        } else {
            cell = mWorkspace.getLayoutAt(mWorkspace.getScreenIndexById(screenId));
        }
        if (cell == null) {
            return null;
        }
        int[] pos = cell.findVacantCell(cellX, cellY, spanX, spanY, false);
        if (pos == null) {
            if (showError) {
                showErrorMessage(R.string.out_of_space);
            }
            return null;
        } else {
            CellPosition cellInfo = new CellPosition();
            cellInfo.cellX = pos[0];
            cellInfo.cellY = pos[1];
            cellInfo.spanX = spanX;
            cellInfo.spanY = spanY;
            cellInfo.screen = (int) mWorkspace.getCurrentScreenId();
            return cellInfo;
        }
    }

    final void startSettingsIntent() {
        Intent intent = new Intent();
        // Opens this package's wallpaper settings activity; a cancel returns through
        // REQUEST_PICK_WALLPAPER and keeps the current mode.
        intent.setClassName("com.miui.mihome2", WallpaperSettings.class.getName());
        startActivityForResult(intent, REQUEST_PICK_WALLPAPER);
    }

    private void registerProviderObservers() {
        ContentResolver resolver = getContentResolver();
        // Both observers are also notified for descendant URIs.
        resolver.registerContentObserver(LauncherProvider.appWidgetResetUri, true, mProviderObserver);
        resolver.registerContentObserver(ScreensContract.CONTENT_URI, true, mShortcutObserver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            // Home presses, both down and up, are swallowed here.
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                // Volume down dumps state only when the debug property is non-zero; otherwise the
                // key passes through.
                if (SystemProperties.getInt("debug.launcher2.dumpstate", 0) != 0) {
                    dumpState();
                    return true;
                }
                break;
            }
            default:
                break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a listener has a drag enabled, and gadgets always hear it. Then
        // the first match wins: the thumbnail preview closes, or an uninstall is cancelled, or the
        // folder cling handles it; only when none applies do the overlays close and the mode
        // unwind.
        if (isAnyListenerActive()) {
            return;
        }
        WeatherTrendAndCitySelectedView.dismissIfShowing();
        dispatchGadgetEvent(GADGET_ON_BACK_PRESSED);
        if (mWorkspacePreview.isShowing()) {
            setHotSeatVisible(false);
        } else if (!mDeleteZone.cancelUninstall() && !mFolderCling.handleClick()) {
            if (isTaskManagerShowing()) {
                mTaskManagerView.show(false);
            }
            if (isSearchShowing()) {
                mSearchAppView.show(false);
            }
            // From multi-select mode, the selected items are all dropped back with dragAll(3)
            // instead of a mode change.
            if (mMode == MODE_MULTI_SELECT) {
                mMultiSelectContainer.dragAll(3);
            } else {
                mDragLayer.clearDragViews();
                hideErrorBar();
                if (isOnlineMode()) {
                    finishOnlineEdit();
                } else {
                    setMode(MODE_NORMAL);
                }
            }
        }
    }

    final void resumeWidgetListening() {
        mAppWidgetHost.startListening();
    }

    @Override
    public void onClick(View view) {
        int showWallpaperFlag = getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
        if (mMultiModeTips != null) {
            mMultiModeTips.dismiss();
        }
        Object tag = view.getTag();
        if (tag instanceof ShortcutInfo) {
            // Taps on shortcuts do nothing in online mode or during a workspace transition.
            if (!isOnlineMode() && !mWorkspace.isTransitioning()) {
                ShortcutInfo item = (ShortcutInfo) tag;
                // a short tap in edit mode starts a multi-select drag
                if (item.container != -101L && isEditOrMultiSelect() && !mWorkspace.isTransitioning()) {
                    setMode(MODE_MULTI_SELECT);
                    // The tapped view is moved into the multi-select container from the open
                    // folder, or otherwise from the workspace; hotseat items (container -101) skip
                    // this branch and launch.
                    ItemPlacementListener source = isFolderOpened() ?
                            getFolderCling().getFolder() : mWorkspace;
                    mDragController.moveViews(new View[] {view}, source,
                            mMultiSelectContainer, 0, 0);
                    // For an item taken from the workspace, the current screen's delete button is
                    // refreshed.
                    if (item.container == -100L) {
                        getWorkspace().getCurrentScreen().updateDeleteButton();
                    }
                } else if (item.isPresetApp()) {
                    handlePresetClick((PresetAppIcon) view, (PresetAppInfo) item);
                } else if (item.isShortcut()) {
                    handleShortcutClick((ShortcutIcon) view, item);
                } else {
                    startItemActivity(item.intent, tag, view);
                    // After the launch, an item with iconType 2 reloads its contact shortcut data
                    // and rebinds its icon.
                    if (2 == item.iconType) {
                        item.loadContactShortcut(this);
                        ((ShortcutIcon) view).bindItem(this, item);
                    }
                }
            }
        } else if (tag instanceof FolderInfo) {
            openFolder((FolderInfo) tag, view);
        }
    }

    @Override
    public void onItemLoaded(AbstractIconView icon) {
        Object tag = icon.getTag();
        // In normal mode only, a launchable item of itemType 0 gets the stats panel on its icon.
        if (tag instanceof ShortcutInfo && !isNotNormalMode()) {
            ShortcutInfo item = (ShortcutInfo) tag;
            if (item.itemType == 0 && mModel.isLaunchable(item.getPackageName())) {
                mStatsHelper.showPanel(this, icon.getIconView(), item.getPackageName());
            }
        }
    }

    private void handlePresetClick(PresetAppIcon source, PresetAppInfo info) {
        // A fresh APK is installed, a running download shows a toast, and any other state opens
        // the download dialog; the click is reported in all three cases.
        if (info.isApkFresh()) {
            info.install(this);
        } else if (info.isDownloadRunning()) {
            Toast.makeText(this, R.string.preset_is_downloading_toast, Toast.LENGTH_SHORT).show();
        } else {
            info.showDownloadDialog(source, this);
        }
        NetworkUtils.reportPresetAppAsync(this, info.getPackageName(), "click_preset_app");
    }

    private void handleShortcutClick(ShortcutIcon source, ShortcutInfo item) {
        // The preference stored under the item's class name selects a replacement intent, and one
        // device model keeps the original intent for CONTACTS. Without a replacement, the item's
        // intent is copied. Source bounds are set from the whole shortcut view here, and
        // startItemActivity then sets them again from the icon view.
        String value = UserPreferenceManager.getCommonString(this, item.getClassName());
        Intent customized;
        if ("Lenovo A820t".equals(DeviceInfo.MODEL) && "CONTACTS".equals(value)) {
            customized = new Intent(item.intent);
        } else {
            customized = resolveSpecialIntent(value);
            if (customized == null) {
                customized = new Intent(item.intent);
            }
        }
        if (customized != null) {
            int[] loc = new int[2];
            source.getLocationOnScreen(loc);
            customized.setSourceBounds(new Rect(loc[0], loc[1], loc[0] + source.getWidth(), loc[1] + source.getHeight()));
            startItemActivity(customized, source.getTag(), source);
        }
    }

    private Intent resolveSpecialIntent(String app) {
        Intent targetIntent = null;
        boolean launchMain = false;
        // Maps PHONE, CONTACTS, BROWSER and MMS to fixed intent URIs; a URI that fails to parse
        // gives null. When the intent resolves to an app other than the platform package and the
        // chooser, BROWSER (unless the resolved activity is the one popup browser checked) and, on
        // one device family, CONTACTS matching the stored default are replaced by a MAIN intent
        // for the resolved activity with NEW_TASK and RESET_TASK_IF_NEEDED.
        if (app != null) {
            String intent;
            if ("PHONE".equals(app)) {
                intent = "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end";
            } else if ("CONTACTS".equals(app)) {
                intent = "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end";
            } else if ("BROWSER".equals(app)) {
                intent = "http://www.google.com#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end";
            } else if ("MMS".equals(app)) {
                intent = "#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end";
            } else {
                intent = null;
            }

            try {
                targetIntent = Intent.parseUri(intent, 0);
            } catch (URISyntaxException use) {
                Log.e(TAG, "Parse intent uri failed: " + intent, use);
                return targetIntent;
            }

            ResolveInfo target = getPackageManager().resolveActivity(targetIntent, 0);
            if (target != null && !target.activityInfo.packageName.equals("android")
                    && !target.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
                if ("BROWSER".equals(app)) {
                    if (!"com.sec.webbrowserminiapp".equals(target.activityInfo.packageName)
                            || !"com.sec.webbrowserminiapp.PopupBrowserActivity".equals(target.activityInfo.name)) {
                        launchMain = true;
                    }
                } else if (DeviceUtils.isGalaxyS4Jelly() && "CONTACTS".equals(app)
                        && target.activityInfo.packageName.equals(UserPreferenceManager.getAppPackageName(this, "CONTACTS"))
                        && target.activityInfo.name.equals(UserPreferenceManager.getAppClassName(this, "CONTACTS"))) {
                    launchMain = true;
                }
                if (launchMain) {
                    targetIntent = new Intent(Intent.ACTION_MAIN);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    targetIntent.setClassName(target.activityInfo.packageName,
                            target.activityInfo.name);
                }
            }
        }
        return targetIntent;
    }

    public void uninstallApp(ShortcutInfo item) {
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", item.getPackageName(), item.getClassName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The item is kept in mPendingDeleteItem so that onActivityResult can put it back after a
        // cancelled uninstall.
        mPendingDeleteItem = item;
        startActivityForResult(intent, REQUEST_UNINSTALL_SHORTCUT);
    }

    public void startItemActivity(final Intent rawIntent, final Object tag, View sourceView) {
        try {
            // For a ShortcutInfo tag, the launch is recorded and saved before starting, and the
            // controller gets the component of the item's own intent. The raw intent is copied,
            // given NEW_TASK and, when a source view is given, the source bounds of its icon view.
            // A NullPointerException along the way shows a failure toast instead of crashing.
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo) tag;
                shortcut.markLaunched();
                LauncherModel.updateItemInDatabase(this, shortcut);
                mShortcutController.onItemLaunched(shortcut.intent.getComponent());
            }
            Intent intent = new Intent(rawIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (sourceView != null) {
                if (sourceView instanceof AbstractIconView) {
                    sourceView = ((AbstractIconView) sourceView).getIconView();
                }
                sourceView.getLocationOnScreen(mSourceLocation);
                intent.setSourceBounds(new Rect(mSourceLocation[0], mSourceLocation[1],
                        mSourceLocation[0] + sourceView.getWidth(), mSourceLocation[1] + sourceView.getHeight()));
            }
            startActivity(intent);
        } catch (NullPointerException ex) {
            Toast.makeText(this, R.string.start_activity_failed, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher cannot start this activity(app2sd?)" + "tag="
                    + tag + " intent=" + rawIntent, ex);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every plain start, item launches included, uses the zoom transition.
        overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_zoom_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Negative request codes, which return no result, leave mWaitingForResult untouched. A
            // missing activity or a permission refusal resets the flag and shows a toast, so
            // interaction is not left blocked.
            if (requestCode >= 0) {
                mWaitingForResult = true;
            }
            super.startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_zoom_exit);
        } catch (ActivityNotFoundException e) {
            mWaitingForResult = false;
            Toast.makeText(Launcher.this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            mWaitingForResult = false;
            Toast.makeText(Launcher.this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }
    }

    public void startActivityWithAnim(Intent intent, int requestCode) {
        // Calls the base method directly, so mWaitingForResult is not set and no exception is
        // caught here.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_zoom_exit);
    }

    public void startActivityOrSettings(Intent intent) {
        try {
            // Falls back to system settings when the target is missing or refused; the fallback
            // goes through startActivity and so keeps the zoom transition.
            super.startActivityForResult(intent, mRequestCode);
            overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_zoom_exit);
        } catch (ActivityNotFoundException e) {
            startActivity(createSettingsIntent());
        } catch (SecurityException e) {
            startActivity(createSettingsIntent());
        }
    }

    final Intent createSettingsIntent() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    public void openFolder(FolderInfo folder, View v) {
        if (mWeatherBackground != null && !mWeatherBackground.isClosed()) {
            mWeatherBackground.onPause();
        }
        // If a folder is already open, only the weather pause and this reset happen. Otherwise the
        // folder is bound and opened, and the animator runs from 0 to 1 in the edit modes, or from
        // 0 to 1.5 (1 + sFolderOpenScale) otherwise, with durations taken from Folder.
        folderPreviouslyOpen = false;
        if (!mFolderCling.isOpened()) {
            mFolderCling.bind(folder);
            mFolderCling.open();
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                mFolderAnimator.cancel();
                if (isEditOrMultiSelect()) {
                    mFolderAnimator.setDuration(Folder.hideDuration);
                    mFolderAnimator.setFloatValues(0.f, 1.f);
                } else {
                    mFolderAnimator.setDuration(Folder.closeDuration);
                    mFolderAnimator.setFloatValues(0.f, 1 + sFolderOpenScale);
                }
                mFolderAnimator.start();
            }
        }
    }

    boolean closeFolderAnimated() {
        if (mWeatherBackground != null && !mWeatherBackground.isClosed()) {
            mWeatherBackground.onResume();
        }
        // Resumes the weather background first, then closes with animation on ICS and later and
        // without animation before ICS.
        return SdkUtils.isBeforeIcs() ? closeFolder(false) : closeFolder(true);
    }

    boolean closeFolder(boolean animated) {
        // Returns whether a folder was open. An animated close runs 1 to 0 in the edit modes and
        // 1.1 to 0 otherwise; a close without animation resets the scale to 1 at once and, outside
        // normal mode, gives the current screen's children full alpha again.
        boolean isOpened = mFolderCling.isOpened();
        if (isOpened) {
            folderPreviouslyOpen = isEditOrMultiSelect();
            updateFolderState(true);
            mFolderCling.close(animated);
            if (SdkUtils.isHoneycombOrLaterCompat()) {
                mFolderAnimator.cancel();
                if (animated) {
                    mFolderAnimator.setDuration(Folder.hideDuration);
                    if (isEditOrMultiSelect()) {
                        mFolderAnimator.setFloatValues(1.f, 0.f);
                    } else {
                        mFolderAnimator.setFloatValues(1 + sFolderCloseScale, 0.f);
                    }
                    mFolderAnimator.start();
                } else {
                    mScreenContent.setScaleX(1);
                    mScreenContent.setScaleY(1);
                    if (isNotNormalMode()) {
                        setChildrenAlpha(1.f);
                    }
                }
            }
        }
        return isOpened;
    }

    public void updateFolderState(boolean enabled) {
        if (isFolderOpened()) {
            mFolderCling.setFolderEnabled(enabled);
        }
    }

    public boolean isFolderOpened() {
        return mFolderCling.isOpened();
    }

    View getFolderView() {
        return isFolderOpened() ? mFolderCling : null;
    }

    @Override
    public boolean onLongClick(View view) {
        if (isInteractionBlocked()) {
            return false;
        }
        if (isOnlineMode()) {
            return false;
        }
        // Item views carry no CellPosition themselves; the tag is read from the parent layout.
        if (!(view instanceof CellLayout)) {
            view = (View) view.getParent();
        }
        CellPosition cellInfo = (CellPosition) view.getTag();
        // A layout without a CellPosition tag consumes the press and does nothing else.
        if (cellInfo == null) {
            return true;
        }
        // Acts only when the workspace has a long press pending: on an empty cell it toggles
        // between normal and edit mode, and on an item that is not a Folder it starts a pending
        // drag.
        if (mWorkspace.isLongPressPending()) {
            if (cellInfo.view == null) {
                hideErrorBar();
                setMode(isNotNormalMode() ? MODE_NORMAL : MODE_EDIT);
                mWorkspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            } else if (!(cellInfo.view instanceof Folder)) {
                mWorkspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                mWorkspace.setPendingDrag(cellInfo);
            }
        }
        return true;
    }

    public void setHotSeatVisible(boolean visible) {
        // The argument says whether the thumbnail preview shows: true shows the background and
        // hides the hotseat, and false does the reverse. The call is ignored while interaction is
        // blocked or in online mode.
        if (!isInteractionBlocked() && !isOnlineMode()) {
            if (visible) {
                mDragLayerBackground.showBackground();
            } else {
                mDragLayerBackground.hide();
            }
            mHotseat.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
            mHotseat.startAnimation(visible ? mHotseatExitAnim : mHotseatEnterAnim);
            mWorkspace.setThumbnailShowing(visible);
        }
    }

    public boolean isPreviewShowing() {
        return mWorkspacePreview.isShowing();
    }

    public void hideErrorBar() {
        mErrorBar.hideError();
    }

    public boolean isErrorBarVisible() {
        return mErrorBar.isShown();
    }

    public void hideDeleteZone() {
        mDeleteZone.hideEditingTips();
    }

    public boolean isNotNormalMode() {
        return mMode != MODE_NORMAL;
    }

    /** True while the workspace moves between the normal and the editing screens. */
    public boolean isInEditingAnimation() {
        return mWorkspace.isTransitioning();
    }

    public boolean isEditOrMultiSelect() {
        return mMode == MODE_EDIT || mMode == MODE_MULTI_SELECT;
    }

    public boolean isMultiSelectMode() {
        return mMode == MODE_MULTI_SELECT;
    }

    public boolean isRearrangeMode() {
        return mMode == MODE_REARRANGE;
    }

    public int getMode() {
        return mMode;
    }

    public boolean isPendingHome() {
        return false;
    }

    public static boolean isRestarting() {
        return sRestarting;
    }

    public void setMode(int mode) {
        // Does nothing for the current mode, during a workspace transition, or in normal mode when
        // isPendingHome returns true. mMode is assigned only at the end, so every helper called
        // below still sees the previous mode, and a switch that returns early leaves mMode
        // unchanged.
        if (mode == mMode || mWorkspace.isTransitioning()
                || (mMode == MODE_NORMAL && isPendingHome())) {
            return;
        }

        switch (mode) {
            case MODE_NORMAL:
            {
                // sRestarting is true only for the length of this switch and is reset on both
                // exits.
                sRestarting = true;
                // Leaving multi-select fails when the container refuses to hide, and normal mode
                // is then not entered.
                if (!finishMultiSelect(false)) {
                    sRestarting = false;
                    return;
                }
                mFolderCling.setEditLayout(false);
                updateEditUi(false, mMode == MODE_REARRANGE);
                mIconArrangeMode = false;
                // isEditOrMultiSelect reads the old mode here: leaving an edit mode always clears
                // the fullscreen flag, while leaving rearrange clears it only when neither the
                // error bar nor the deleting state is showing.
                if (isEditOrMultiSelect()) {
                    hideErrorBar();
                    setWindowDim(true);
                } else if (!mErrorBar.isShown() && !mDeleteZone.isDeletingState()) {
                    setWindowDim(true);
                }
                dispatchGadgetEvent(GADGET_ON_NORMAL_MODE);
                mWorkspace.setScreenMode(mode, mMode == MODE_REARRANGE);
                sRestarting = false;
                break;
            }
            case MODE_EDIT:
            {
                // From multi-select, only the container is hidden, since the rest of the edit UI
                // is already up.
                if (mMode == MODE_MULTI_SELECT) {
                    if (!finishMultiSelect(false)) {
                        return;
                    }
                } else {
                    updateEditUi(true, false);
                    hideErrorBar();
                    setWindowDim(false);
                    dispatchGadgetEvent(GADGET_ON_EDIT_MODE);
                    mWorkspace.setScreenMode(mode, false);
                    mDragLayer.clearDragViews();
                    // The tip text depends on whether edit mode came from icon arranging.
                    if (mIconArrangeMode) {
                        showTips(getString(R.string.icon_arrange_tips));
                    } else {
                        showTips(getString(R.string.editing_tips));
                    }
                }
                mFolderCling.setEditLayout(true);
                break;
            }
            case MODE_REARRANGE:
            {
                // Rearrange only marks the delete zone as editing; the hotseat and the widget
                // strip stay as they are.
                updateEditUi(true, true);
                setWindowDim(false);
                mWorkspace.setScreenMode(mode, true);
                break;
            }
            case MODE_MULTI_SELECT:
            {
                assert mLastMode == MODE_EDIT;
                // Shows the multi-select container only when coming from edit mode.
                finishMultiSelect(true);
                break;
            }
            default:
                break;
        }
        mMode = mode;
    }

    private boolean finishMultiSelect(boolean fromSingleSelect) {
        // With fromSingleSelect and the mode still EDIT, it shows the container, makes it a drop
        // target and, unless icons are being arranged, hides the widget strip. In multi-select
        // mode it returns false if hideAnimated refuses; otherwise it removes the target and
        // restores the widget strip or the arrange tip. Every other case returns true and changes
        // nothing.
        if (fromSingleSelect) {
            if (mMode == MODE_EDIT) {
                mMultiSelectContainer.show();
                mDragController.addDropTarget(mMultiSelectContainer);
                if (!mIconArrangeMode) {
                    mWidgetThumbnail.startAnimation(mWidgetExitAnim);
                    mWidgetThumbnail.setVisibility(View.INVISIBLE);
                    showTips(getString(R.string.v5_edit_mode_title_empty));
                }
            }
        } else if (mMode == MODE_MULTI_SELECT) {
            if (!mMultiSelectContainer.hideAnimated()) {
                return false;
            }
            mDragController.removeDropTarget(mMultiSelectContainer);
            if (!mIconArrangeMode) {
                mWidgetThumbnail.startAnimation(mWidgetEnterAnim);
                mWidgetThumbnail.setVisibility(View.VISIBLE);
                showTips(getString(R.string.editing_tips));
            } else {
                showTips(getString(R.string.icon_arrange_tips));
            }
        }
        return true;
    }

    public void showTips(CharSequence tips) {
        mDeleteZone.setTipText(tips);
    }

    DragListener getWorkspaceState() {
        // The current screen acts as the drag listener only in edit or multi-select mode;
        // otherwise the result is null.
        if (mMode == MODE_EDIT || mMode == MODE_MULTI_SELECT) {
            return getWorkspace().getCurrentScreen();
        }
        return null;
    }

    public void enterPreviewMode(boolean iconMode) {
        mIconArrangeMode = iconMode;
        int pageCount = mWorkspace.getPageCount();
        CellLayout cl = mWorkspace.getCurrentLayout();

        // The first screen with a preview target is searched from the current screen to the last,
        // then back towards the first, and the workspace switches to that screen. If no screen has
        // one, nothing else happens, not even the switch to edit mode.
        if (mPreviewTargetView == null) {
            long currentLayoutId = cl.getScreenId();
            int currentIndex = mWorkspace.getScreenIndexById(currentLayoutId);
            for (int i = currentIndex; i < pageCount; i++) {
                mPreviewTargetView = mWorkspace.getLayoutAt(i).findPreviewTarget();
                if (mPreviewTargetView != null) {
                    mWorkspace.setCurrentScreenIndex(i);
                    break;
                }
            }
            if (mPreviewTargetView == null) {
                for (int i = currentIndex - 1; i >= 0; i--) {
                    mPreviewTargetView = mWorkspace.getLayoutAt(i).findPreviewTarget();
                    if (mPreviewTargetView != null) {
                        mWorkspace.setCurrentScreenIndex(i);
                        break;
                    }
                }
            }
        }
        if (mPreviewTargetView != null) {
            int[] pos = new int[2];
            mPreviewTargetView.getLocationOnScreen(pos);
            // The target's centre x is taken modulo the screen width so that it falls within one
            // screen.
            int cx = (pos[0] + mPreviewTargetView.getMeasuredWidth() / 2) % com.xiaomi.common.library.util.DeviceUtils.getScreenWidth();
            int cy = pos[1] + mPreviewTargetView.getMeasuredHeight() / 2;
            setMode(MODE_EDIT);
            // Offsets for the guide tip under the edit-mode scale. If getEditingScale returns 0.8,
            // the scale is 0.736; with width 1080 and cx 200, px = 0.264 x 540 + 200 x 0.736 - 200
            // = 89.76, while cx 540 gives px 0 because the centre stays in place. py is cy x
            // 0.264.
            float scale = 0.92f * CellScreen.getEditingScale();
            float pv = getResources().getDimension(R.dimen.status_bar_height) * scale;
            float ph = mPreviewTargetView.getMeasuredWidth() * (1 - scale) / 2;
            float px = (1 - scale) * com.xiaomi.common.library.util.DeviceUtils.getScreenWidth() / 2 + cx * scale - cx;
            float py = cy * (1 - scale);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // The guide is shown, after 500 ms, only while the preference is still false.
            boolean show = sp.getBoolean("pref_multi_model_is_show_user_guide", false);
            if (!show) {
                mMultiModeTips = new GuidePopupWindow(this);
                mMultiModeTips.setText(getString(R.string.guide_tips_multi_mode_down));
                mMultiModeTips.setAnchor(0);
                new Handler().postDelayed(new MultiModelGuideRunnable(this, ph, pv, px, py, sp), 500);
            }
        }
    }

    public void setWindowDim(boolean clearFullscreenFlag) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // True clears FLAG_FULLSCREEN so the status bar shows; false sets it.
        params.flags = clearFullscreenFlag ? params.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN :
            params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
    }

    private void updateEditUi(boolean editing, boolean rearrange) {
        // The delete zone always follows editing, and in rearrange mode the rest is skipped. The
        // hotseat hides while editing. Outside online and icon-arrange mode, the widget strip gets
        // its adapter on first use, or refreshed data when editing starts, and then slides in or
        // out.
        mDeleteZone.setEditing(editing);

        if (rearrange) {
            return;
        }

        mHotseat.startAnimation(editing ? mHotseatExitAnim : mHotseatEnterAnim);
        mHotseat.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);

        if (!isOnlineMode() && !mIconArrangeMode) {
            if (!mWidgetThumbnail.hasAdapter()) {
                mWidgetThumbnail.setAdapter(mWidgetAdapter);
            } else if (editing) {
                mWidgetAdapter.notifyDataSetChanged();
            }

            mWidgetThumbnail.startAnimation(editing ? mWidgetEnterAnim : mWidgetExitAnim);
            mWidgetThumbnail.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);

            // The editing guide shows at most once: the preference is turned off as soon as it
            // appears, and leaving editing dismisses the guide and drops it.
            if (editing && mEditTipsDialog != null) {
                mEditTipsDialog.show(mWidgetThumbnail, 0, 0, true);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("pref_key_guide_tips_editing_mode", false);
                editor.commit();
            } else {
                if (mEditTipsDialog != null) {
                    mEditTipsDialog.dismiss();
                    mEditTipsDialog = null;
                }
            }
        }
    }

    void dismissTips() {
        dismissEditTips();
    }

    void dismissEditTips() {
        if (mEditTipsDialog != null) {
            mEditTipsDialog.dismiss();
            mEditTipsDialog = null;
        }
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public HotSeats getHotSeats() {
        return mHotseat;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
        case DIALOG_CREATE_SHORTCUT:
            dialog = new AddItemDialogListener(this).createDialog();
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    }

    private void showAddDialog(CellPosition packetCell) {
        mWaitingForResult = true;
        showDialog(DIALOG_CREATE_SHORTCUT);
    }

    final void pickShortcut() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.title_select_shortcut));
        startActivityForResult(pickIntent, REQUEST_PICK_SHORTCUT);
    }

    final void updateShowWhenLocked() {
        // The launcher shows over the lock screen only when the lock screen is enabled and the
        // keyguard is not secure; a secure keyguard or a disabled lock screen clears the flag.
        if (DeviceUtils.supportsShowWhenLocked()) {
            if (LockscreenPrefs.isLockscreenEnabled(this)) {
                if (mKeyguardHelper == null) {
                    mKeyguardHelper = new KeyguardHelper(this);
                }
                if (mKeyguardHelper.isKeyguardSecure()) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
    }

    /**
     * A live wallpaper is handled by WallpaperChangeRunnable. For a static one, the path work is queued
     * only when not resuming. Both tasks run serially off the UI thread.
     */
    final void updateWallpaperState(boolean resuming) {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(getApplicationContext()).getWallpaperInfo();
        if (wallpaperInfo == null) {
            if (!resuming) {
                String path = WallpaperUtils.getWallpaperPath(getApplicationContext());
                // The default wallpaper record is loaded only once, while mWallpaperPath is still
                // null.
                if (mWallpaperPath == null) {
                    mWallpaperPath = UserPreferenceManager.getDefaultWallpaperPixels(getApplicationContext());
                }
                ThreadUtils.executeSerially(new WallpaperCheckRunnable(this, path));
            }
            // The temp path is reset in memory and in preferences for any static wallpaper,
            // resuming or not.
            mWallpaperPathTemp = "";
            UserPreferenceManager.setTempWallpaperPath(getApplicationContext(), mWallpaperPathTemp);
        } else {
            ThreadUtils.executeSerially(new WallpaperChangeRunnable(this, wallpaperInfo));
        }
    }

    public boolean isInsideRegion(float left, float top, float right, float bottom) {
        // Returns what updateWallpaperOffset reports for the given rectangle.
        return mDragLayer.updateWallpaperOffset(left, top, right, bottom);
    }

    @Override
    public int getCurrentScreenIndex() {
        // Returns -1 until bindViews has found the workspace.
        return mWorkspace != null ? mWorkspace.getCurrentPage() : -1;
    }

    @Override
    public void startLoading() {
        // A dialog the user cannot cancel; dismissLoadingDialog, called from bindComplete and
        // onDestroy, closes it.
        mLoadingDialog = new Dialog(Launcher.this, R.style.loading_dialog);
        mLoadingDialog.setContentView(R.layout.loading_dialog);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
        mLoadingDialog.show();
    }

    @Override
    public void clearAll() {
        // Gadgets are paused and then forgotten without onDestroy, every screen's views are
        // removed without a layout pass, and then the hotseat is emptied.
        dispatchGadgetEvent(GADGET_PAUSE);
        mGadgets.clear();

        Workspace workspace = mWorkspace;
        int layoutCount = workspace.getPageCount();
        for (int i = 0; i < layoutCount; i++) {
            workspace.getLayoutAt(i).removeAllViewsInLayout();
        }
        mHotseat.clearAll();
    }

    @Override
    public void bindItems(ArrayList shortcuts, int start, int end) {
        if (mWorkspace != null) {
            final Workspace workspace = mWorkspace;
            // Binds items from start (inclusive) to end (exclusive); only itemTypes 0, 1 and 2 are
            // placed here, the rest are skipped, and one layout request follows the batch.
            for (int i = start; i < end; i++) {
                ItemInfo info = (ItemInfo) shortcuts.get(i);
                switch (info.itemType) {
                    case 0:
                    case 1:
                    case 2:
                        addItemAt(info, false);
                        break;
                    default:
                        break;
                }
            }
            workspace.requestLayout();
        }
    }

    @Override
    public void bindFolders(HashMap folders) {
        // Replaces the whole map, and must run before bindItems: a shortcut whose folder is not in
        // the map yet is placed on the workspace at its own cell instead.
        sFolders.clear();
        sFolders.putAll(folders);
    }

    @Override
    public void bindAppWidget(AppWidgetItem item) {
        Workspace workspace = mWorkspace;
        final int appWidgetId = item.widgetId;
        final AppWidgetProviderInfo appWidgetInfo =
                mAppWidgetManager.getAppWidgetInfo(appWidgetId);

        // A widget whose provider info is gone is skipped, and so is one whose host view cannot be
        // created because of low memory or a runtime error.
        if (appWidgetInfo != null) {
            try {
                item.hostView = mAppWidgetHost.createView(this, appWidgetId, appWidgetInfo);
            } catch (OutOfMemoryError oom) {
                return;
            } catch (RuntimeException e) {
                return;
            }
            item.hostView.setAppWidget(appWidgetId, appWidgetInfo);
            item.hostView.setTag(item);
            workspace.placeViewOnScreen(item.hostView, item.screenId, item.cellX,
                    item.cellY, item.spanX, item.spanY, false);
            workspace.requestLayout();
        }
    }

    @Override
    public void bindGadget(GadgetInfo info) {
        Gadget gadget = GadgetFactory.createGadgetView(this, info, null, REQUEST_CREATE_GADGET);
        // For the hotseat, the hotseat builds its own view from the info, while the factory's view
        // is still kept in mGadgets; only a gadget on the current screen is resumed.
        if (gadget != null && gadget instanceof View) {
            View view = (View) gadget;
            view.setTag(info);
            gadget.onCreate();
            if (info.container == -101L) {
                mHotseat.createItemView(info, info.cellX);
            } else {
                mWorkspace.placeViewOnScreen(view, info.screenId, info.cellX,
                        info.cellY, info.spanX, info.spanY, false);
                mWorkspace.requestLayout();
            }
            addGadget(gadget);
            if (info.screenId == mWorkspace.getCurrentScreenId()) {
                gadget.onResume();
            }
        }
    }

    @Override
    public void bindFinished() {
        if (mSavedState != null) {
            if (!mWorkspace.hasFocus()) {
                mWorkspace.getCurrentScreenView().requestFocus();
            }
            mSavedState = null;
        }

        if (mSavedInstanceState != null) {
            super.onRestoreInstanceState(mSavedInstanceState);
            mSavedInstanceState = null;
        }
        // Loading ends here, which unblocks interaction, and the hotseat allows editing from now
        // on.
        mWorkspaceLoading = false;
        mHandler.sendEmptyMessage(115);
        mHotseat.enableEditing();
    }

    @Override
    public void bindProgress() {}

    @Override
    public void bindComplete() {
        // Runs BindCompleteRunnable on the foreground executor, closes the loading dialog and
        // restarts the workspace, which then either preloads (before ICS) or marks its cells for
        // drawing and invalidates.
        ThreadUtils.executeForeground(new BindCompleteRunnable(this));

        dismissLoadingDialog();

        mWorkspace.onStart();
        if (SdkUtils.isBeforeIcs()) {
            mWorkspace.startPreload();
        } else {
            mWorkspace.setPendingCellDraw(true);
            mWorkspace.invalidate();
        }

        showDatabaseWarning();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        System.currentTimeMillis();
    }

    private void showDatabaseWarning() {
        // Shown at most once per set flag, since the flag is cleared right after the dialog is
        // shown.
        if (UserPreferenceManager.isDeleteDatabaseFlag(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Launcher.this);
            builder.setTitle(R.string.popup_prompt);
            builder.setMessage(R.string.database_not_compatible_prompt);
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.know_tip), new DatabaseInitRunnable(this));
            AlertDialog dialog = builder.create();
            dialog.show();
            UserPreferenceManager.setDeleteDatabaseFlag(this, false);
        }
    }

    @Override
    public void onPackagesAdded(ArrayList packages) {
        // The add dialog is removed so that the next showDialog builds it again with the new
        // packages; the items are added later through the workspace's message queue.
        removeDialog(DIALOG_CREATE_SHORTCUT);
        mWorkspace.post(new AddItemsTask(this, packages));
    }

    void addItemToWorkspace(ShortcutInfo shortcutInfo) {
        addAppToFolderOrWorkspace(shortcutInfo, false);
    }

    /** The applications and shortcuts on the screens, in the dock and in the folders. */
    ArrayList<ShortcutInfo> getShortcuts() {
        // Collects the direct children of each screen, each hotseat slot and the items of each
        // folder, hidden-apps folder included; folder icons themselves are skipped, since their
        // tag is a FolderInfo.
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < mWorkspace.getScreenCount(); i++) {
            CellLayout layout = mWorkspace.getLayoutAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                views.add(layout.getChildAt(j));
            }
        }
        for (int i = 0; i < mHotseat.getScreenCount(); i++) {
            views.add(mHotseat.getScreen(i));
        }
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();
        for (View view : views) {
            if (view.getTag() instanceof ShortcutInfo) {
                shortcuts.add((ShortcutInfo) view.getTag());
            }
        }
        for (FolderInfo folder : sFolders.values()) {
            for (int i = 0; i < folder.count(); i++) {
                shortcuts.add(folder.getItem(i));
            }
        }
        return shortcuts;
    }

    /** The folder of the hidden apps (container -102), or null before HideAppsView has made it. */
    public static FolderInfo findHiddenAppsFolder() {
        // Returns the first match in the map's iteration order.
        for (FolderInfo folder : sFolders.values()) {
            if (folder.container == -102L) {
                return folder;
            }
        }
        return null;
    }

    public StateController getStateController() {
        return mStateController;
    }

    public FolderInfo getFolderForItem(ShortcutInfo info) {
        // Any container other than the workspace (-100) and the hotseat (-101) is taken as a
        // folder id; an id that is not in the map gives null.
        return info.container != -101L && info.container != -100L
                ? sFolders.get(Long.valueOf(info.container)) : null;
    }

    public FolderIcon getFolderIconFor(FolderInfo folderInfo) {
        if (folderInfo != null) {
            // A workspace folder is found by view tag in the workspace and a hotseat folder
            // through the hotseat; folders anywhere else, and a null argument, give null.
            if (folderInfo.container == -100L) {
                return (FolderIcon) mWorkspace.findViewWithTag(folderInfo);
            } else if (folderInfo.container == -101L) {
                return (FolderIcon) mHotseat.getFolderIcon(folderInfo);
            }
        }
        return null;
    }

    public FolderIcon getFolderIconForItem(ShortcutInfo item) {
        return getFolderIconFor(getFolderForItem(item));
    }

    /**
     * Hotseat items are checked first, whatever their type. Workspace views are inflated with
     * layout 0 as parent, and placeViewOnScreen places them by screenId.
     */
    void addItemAt(ItemInfo item, boolean scroll) {
        if (item.container == -101L) {
            mHotseat.createItemView(item, item.cellX);
        } else if (item instanceof ShortcutInfo) {
            addAppToFolderOrWorkspace((ShortcutInfo) item, scroll);
        } else if (item instanceof FolderInfo) {
            mWorkspace.placeViewOnScreen(
                    createItemView(mWorkspace.getLayoutAt(0), item),
                    item.screenId, item.cellX, item.cellY, 1, 1, false);
        } else if (item instanceof GadgetInfo && ((GadgetInfo) item).isValidGadget()) {
            mWorkspace.placeViewOnScreen(
                    createItemView(mWorkspace.getLayoutAt(0), item),
                    item.screenId, item.cellX, item.cellY, 1, 1, false);
        }
    }

    void addAppToFolderOrWorkspace(ShortcutInfo info, boolean insertAtFirst) {
        FolderInfo folderInfo = getFolderForItem(info);
        // A shortcut in a known folder is added to the folder's data, and the controller refreshes
        // that folder; otherwise its view goes to the stored screen and cell, inserted first when
        // insertAtFirst is set.
        if (folderInfo != null) {
            folderInfo.addItem(info);
            folderInfo.notifyDataSetChanged();
            mShortcutController.updateFolder(folderInfo);
        } else {
            mWorkspace.placeViewOnScreen(
                    createItemView((ViewGroup) mWorkspace.getLayoutAt(0), (ItemInfo) info),
                    info.screenId, info.cellX, info.cellY, 1, 1, insertAtFirst);
        }
    }

    @Override
    public void onPackagesRemoved(ArrayList packages) {
        // The drag is cancelled before widgets, hotseat apps and shortcuts of the removed packages
        // are cleaned up.
        mDragController.cancelDrag();
        mWorkspace.cleanupWidgets(packages);
        mHotseat.removeMatchingApps(packages);
        for (ResolveInfoItem item : (ArrayList<ResolveInfoItem>) packages) {
            mShortcutController.removePackage(item.packageName);
        }
    }

    public void bindShortcutName(ShortcutIcon icon, ComponentName name) {
        mShortcutController.bindShortcutName(icon, name);
    }

    public void refreshFolder(FolderInfo folderInfo) {
        if (!isOnlineMode()) {
            mShortcutController.updateFolder(folderInfo);
        }
    }

    public static void measureAndLayout(View v) {
        // Measures the view again at exactly its current measured size and lays it out at 0,0; a
        // null view is ignored.
        if (v != null) {
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
    }

    public void focusCell() {
        if (!isInteractionBlocked()) {
            mWorkspace.getCurrentLayout().focusFirstCell();
        }
    }

    public void dumpState() {
        Log.d(TAG, "BEGIN launcher2 dump state for launcher " + this);
        Log.d(TAG, "mSavedState=" + mSavedState);
        Log.d(TAG, "mWorkspaceLoading=" + mWorkspaceLoading);
        Log.d(TAG, "mWaitingForResult=" + mWaitingForResult);
        Log.d(TAG, "mSavedInstanceState=" + mSavedInstanceState);
        Log.d(TAG, "mFolders.size=" + sFolders.size());
        mModel.dumpState();

        Log.d(TAG, "END launcher2 dump state");
    }

    public void pickAppWidget() {
        // The id is allocated before the picker opens; a cancel frees it in onActivityResult, and
        // mPickingWidget keeps edit mode on return.
        int appWidgetId = getAppWidgetHost().allocateAppWidgetId();
        mPickingWidget = true;
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startActivityForResult(intent, REQUEST_ALLOCATE_APPWIDGET);
    }

    final void checkMilockscreen() {
        // At most once a day, and only when the theme manager app is absent, looks for one fixed
        // package and, if it is installed, offers to uninstall it in a dialog that cannot be
        // cancelled. The date is stored before the scan, so the check does not repeat that day
        // even when nothing is found.
        if (!NetworkUtils.isThemeManagerInstalled(this) && !hasRunToday()) {
            markDateToday();
            PackageManager packageManager = getPackageManager();
            final String targetPackage = "com.miui.home";
            String detectedPackage = null;
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            for (PackageInfo pkg : installedPackages) {
                if (pkg.packageName.equals(targetPackage)) {
                    detectedPackage = pkg.packageName;
                    break;
                }
            }
            if (detectedPackage != null) {
                Uri warningUri = Uri.fromParts("package", detectedPackage, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.stat_sys_warning);
                builder.setTitle(R.string.warning_title_has_milockscreen);
                builder.setMessage(R.string.warning_body_has_milockscreen);
                builder.setCancelable(false);
                builder.setNegativeButton(getString(R.string.cancel_action), new NoOpDialogClickListener(this));
                builder.setPositiveButton(getString(R.string.uninstall), new DeleteUriClickListener(this, warningUri));
                builder.create().show();
            }
        }
    }

    private boolean hasRunToday() {
        boolean hasRun = true;
        // The stored date is read only when the date in memory is not today, so repeated calls on
        // the same day skip the preference read.
        if (!isSameDay()) {
            mLastPolicyTime = UserPreferenceManager.getCheckDate(this);
            if (!isSameDay()) hasRun = false;
        }
        return hasRun;
    }

    private void markDateToday() {
        mLastPolicyTime.setToNow();
        UserPreferenceManager.saveCheckDate(this, mLastPolicyTime);
    }

    private boolean isSameDay() {
        Time now = new Time();
        now.setToNow();
        // Compares day, month and year as set by setToNow, in the device's local time.
        return mLastPolicyTime.monthDay == now.monthDay
                && mLastPolicyTime.month == now.month
                && mLastPolicyTime.year == now.year;
    }

    final void checkOldLauncherInstalled() {
        PackageManager pm = this.getPackageManager();
        String oldLauncherPkg = "com.miui.mihome";
        String oldXiaomiLauncherPkg = "com.xiaomi.launcher";
        String targetPackage = null;
        // Checks two fixed package names, and the first takes precedence. The dialog is built once
        // per instance and shown again on every call while one of the packages remains.
        if (isPackageInstalled(pm, oldLauncherPkg)) {
            targetPackage = oldLauncherPkg;
        } else if (isPackageInstalled(pm, oldXiaomiLauncherPkg)) {
            targetPackage = oldXiaomiLauncherPkg;
        }
        if (targetPackage != null) {
            if (mOldLauncherDialog == null) {
                Uri warningUri = Uri.fromParts("package", targetPackage, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.stat_sys_warning);
                builder.setTitle(R.string.warning_title_has_milockscreen);
                builder.setMessage(R.string.warning_body_has_old_mihome);
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.uninstall),
                        new ClearUriDialogListener(this, warningUri));
                mOldLauncherDialog = builder.create();
            }
            mOldLauncherDialog.show();
        }
    }

    /**
     * A package counts as installed when the package manager knows it, with or without gids.
     */
    private boolean isPackageInstalled(PackageManager pm, String targetPkg) {
        boolean isInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that is the
            // only failure treated as not installed.
            pm.getPackageInfo(targetPkg, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    public boolean isPreviewOpen() {
        // Reports whether the menu popup is showing.
        return mMenu != null && mMenu.isShowing();
    }

    public void showMenuIfAllowed() {
        if (canShowMenu()) {
            showMenu();
            mMenu.showAtLocation(mDragLayer, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isTaskManagerShowing() {
        return mTaskManagerView != null && mTaskManagerView.isShowing();
    }

    public boolean isSearchShowing() {
        return mSearchAppView != null && mSearchAppView.isShowing();
    }

    public void showTaskManager() {
        // Online mode blocks it. The view is inflated and added to the drag layer only once and
        // kept GONE until shown; later calls only show it.
        if (!isOnlineMode()) {
            if (mTaskManagerView == null) {
                mTaskManagerView = (TaskManagerView) LayoutInflater.from(this).inflate(R.layout.task_manager, null);
                mTaskManagerView.setLauncher(this);
                WindowManager.LayoutParams lp = mTaskManagerView.createWindowParams(new CellLayoutParams(-1, -1));
                getDragLayer().addView(mTaskManagerView, lp);
                mTaskManagerView.setVisibility(View.GONE);
            }
            mTaskManagerView.show(true);
        }
    }

    /** The password view before the hidden apps' folder (the two-finger swipe up). */
    public void showHideAppsView() {
        mHideAppsView.show();
    }

    public void showSearch() {
        // Built lazily in the same way as the task manager view, and also blocked in online mode.
        if (!isOnlineMode()) {
            if (mSearchAppView == null) {
                mSearchAppView = (SearchAppView) LayoutInflater.from(this).inflate(R.layout.search_app_view, null);
                mSearchAppView.setLauncher(this);
                WindowManager.LayoutParams lp = mSearchAppView.createWindowLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                getDragLayer().addView(mSearchAppView, lp);
                mSearchAppView.setVisibility(View.GONE);
            }
            mSearchAppView.show(true);
        }
    }

    public void collapseStatusBar() {
        CommonUtils.collapseStatusBar(mStatusBarManager);
    }

    public void ensureLockscreenService() {
        // With the lock screen enabled, scans the running services for this package's
        // LockscreenService and restarts it when it is absent; a null service list counts as
        // absent.
        if (LockscreenPrefs.isLockscreenEnabled(this)) {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
            boolean hasService = false;
            if (serviceList != null) {
                for (int i = 0; i < serviceList.size(); i++) {
                    ComponentName componentName = serviceList.get(i).service;
                    if (getPackageName().equals(componentName.getPackageName()) &&
                            LockscreenService.class.getName().equals(componentName.getClassName())) {
                        hasService = true;
                        break;
                    }
                }
            }

            if (!hasService) {
                Log.i(TAG, "Lockscreen service is unfound, restart service");
                LockscreenPrefs.updateLockscreenService(this, true);
            }
        }
    }

    public ShortcutController getShortcutController() {
        return mShortcutController;
    }

    public void confirmFolderDelete(FolderInfo folderInfo) {
        // The dismissed folder's items all go to the desktop.
        new FolderFactory(this, folderInfo, mFolderCling.getFolder())
                .addItemsToFolder(folderInfo, new ArrayList<ShortcutInfo>());
    }

    public void checkDailyStatistics() {
        String today = Utilities.formatNow("yyyy-MM-dd");
        // The date is compared as a yyyy-MM-dd string and stored before the download starts, so at
        // most one attempt happens per day when network and storage are available, whether or not
        // it succeeds.
        if (!today.equals(UserPreferenceManager.getLastModIconsUpdateDate(this)) && HttpUtils.isNetworkAvailable(this)
                && StorageUtils.isStorageAvailable()) {
            UserPreferenceManager.setLastModIconsUpdateDate(this, today);
            new ModIconDownloader(getApplicationContext(), null).startDownload();
        }
    }

    public void shareWorkspaceScreens() {
        // Runs once per resume. The shot directory is created with mode 0774 or emptied; then each
        // page of the preview, if it is showing, or else of the workspace, is snapped to, and the
        // drag layer is saved as a JPEG at quality 90 under that page's picture name. The original
        // page and the wallpaper are restored afterwards.
        if (mShareOnResume) {
            mShareOnResume = false;
            File dir = new File(ShareLauncherActivity.shotScreenDir);
            if (!dir.exists()) {
                com.miui.home.resourcebrowser.util.FileUtils2.mkdirs(dir, 0774, -1, -1);
            } else {
                FileUtils2.runCommand("rm -r %s*", ShareLauncherActivity.shotScreenDir, "");
            }
            mDragLayer.loadWallpaperBitmap();
            mWorkspace.setPendingCellDraw(false);

            ScreenView cardStackLayout;
            if (mWorkspacePreview.isShowing()) {
                cardStackLayout = mWorkspacePreview;
            } else {
                cardStackLayout = mWorkspace;
            }

            int currentScreen = cardStackLayout.getCurrentPage();
            for (int i = 0; i < cardStackLayout.getPageCount(); i++) {
                cardStackLayout.snapToPage(i);
                ScreenShotHelper.saveViewToFileAsync(this, mDragLayer, ShareLauncherActivity.shotScreenDir + ShareLauncherView.getPictureName(this, i),
                        Bitmap.CompressFormat.JPEG, 90, true);
            }
            cardStackLayout.snapToPage(currentScreen);
            mDragLayer.updateWallpaper(false);
        }
    }

    public void startScreenSwitcher() {
        // Gated by the preference read in onStart.
        if (sSwitchScreenOnGravity) {
            mScreenSwitcherMonitor.open(this);
        }
    }

    public void stopScreenSwitcher() {
        mScreenSwitcherMonitor.close();
    }

    @Override
    public void onIndexChanged(int index) {
        // Index changes reported to this listener snap the workspace to that screen.
        mWorkspace.snapToScreen(index);
    }

    public void updateItem(ItemInfo info) {
        // A workspace item is added again to its screen's layout when that screen exists; a
        // shortcut in a folder is removed from the folder instead, and hotseat items are left
        // alone.
        if (info.container == -100L) {
            CellLayout cellLayout = mWorkspace.getLayoutById(info.screenId);
            if (cellLayout != null) {
                cellLayout.addItem(info);
            }
        } else if (info instanceof ShortcutInfo) {
            FolderInfo folderInfo = getFolderForItem((ShortcutInfo) info);
            if (folderInfo != null) {
                folderInfo.removeItem((ShortcutInfo) info);
                folderInfo.notifyDataSetChanged();
            }
        }
    }

    public Bitmap getWeatherBitmap() {
        // Null when there is no weather background, which is always the case before Honeycomb.
        return mWeatherBackground != null ? mWeatherBackground.getBackgroundBitmap() : null;
    }
}
