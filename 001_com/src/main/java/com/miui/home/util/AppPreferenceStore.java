/*
 * Keeps the launcher's saved settings in several Android SharedPreferences files: update-check
 * values, launch flags, common settings, category names, cached app titles and download URLs. Its
 * largest job ties app types such as "CAMERA" or "MUSIC" to one launchable activity.
 * saveDefaultAppComponents queries the launcher activities once and passes each type's candidate
 * list to matchAppsByType. That method appends at most one ComponentEntry per type to the shared
 * static appEntries list, and the saver then writes three keys for each entry into common_pref. A
 * second, in-memory table is built lazily by initCategoryPackages and groups package and class
 * names by type for getCategoryPackages and isUncategorizedPackage. App titles are kept both in
 * the static appLabels map and in apps_title_pref, and getAppTitle reloads the map from that file
 * only when the map is empty.
 */
package com.miui.home.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.android.launcher2.Utilities;
import com.miui.home.config.UserPreferenceManager;
import com.miui.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. Each method takes a Context so it can open the right
 * SharedPreferences file, and the static lists and maps are shared by every caller in the process.
 */
public class AppPreferenceStore {
    private static String TAG = "UserPreferenceManager";
    /**
     * saveDefaultAppComponents stores systemIconVersion under this key. getSystemIconVersion reads
     * it back and returns 0 when the component table has never been saved.
     */
    public static String systemIconVersionKey = "SYSTEM_ICON_VERSION";
    public static int systemIconVersion = 9;
    /**
     * Raw map from a type name such as "PHONE" to an ArrayList of package or activity class names.
     * It stays null until getCategoryPackages or isUncategorizedPackage first calls
     * initCategoryPackages.
     */
    private static Map categoryPackages = null;
    /**
     * Working list that saveDefaultAppComponents clears and matchAppsByType fills. The entries
     * remain here after the save until the next call clears them.
     */
    private static ArrayList<ComponentEntry> appEntries = new ArrayList<>();
    /**
     * Key in common_pref for the int handled by setIgnoreVersion and getIgnoreVersion.
     */
    public static String ignoreVersionKey = "IGNORE_VERSION";
    /**
     * Key in common_pref where setInitialVersion writes the static initialVersion value.
     */
    public static String initialVersionKey = "INITIAL_VERSION";
    // The version that Launcher and HomeKeyActivity compare the stored one with; one value for both.
    public static int initialVersion = UserPreferenceManager.initialVersion;
    /**
     * Key in common_pref for the boolean handled by isDeleteDatabaseFlag and
     * setDeleteDatabaseFlag.
     */
    public static String deleteDatabaseFlagKey = "Delete_database_flag";
    /**
     * In-memory title cache. cacheAppTitles and removeAppTitles key it by
     * CommonUtils.concatWithHash(packageName, className). getAppTitle may replace the whole map
     * with the contents of apps_title_pref.
     */
    private static HashMap<String, String> appLabels = new HashMap<>();

    /**
     * Private file named check_update that holds the channel id and guid_uuid values.
     */
    public static SharedPreferences getCheckUpdatePrefs(Context context) {
        return context.getSharedPreferences("check_update", Context.MODE_PRIVATE);
    }

    /**
     * Returns the empty string, not null, when no channel id has been stored.
     */
    public static String getChannelId(Context context) {
        return AppPreferenceStore.getCheckUpdatePrefs(context).getString("channel_id", "");
    }

    /**
     * commit writes to disk synchronously on the calling thread, and its boolean result is not
     * checked.
     */
    public static void setChannelId(Context context, String channelId) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCheckUpdatePrefs(context).edit();
        editor.putString("channel_id", channelId);
        editor.commit();
    }

    /**
     * Returns the empty string when the key is absent.
     */
    public static String getGuidUuid(Context context) {
        return AppPreferenceStore.getCheckUpdatePrefs(context).getString("guid_uuid", "");
    }

    /**
     * Every launch_flag accessor goes through here, so they all use the same mode.
     */
    public static SharedPreferences getLaunchFlagPrefs(Context context) {
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another process has
        // changed it. DeviceFeatures.useMultiProcessPrefs decides which mode is used.
        return DeviceFeatures.useMultiProcessPrefs() ? context.getSharedPreferences("launch_flag", Context.MODE_MULTI_PROCESS) : context.getSharedPreferences("launch_flag", Context.MODE_PRIVATE);
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until markLauncherFirstRunDone
     * stores false.
     */
    public static boolean isLauncherFirstRun(Context context) {
        return AppPreferenceStore.getLaunchFlagPrefs(context).getBoolean("launcher_first_run", true);
    }

    public static void markLauncherFirstRunDone(Context context) {
        SharedPreferences.Editor editor = AppPreferenceStore.getLaunchFlagPrefs(context).edit();
        editor.putBoolean("launcher_first_run", false);
        editor.commit();
    }

    /**
     * Returns 0 when no activity time has been recorded yet.
     */
    public static long getLauncherActiveRecord(Context context) {
        return AppPreferenceStore.getLaunchFlagPrefs(context).getLong("launcher_active_record_miui", 0);
    }

    /**
     * Stores the wall-clock time in milliseconds. That clock can move backwards if the device time
     * is changed.
     */
    public static void updateLauncherActiveRecord(Context context) {
        SharedPreferences.Editor editor = AppPreferenceStore.getLaunchFlagPrefs(context).edit();
        editor.putLong("launcher_active_record_miui", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Private file named common_pref that holds most flags and the type-to-component mapping.
     */
    public static SharedPreferences getCommonPrefs(Context context) {
        return context.getSharedPreferences("common_pref", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getCommonString(Context context, String key) {
        return AppPreferenceStore.getCommonPrefs(context).getString(key, null);
    }

    /**
     * The key is the type plus "_classname", for example "CAMERA_classname". This is the same
     * layout that saveAppComponent and saveDefaultAppComponents write. Returns null when unset.
     */
    public static String getCommonClassName(Context context, String appType) {
        return AppPreferenceStore.getCommonPrefs(context).getString(appType + "_classname", null);
    }

    /**
     * The key is the type plus "_packagename", read from the same layout as getCommonClassName.
     * Returns null when unset.
     */
    public static String getCommonPackageName(Context context, String appType) {
        return AppPreferenceStore.getCommonPrefs(context).getString(appType + "_packagename", null);
    }

    public static void setSaveAppType(Context context, boolean saveAppType) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putBoolean("is_save_app_type", saveAppType);
        editor.commit();
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean isSaveAppType(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getBoolean("is_save_app_type", false);
    }

    /**
     * Writes three keys in one commit: the class name mapped to the type for reverse lookup,
     * type_packagename and type_classname. Example: ("p", "p.Cam", "CAMERA") stores "p.Cam" to
     * "CAMERA", "CAMERA_packagename" to "p" and "CAMERA_classname" to "p.Cam".
     */
    public static void saveAppComponent(Context context, String packageName, String className, String appType) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putString(className, appType);
        editor.putString(appType + "_packagename", packageName);
        editor.putString(appType + "_classname", className);
        editor.commit();
    }

    /**
     * Deletes the three-key layout for the PHONE, CONTACTS, BROWSER and MMS types. All removals
     * are queued on one editor and applied by a single commit at the end.
     */
    public static void removeLegacyApps(Context context) {
        SharedPreferences prefs = AppPreferenceStore.getCommonPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored class name is read first because it is itself a key: the reverse entry that
        // saveAppComponent wrote. It must be known before that key can be queued for removal.
        String className = prefs.getString("PHONE_classname", null);
        editor.remove("PHONE_classname");
        editor.remove("PHONE_packagename");
        editor.remove(className);
        // prefs is read here, not the editor, so queued removals do not affect what these
        // getString calls return.
        className = prefs.getString("CONTACTS_classname", null);
        editor.remove("CONTACTS_classname");
        editor.remove("CONTACTS_packagename");
        editor.remove(className);
        className = prefs.getString("BROWSER_classname", null);
        editor.remove("BROWSER_classname");
        editor.remove("BROWSER_packagename");
        editor.remove(className);
        className = prefs.getString("MMS_classname", null);
        editor.remove("MMS_classname");
        editor.remove("MMS_packagename");
        editor.remove(className);
        editor.commit();
    }

    /**
     * Returns 0 when saveDefaultAppComponents has never run.
     */
    public static int getSystemIconVersion(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getInt(AppPreferenceStore.systemIconVersionKey, 0);
    }

    /**
     * Rebuilds the whole type table from the installed launcher activities. For each type it fills
     * the candidate list, lets matchAppsByType pick at most one component, and then writes every
     * pick to common_pref with the current systemIconVersion.
     */
    public static void saveDefaultAppComponents(Context context) {
        // A MAIN intent with the LAUNCHER category resolves to every activity shown in the app
        // list. Flag 0 applies no extra filtering to the query.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // Cleared first so that entries from an earlier run are not written again under their old
        // types.
        AppPreferenceStore.appEntries.clear();
        // One list is reused for every type and cleared before each type's names are added.
        // Entries can be activity class names or package names, because matchAppsByType compares a
        // candidate with both. Earlier entries produce earlier matches, so list order sets
        // priority.
        ArrayList<String> candidates = new ArrayList<>();
        candidates.add("com.miui.camera");
        candidates.add("com.motorola.Camera.Camera");
        candidates.add("com.sec.android.app.camera.Camera");
        candidates.add("com.android.camera.CameraEntry");
        candidates.add("com.android.camera.CameraLauncher");
        candidates.add("com.sonyericsson.android.camera");
        candidates.add("com.lge.camera");
        candidates.add("com.android.lgecamera");
        candidates.add("com.android.hwcamera");
        candidates.add("com.mediatek.camera");
        candidates.add("com.baidu.camera");
        candidates.add("com.oppo.camera");
        candidates.add("com.tcl.mid.android.camera");
        candidates.add("com.android.camera.Camera");
        candidates.add("com.google.android.camera");
        candidates.add("com.android.camera");
        candidates.add("com.android.camera.CameraActivity");
        candidates.add("com.oppo.camera.CameraLauncher");
        candidates.add("com.motorola.camera");
        candidates.add("zte.com.cn.camera.Camera");
        candidates.add("com.baidu.camera.CameraLauncher");
        candidates.add("com.htc.camera");
        candidates.add("com.asus.camera");
        candidates.add("com.meizu.media.camera");
        // The same activities result is passed for every type, so the package manager is queried
        // only once per save.
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "CAMERA");
        candidates.clear();
        candidates.add("com.android.music.MusicBrowserActivity");
        candidates.add("com.miui.player");
        candidates.add("com.miui.music");
        candidates.add("com.motorola.cmp");
        candidates.add("com.motorola.motmusic");
        candidates.add("com.motorola.blur.music");
        candidates.add("com.sec.android.app.music");
        candidates.add("com.lenovo.leos.lephone.music");
        candidates.add("com.lenovo.music");
        candidates.add("com.htc.music");
        candidates.add("com.lge.music");
        candidates.add("com.sonyericsson.music");
        candidates.add("com.andrew.apollo");
        candidates.add("com.android.mediacenter");
        candidates.add("com.oppo.music");
        candidates.add("com.airplayme.android.phone");
        candidates.add("com.android.bbkmusic.MusicBrowserActivity");
        candidates.add("com.gwsoft.imusic.controller");
        candidates.add("com.google.android.music");
        candidates.add("com.android.music");
        candidates.add("com.android.bbkmusic");
        candidates.add("com.meizu.musiconline");
        candidates.add("com.meizu.media.music");
        candidates.add("com.lewa.player.ui.outer.MusicMainEntryActivity");
        candidates.add("com.oppo.music.MainListActivity");
        candidates.add("com.smartisanos.music.activities.MusicMain");
        candidates.add("com.coolpad.music");
        candidates.add("com.ting.mp3.android");
        candidates.add("com.android.strengthenmusic");
        candidates.add("cn.zte.music.MusicBrowserActivity");
        candidates.add("cn.nubia.music.preset");
        candidates.add("com.baidu.musicplayer");
        candidates.add("com.imusic.musicplayer");
        candidates.add("com.asus.music");
        // The list now holds the MUSIC candidates only, because it was cleared after the CAMERA
        // call.
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "MUSIC");
        candidates.clear();
        candidates.add("com.lenovomobile.deskclock");
        candidates.add("com.lenovo.deskclock");
        candidates.add("com.sec.android.app.clockpackage");
        candidates.add("com.htc.android.worldclock.WorldClockTabControl");
        candidates.add("com.lge.alarm");
        candidates.add("com.lge.clock");
        candidates.add("com.android.alarmclock.AlarmClock");
        candidates.add("com.motorola.blur.alarmclock");
        candidates.add("com.sonyericsson.organizer.deskclock.DeskClock");
        candidates.add("com.sonyericsson.organizer.Organizer");
        candidates.add("com.baidu.baiduclock");
        candidates.add("zte.com.cn.alarmclock");
        candidates.add("com.leadcore.clock");
        candidates.add("com.android.BBKClock");
        candidates.add("com.yulong.android.xtime");
        candidates.add("com.android.alarmclock");
        candidates.add("com.android.deskclock.DeskClock");
        candidates.add("com.android.deskclock");
        candidates.add("com.oppo.alarmclock.AlarmClock");
        candidates.add("com.aurora.deskclock");
        candidates.add("com.smartisanos.clock.activity.ClockActivity");
        candidates.add("com.android.timemanager");
        candidates.add("cn.nubia.deskclock.preset");
        candidates.add("com.asus.deskclock");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "CLOCK");
        candidates.clear();
        candidates.add("com.motorola.calendar");
        candidates.add("com.lenovo.app.Calendar");
        candidates.add("com.htc.calendar");
        candidates.add("com.bbk.calendar.MainActivity");
        candidates.add("com.yulong.android.calendar");
        candidates.add("com.google.android.syncadapters.calendar");
        candidates.add("com.android.providers.calendar");
        candidates.add("com.android.calendar");
        candidates.add("com.google.android.calendar");
        candidates.add("com.android.calendar.AllInOneActivity");
        candidates.add("com.android.calendar2");
        candidates.add("cn.nubia.calendar.preset");
        candidates.add("com.lenovo.calendar.SplashActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "CALENDAR");
        candidates.clear();
        candidates.add("com.sec.android.app.calculator.Calculator");
        candidates.add("com.sec.android.app.calculator");
        candidates.add("com.sec.android.app.popupcalculator");
        candidates.add("com.baidu.calculator2");
        candidates.add("com.android.bbkcalculator.Calculator");
        candidates.add("my.android.calc");
        candidates.add("com.android.calculator2");
        candidates.add("com.android.calculator");
        candidates.add("com.smartisanos.calculator.Calculator");
        candidates.add("cn.nubia.calculator2.preset");
        candidates.add("com.htc.calculator");
        candidates.add("com.asus.calculator");
        candidates.add("com.lenovo.calculator");
        candidates.add("com.meizu.flyme.calculator");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "CALCULATOR");
        candidates.clear();
        candidates.add("com.cooliris.media");
        candidates.add("com.cooliris.media.Gallery");
        candidates.add("com.motorola.blurgallery");
        candidates.add("com.motorola.motgallery");
        candidates.add("com.motorola.cgallery.Dashboard");
        candidates.add("com.cooliris.media.RenderView");
        candidates.add("com.htc.album");
        candidates.add("com.lenovo.scg");
        candidates.add("com.sonyericsson.gallery");
        candidates.add("com.sonyericsson.album");
        candidates.add("com.sec.android.gallery3d");
        candidates.add("com.motorola.gallery");
        candidates.add("com.baidu.gallery3D.media");
        candidates.add("com.oppo.cooliris.media");
        candidates.add("com.miui.gallery");
        candidates.add("com.htc.album.AlbumTabSwitchActivity");
        candidates.add("com.android.camera.GalleryPicker");
        candidates.add("com.google.android.gallery3d");
        candidates.add("com.android.gallery3d");
        candidates.add("com.android.gallery");
        candidates.add("com.alensw.PicFolder");
        candidates.add("com.oppo.gallery3d.app.Gallery");
        candidates.add("com.android.gallery3d.app.GalleryActivity");
        candidates.add("zte.com.cn.gallery3d.app.Gallery");
        candidates.add("com.gionee.gallery");
        candidates.add("com.baidu.gallery3d.app.Gallery");
        candidates.add("com.asus.ephoto");
        candidates.add("com.meizu.media.gallery");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "GALLERY");
        candidates.clear();
        candidates.add("com.android.settings.MiuiSettings");
        candidates.add("com.android.settings");
        // SETTING has two candidates. The class-name candidate comes first, so its match is found
        // before the package-name match.
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "SETTING");
        candidates.clear();
        candidates.add("com.android.camera.VideoCamera");
        candidates.add("com.android.camera.CamcorderEntry");
        candidates.add("com.motorola.Camera.Camcorder");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "VIDEOCAMERA");
        candidates.clear();
        candidates.add("com.android.music.VideoBrowserActivity");
        candidates.add("com.miui.video");
        candidates.add("com.htc.album.AllVideos");
        candidates.add("com.sec.android.app.videoplayer.activity.VideoList");
        candidates.add("com.samsung.everglades.video");
        candidates.add("com.cooliris.video.media.Gallery");
        candidates.add("com.android.gallery3d.app.VideoGallery");
        candidates.add("com.mediatek.videoplayer");
        candidates.add("com.sonyericsson.fbmediadiscovery.MediaLoginActivity");
        candidates.add("com.sonyericsson.video");
        candidates.add("com.sec.android.app.videoplayer.activity.MainTab");
        candidates.add("com.leadcore.videoplayer.VideoPlayerActivity");
        candidates.add("com.zte.videoplayer.VideoBrowserActivity");
        candidates.add("com.lenovo.leos.lemediacenter.LeMediaCenterActivity");
        candidates.add("com.lenovo.videoplayer");
        candidates.add("com.htc.china.videos");
        candidates.add("com.lge.videoplayer");
        candidates.add("com.baidu.videoplayer");
        candidates.add("com.yulong.android.medialibrary");
        candidates.add("com.yulong.android.videoplayer");
        candidates.add("com.moly.videoplayer");
        candidates.add("com.vivo.video");
        candidates.add("com.android.video");
        candidates.add("com.android.VideoPlayer.VideoPlayer");
        candidates.add("com.android.VideoPlayer");
        candidates.add("tv.huohua.android.ocher.lewa.HomeActivity");
        candidates.add("com.oppo.video.VideoListActivity");
        candidates.add("com.tiantian.android.player.video");
        candidates.add("com.android.gallery3d.app.VideoBrowserActivity");
        candidates.add("com.android.gallery3d.app.GalleryForVideo");
        candidates.add("com.android.music.VideoGallery");
        candidates.add("com.meizu.media.video");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "VIDEO");
        candidates.clear();
        candidates.add("com.android.quicksearchbox.SearchActivity");
        candidates.add("com.google.android.googlequicksearchbox.SearchActivity");
        candidates.add("com.lenovo.lenovosearch");
        candidates.add("com.baidu.searchbox_samsung");
        candidates.add("com.nubia.zquicksearchbox");
        candidates.add("cn.nubia.quicksearchbox");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "QUICK_SEARCH_BOX");
        candidates.clear();
        candidates.add("com.android.compass.CompassActivity");
        candidates.add("com.miui.compass.CompassActivity");
        candidates.add("com.oppo.compass.flat.FlatCompass");
        candidates.add("com.oppo.compass");
        candidates.add("com.yulong.android.compass");
        candidates.add("jlzn.com.android.compass");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "COMPASS");
        candidates.clear();
        candidates.add("com.android.soundrecorder");
        candidates.add("com.motorola.soundrecorder");
        candidates.add("com.htc.soundrecorder.SoundRecorderBG");
        candidates.add("com.sec.android.app.voicerecorder");
        candidates.add("com.sec.android.app.voicenote");
        candidates.add("com.sonyericsson.androidapp.recorder");
        candidates.add("com.android.bbksoundrecorder.SoundRecorder");
        candidates.add("com.leos.soundrecorder");
        candidates.add("com.yulong.android.soundrecorder");
        candidates.add("com.lge.voicerecorder");
        candidates.add("oppo.multimedia.soundrecorder");
        candidates.add("com.oppo.soundrecorder.RecorderActivity");
        candidates.add("com.nubia.soundrecorder");
        candidates.add("cn.zte.recorder.SoundRecorder");
        candidates.add("cn.nubia.soundrecorder.preset");
        candidates.add("com.baidu.soundrecorder");
        candidates.add("com.asus.soundrecorder");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "SOUND_RECORDER");
        candidates.clear();
        candidates.add("com.android.fileexplorer.FileExplorerTabActivity");
        candidates.add("com.huawei.hidisk");
        candidates.add("com.htc.htccnfilemanager");
        candidates.add("com.motorola.filemanager.FileManager");
        candidates.add("com.fihtdc.filemanager");
        candidates.add("com.mediatek.filemanager");
        candidates.add("com.sec.android.app.myfiles.MainActivity");
        candidates.add("com.android.filemanager.FileManager");
        candidates.add("com.meizu.filemanager.managefile.FileManagerActivity");
        candidates.add("com.lenovo.FileBrowser");
        candidates.add("com.lenovo.leos.filebrowser");
        candidates.add("zte.com.cn.filer.FilerActivity");
        candidates.add("com.oppo.filemanager");
        candidates.add("android.dopod.FileManager");
        candidates.add("com.yulong.android.filebrowser");
        candidates.add("com.gionee.filemanager");
        candidates.add("com.tcl.File_Manager");
        candidates.add("com.android.filemanager.FileManagerActivity");
        candidates.add("org.openintents.filemanager.FileManagerActivity");
        candidates.add("com.lewa.filemanager");
        candidates.add("com.aurora.filemanager");
        candidates.add("com.cyanogenmod.filemanager.activities.NavigationActivity");
        candidates.add("com.mobile.mycloud.CategoryActivity");
        candidates.add("cn.nubia.myfile");
        candidates.add("com.baidu.resmanager.filemanager");
        candidates.add("com.mobisystems.fileman.sonychina");
        candidates.add("ty.com.android.filebrowser");
        candidates.add("com.asus.filemanager");
        candidates.add("com.lge.filemanager");
        candidates.add("com.meizu.filemanager");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "FILE_EXPLORER");
        candidates.clear();
        candidates.add("com.android.vending.AssetBrowserActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "GOOGLE_PLAY");
        candidates.clear();
        candidates.add("com.android.voicedialer.VoiceDialerActivity");
        candidates.add("com.oppo.speechassist.Main");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "VOICE_DIALER");
        candidates.clear();
        candidates.add("com.android.email.activity.Welcome");
        candidates.add("com.htc.android.mail.MailListTab");
        candidates.add("com.htc.android.mail.MultipleActivitiesMain");
        candidates.add("com.motorola.blur.email.mailbox.ViewFolderActivity");
        candidates.add("com.android.email.activity.EmailActivity");
        candidates.add("com.lge.email");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "EMAIL");
        candidates.clear();
        candidates.add("com.google.android.gm.ConversationListActivityGmail");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "G_MAIL");
        // The G_TALK type is only matched when DeviceFeatures.isGoogleTalkExcluded returns false.
        // When it is skipped, no G_TALK entry is added, and any G_TALK keys saved earlier are left
        // as they are.
        if(!DeviceFeatures.isGoogleTalkExcluded()) {
            candidates.clear();
            candidates.add("com.google.android.talk.SigningInActivity");
            AppPreferenceStore.matchAppsByType(context, activities, candidates, "G_TALK");
        }

        candidates.clear();
        candidates.add("com.google.android.maps.MapsActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "MAPS");
        candidates.clear();
        candidates.add("com.google.android.maps.LatitudeActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "LATITUDE");
        candidates.clear();
        candidates.add("com.google.android.maps.PlacesActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "LOCAL_SEARCH");
        candidates.clear();
        candidates.add("com.google.android.maps.driveabout.app.DestinationActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "GPS");
        candidates.clear();
        candidates.add("com.google.android.apps.genie.geniewidget.activities.NewsActivity");
        candidates.add("com.miui.weather2");
        candidates.add("com.lenovo.weather");
        candidates.add("com.lenovo.android.LenovoSinaWeather");
        candidates.add("com.huawei.android.totemweather");
        candidates.add("com.android.weather");
        candidates.add("com.htc.Weather");
        candidates.add("com.oppo.weather");
        candidates.add("com.gionee.aora.weather");
        candidates.add("com.icoolme.android.weather");
        candidates.add("com.tclcom.weatherassistant");
        candidates.add("com.baidu.weather");
        candidates.add("com.lewa.weather");
        candidates.add("com.coolwind.weather");
        candidates.add("com.vivo.weather.provider");
        candidates.add("com.vivo.weather");
        candidates.add("com.meizu.flyme.weather");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "GENIEWIDGET");
        candidates.clear();
        candidates.add("com.google.android.carhome.CarHome");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "CARHOME");
        candidates.clear();
        candidates.add("com.google.android.apps.plus.phone.HomeActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "PLUS");
        candidates.clear();
        candidates.add("com.android.updater.MainActivity");
        candidates.add("com.sonyericsson.updatecenter");
        candidates.add("com.oppo.ota.activity.HomeActivity");
        candidates.add("com.oppo.ota");
        candidates.add("com.lenovo.ota");
        candidates.add("com.yulong.android.ota");
        candidates.add("gn.com.android.update");
        candidates.add("com.mediatek.updatesystem");
        candidates.add("com.huawei.android.hwouc.ui.activities.MainEntranceActivity");
        candidates.add("com.lewa.updater");
        candidates.add("com.mediatek.GoogleOta");
        candidates.add("com.baidu.android.ota");
        candidates.add("com.lge.updatecenter");
        candidates.add("com.meizu.flyme.update");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "UPDATER");
        candidates.clear();
        candidates.add("com.android.providers.downloads.ui.DownloadList");
        candidates.add("com.android.providers.downloads.ui.DownloadsListTab");
        candidates.add("com.android.providers.downloads.ui.DownloadPagerActivity");
        candidates.add("com.android.providers.downloads.ui");
        candidates.add("com.android.providers.downloads");
        candidates.add("com.yulong.android.filebrowser.activity.FileLatestActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "DOWNLOADS");
        candidates.clear();
        candidates.add("com.android.videoeditor.ProjectsActivity");
        candidates.add("com.cyberlink.MovieEditor.ProjectPicker");
        candidates.add("com.sec.android.app.ve.activity.ProjectListActivity");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "VIDEO_EDITOR");
        candidates.clear();
        candidates.add("com.sec.android.app.fm");
        candidates.add("com.samsung.app.fmradio");
        candidates.add("com.broadcom.bt.app.fm.rx.FmRadio");
        candidates.add("com.mediatek.FMRadio.FMRadioActivity");
        candidates.add("com.quicinc.fmradio.FMRadio");
        candidates.add("com.lenovo.leos.fmradio.RadioActivity");
        candidates.add("com.lenovo.fm.RadioActivity");
        candidates.add("com.huawei.android.FMRadio");
        candidates.add("com.marvell.fmradio");
        candidates.add("com.motorola.motofmradio");
        candidates.add("com.sonyericsson.fmradio");
        candidates.add("com.fihtdc.fmradio");
        candidates.add("com.oem.fmradio");
        candidates.add("com.miui.fmradio");
        candidates.add("com.lge.fmradio");
        candidates.add("com.htc.fm");
        candidates.add("com.broadcom.bt.app.fm");
        candidates.add("com.baidu.fm");
        candidates.add("com.mediatek.FMRadio");
        candidates.add("com.nubia.quicinc.fmradio");
        candidates.add("com.motorola.fmplayer");
        candidates.add("cn.nubia.fmradio.preset");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "FM_RADIO");
        candidates.clear();
        candidates.add("com.miui.backup");
        candidates.add("com.leadcore.backup.BackupMainActivity");
        candidates.add("com.motorola.sdcardbackuprestore");
        candidates.add("com.sonyericsson.vendor.backuprestore");
        candidates.add("com.lenovo.bakrestore");
        candidates.add("com.lenovo.BackupRestore");
        candidates.add("com.huawei.KoBackup");
        candidates.add("com.oppo.backuprestore");
        candidates.add("com.yulong.android.backup");
        candidates.add("com.zte.backup.mmi");
        candidates.add("com.morncloud.sdcardbackuprestore");
        candidates.add("com.ztemt.databackup");
        candidates.add("com.android.backup");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "BACKUP");
        candidates.clear();
        candidates.add("com.miui.notes");
        candidates.add("com.sec.android.app.memo");
        candidates.add("com.sec.android.quickmemo");
        candidates.add("com.sec.android.app.snotebook");
        candidates.add("com.sec.android.widgetapp.diotek.smemo");
        candidates.add("com.leadcore.notepad.MainActivity");
        candidates.add("com.example.android.notepad");
        candidates.add("com.sonyericsson.notes");
        candidates.add("com.sonymobile.notes");
        candidates.add("com.android.notes.Notes");
        candidates.add("com.android.notepad");
        candidates.add("com.lenovo.notepad");
        candidates.add("com.htc.notes");
        candidates.add("com.marigold.android.notes");
        candidates.add("com.snda.inote.lenovo");
        candidates.add("zte.com.cn.notepad");
        candidates.add("com.tcl.memo");
        candidates.add("com.moly.note");
        candidates.add("com.meizu.notepaper");
        candidates.add("com.nearme.note.view.SetAndCheckPasswordActivity");
        candidates.add("com.nearme.note");
        candidates.add("com.yulong.android.memo");
        candidates.add("com.mokee.notepad");
        candidates.add("com.mediatek.notebook");
        candidates.add("com.smartisanos.notes.NotesActivity");
        candidates.add("com.gionee.note");
        candidates.add("cn.nubia.notepad.preset");
        candidates.add("com.baidu.notepad");
        candidates.add("com.lenovo.supernote");
        candidates.add("com.lge.qmemoplus");
        AppPreferenceStore.matchAppsByType(context, activities, candidates, "NOTE");
        // LOCKER and USER_SUGGESTION are added without checking the queried activities.
        // USER_SUGGESTION uses this app's own package name from the Context.
        AppPreferenceStore.appEntries.add(new ComponentEntry("LOCKER", "com.miui.onekeylocker", "com.miui.onekeylocker.OneKeyLockerActivity"));
        AppPreferenceStore.appEntries.add(new ComponentEntry("USER_SUGGESTION", context.getPackageName(), "com.android.launcher2.gadget.UserSuggestionGadget"));
        // The icon version and every entry share one editor and one commit, so they are written
        // together.
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putInt(AppPreferenceStore.systemIconVersionKey, AppPreferenceStore.systemIconVersion);
        // Each entry gets the same three keys that saveAppComponent writes. A type with no match
        // writes nothing here, so its values from an earlier run stay in the file.
        for(ComponentEntry entry : AppPreferenceStore.appEntries) {
            editor.putString(entry.mClassName, entry.label);
            editor.putString(entry.label + "_packagename", entry.mPackageName);
            editor.putString(entry.label + "_classname", entry.mClassName);
        }

        editor.commit();
    }

    /**
     * Each call builds a fresh map and replaces the previous one. Each type gets its own new
     * ArrayList, and entries mix package names with activity class names.
     */
    public static void initCategoryPackages() {
        AppPreferenceStore.categoryPackages = new HashMap();
        ArrayList<String> packages = new ArrayList<>();
        packages.add("com.android.contacts.activities.TwelveKeyDialer");
        packages.add("com.android.contacts.TwelveKeyDialer");
        packages.add("com.android.phone");
        packages.add("com.android.contacts.activities.DialtactsActivity");
        packages.add("com.android.providers.telephony");
        AppPreferenceStore.categoryPackages.put("PHONE", packages);
        // A new list is created for each type so that no two types share one list object.
        packages = new ArrayList<>();
        packages.add("com.android.contacts.activities.PeopleActivity");
        packages.add("com.android.contacts.DialtactsContactsEntryActivity");
        packages.add("com.android.contacts");
        packages.add("com.google.android.syncadapters.contacts");
        AppPreferenceStore.categoryPackages.put("CONTACTS", packages);
        packages = new ArrayList<>();
        packages.add("com.android.browser");
        AppPreferenceStore.categoryPackages.put("BROWSER", packages);
        packages = new ArrayList<>();
        packages.add("com.android.mms");
        AppPreferenceStore.categoryPackages.put("MMS", packages);
        packages = new ArrayList<>();
        packages.add("com.android.camera");
        packages.add("com.miui.camera");
        AppPreferenceStore.categoryPackages.put("CAMERA", packages);
        packages = new ArrayList<>();
        packages.add("com.android.music");
        packages.add("com.miui.player");
        packages.add("com.miui.music");
        AppPreferenceStore.categoryPackages.put("MUSIC", packages);
        packages = new ArrayList<>();
        packages.add("com.android.deskclock");
        packages.add("com.android.deskclock.Deskclock");
        AppPreferenceStore.categoryPackages.put("CLOCK", packages);
        packages = new ArrayList<>();
        packages.add("com.android.calendar");
        packages.add("com.android.providers.calendar");
        packages.add("com.google.android.syncadapters.calendar");
        AppPreferenceStore.categoryPackages.put("CALENDAR", packages);
        packages = new ArrayList<>();
        packages.add("com.android.calculator");
        packages.add("com.android.calculator2");
        AppPreferenceStore.categoryPackages.put("CALCULATOR", packages);
        packages = new ArrayList<>();
        packages.add("com.android.gallery");
        packages.add("com.android.gallery3d");
        packages.add("com.cooliris.media");
        AppPreferenceStore.categoryPackages.put("GALLERY", packages);
        packages = new ArrayList<>();
        packages.add("com.android.settings");
        AppPreferenceStore.categoryPackages.put("SETTING", packages);
        packages = new ArrayList<>();
        packages.add("com.miui.videoplayer");
        AppPreferenceStore.categoryPackages.put("VIDEO", packages);
        packages = new ArrayList<>();
        packages.add("com.android.quicksearchbox");
        AppPreferenceStore.categoryPackages.put("QUICK_SEARCH_BOX", packages);
        packages = new ArrayList<>();
        packages.add("com.miui.compass");
        AppPreferenceStore.categoryPackages.put("COMPASS", packages);
        packages = new ArrayList<>();
        packages.add("com.android.soundrecorder");
        AppPreferenceStore.categoryPackages.put("SOUND_RECORDER", packages);
        packages = new ArrayList<>();
        packages.add("com.android.fileexplorer");
        AppPreferenceStore.categoryPackages.put("FILE_EXPLORER", packages);
        packages = new ArrayList<>();
        packages.add("com.android.vending");
        packages.add("com.android.vending.AssetBrowserActivity");
        AppPreferenceStore.categoryPackages.put("GOOGLE_PLAY", packages);
        packages = new ArrayList<>();
        packages.add("com.android.voicedialer");
        AppPreferenceStore.categoryPackages.put("VOICE_DIALER", packages);
        packages = new ArrayList<>();
        packages.add("com.android.email");
        AppPreferenceStore.categoryPackages.put("EMAIL", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.gm");
        AppPreferenceStore.categoryPackages.put("G_MAIL", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.talk");
        AppPreferenceStore.categoryPackages.put("G_TALK", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.apps.maps");
        AppPreferenceStore.categoryPackages.put("MAPS", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.maps.LatitudeActivity");
        AppPreferenceStore.categoryPackages.put("LATITUDE", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.maps.PlacesActivity");
        AppPreferenceStore.categoryPackages.put("LOCAL_SEARCH", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.maps.driveabout.app.DestinationActivity");
        AppPreferenceStore.categoryPackages.put("GPS", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.apps.genie.geniewidget");
        packages.add("com.miui.weather2");
        AppPreferenceStore.categoryPackages.put("GENIEWIDGET", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.carhome.CarHome");
        AppPreferenceStore.categoryPackages.put("CARHOME", packages);
        packages = new ArrayList<>();
        packages.add("com.google.android.apps.plus.phone.HomeActivity");
        AppPreferenceStore.categoryPackages.put("PLUS", packages);
        packages = new ArrayList<>();
        packages.add("com.android.updater");
        AppPreferenceStore.categoryPackages.put("UPDATER", packages);
        packages = new ArrayList<>();
        packages.add("com.android.providers.downloads.ui");
        AppPreferenceStore.categoryPackages.put("DOWNLOADS", packages);
        packages = new ArrayList<>();
        packages.add("com.android.videoeditor");
        AppPreferenceStore.categoryPackages.put("VIDEO_EDITOR", packages);
        packages = new ArrayList<>();
        packages.add("com.miui.fmradio");
        AppPreferenceStore.categoryPackages.put("FM_RADIO", packages);
        packages = new ArrayList<>();
        packages.add("com.miui.backup");
        AppPreferenceStore.categoryPackages.put("BACKUP", packages);
        packages = new ArrayList<>();
        packages.add("com.miui.notes");
        AppPreferenceStore.categoryPackages.put("NOTE", packages);
        packages = new ArrayList<>();
        packages.add("com.miui.lockv4");
        packages.add("com.miui.onekeylocker");
        AppPreferenceStore.categoryPackages.put("LOCKER", packages);
        packages = new ArrayList<>();
        packages.add("com.miui.bugreport.ui.TypeSelectionActivity");
        AppPreferenceStore.categoryPackages.put("USER_SUGGESTION", packages);
    }

    /**
     * Builds the table on first use. Returns null for a name that is not a type in it. The
     * returned list is the one stored in the map, so changing it changes the table.
     */
    public static ArrayList getCategoryPackages(String category) {
        if(AppPreferenceStore.categoryPackages == null) {
            AppPreferenceStore.initCategoryPackages();
        }

        return (ArrayList) AppPreferenceStore.categoryPackages.get(category);
    }

    /**
     * Builds the table on first use, then scans every type's list for an exact, case-sensitive
     * match. Returns false as soon as any list contains the name, and true otherwise. Example:
     * "com.android.browser" gives false through BROWSER, while a name found in no list gives true.
     */
    public static boolean isUncategorizedPackage(String packageName) {
        if(AppPreferenceStore.categoryPackages == null) {
            AppPreferenceStore.initCategoryPackages();
        }

        for(Map.Entry entry : (Set<Map.Entry>) AppPreferenceStore.categoryPackages.entrySet()) {
            if(((ArrayList) entry.getValue()).contains(packageName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects every launcher activity whose class name or package name equals a candidate, going
     * through the candidates in order. A package-name candidate matches every launcher activity of
     * that package. The same activity is added twice if both its package and its class are
     * candidates. At most one of these matches is appended to appEntries under appType.
     */
    private static void matchAppsByType(Context context, List activities, ArrayList candidates, String appType) {
        ArrayList<ComponentEntry> matches = new ArrayList<>();
        for(String candidate : (ArrayList<String>) candidates) {
            for(ResolveInfo info : (List<ResolveInfo>) activities) {
                // An activity is skipped only when the candidate equals neither its class name nor
                // its package name.
                if(!candidate.equals(info.activityInfo.name)) {
                    if(!candidate.equals(info.activityInfo.packageName)) {
                        continue;
                    }
                }

                // The stored type is the appType argument, so the same activity can be listed
                // under several types in one save.
                matches.add(new ComponentEntry(appType, info.activityInfo.packageName, info.activityInfo.name));
            }
        }

        // Prefer the first match accepted by Utilities.isSystemApp, otherwise fall back to the first match.
        boolean matched = false;
        Iterator<ComponentEntry> iterator = matches.iterator();
        // Matches are checked in candidate order, and the loop stops at the first one
        // Utilities.isSystemApp accepts.
        while(iterator.hasNext()) {
            ComponentEntry entry = iterator.next();
            if(Utilities.isSystemApp(context, entry.mPackageName)) {
                AppPreferenceStore.appEntries.add(entry);
                Logger.debug(AppPreferenceStore.TAG, "matchAppNameAndType, " + entry.mPackageName + "/" + entry.mClassName + ", appType = " + appType);
                matched = true;
                break;
            }
        }

        // Returns when a match was already chosen or when nothing matched. A type with no match
        // adds no entry.
        if(matched || matches.size() <= 0) {
            return;
        }

        // Fallback: the first match, which comes from the earliest candidate that matched
        // anything. Example: candidates ["x.A", "y"] where both match and neither passes the check
        // gives the x.A entry.
        AppPreferenceStore.appEntries.add(matches.get(0));
        Logger.debug(AppPreferenceStore.TAG, "matchAppNameAndType, " + matches.get(0).mPackageName + "/" + matches.get(0).mClassName + ", appType = " + appType);
    }

    public static void setIgnoreVersion(Context context, int version) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putInt(AppPreferenceStore.ignoreVersionKey, version);
        editor.commit();
    }

    /**
     * Returns 0 when no version has been stored.
     */
    public static int getIgnoreVersion(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getInt(AppPreferenceStore.ignoreVersionKey, 0);
    }

    /**
     * Writes the static initialVersion, not a caller-supplied value. That field takes
     * UserPreferenceManager.initialVersion when this class is initialized.
     */
    public static void setInitialVersion(Context context) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putInt(AppPreferenceStore.initialVersionKey, AppPreferenceStore.initialVersion);
        editor.commit();
    }

    /**
     * Returns 0 when setInitialVersion has never run.
     */
    public static int getInitialVersion(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getInt(AppPreferenceStore.initialVersionKey, 0);
    }

    /**
     * Defaults to false when the flag is absent.
     */
    public static boolean isDeleteDatabaseFlag(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getBoolean(AppPreferenceStore.deleteDatabaseFlagKey, false);
    }

    public static void setDeleteDatabaseFlag(Context context, boolean flag) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putBoolean(AppPreferenceStore.deleteDatabaseFlagKey, flag);
        editor.commit();
    }

    /**
     * Uses the app's default preferences file, not common_pref. Returns the literal fallback when
     * no value was stored, and otherwise whatever string setLastVersionCheckDate was given.
     */
    public static String getLastVersionCheckDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("last_version_check_date", "1000-01-01");
    }

    public static void setLastVersionCheckDate(Context context, String date) {
        // The edit, put and commit happen in one chain on the default preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_version_check_date", date).commit();
    }

    public static void setLastModIconsUpdateDate(Context context, String date) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putString("last_mod_icons_update_date", date);
        editor.commit();
    }

    /**
     * Returns null when setLastModIconsUpdateDate has never run.
     */
    public static String getLastModIconsUpdateDate(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getString("last_mod_icons_update_date", null);
    }

    /**
     * Private file named category_pref that holds JSON category names and the last update time.
     */
    public static SharedPreferences getCategoryPrefs(Context context) {
        return context.getSharedPreferences("category_pref", Context.MODE_PRIVATE);
    }

    /**
     * Expects the stored value to be a JSON object with "zh_CN" and "en_US" members. zh_CN is
     * chosen only when the default locale's language and country join to exactly "zh_CN"; any
     * other locale, such as zh_TW, reads en_US. Returns null when the key is absent or the JSON
     * cannot be read.
     */
    public static String getCategoryName(Context context, String key) {
        String categoryName = null;
        String json = AppPreferenceStore.getCategoryPrefs(context).getString(key, null);
        if(json != null) {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            try {
                JSONObject object = new JSONObject(json);
                // JSONObject.get throws JSONException when the chosen member is missing. The catch
                // below handles that, so categoryName stays null. toString turns a non-string
                // member into text.
                categoryName = (language + "_" + country).equals("zh_CN") ? object.get("zh_CN").toString() : object.get("en_US").toString();
            }
            catch(JSONException e) {
                // Only logs the error. The method still returns null to the caller.
                Logger.error(AppPreferenceStore.TAG, "the json format is not expected, the exception message is " + e.getMessage());
            }
        }

        return categoryName;
    }

    public static void updateCategoryTime(Context context) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCategoryPrefs(context).edit();
        editor.putLong("last_app_category_update_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns a boxed Long, which is 0 when no update time has been stored.
     */
    public static Long getCategoryUpdateTime(Context context) {
        return AppPreferenceStore.getCategoryPrefs(context).getLong("last_app_category_update_time", 0);
    }

    public static void setUsContactInfoKey(Context context, String contactInfo) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putString("us_contactinfo_key", contactInfo);
        editor.commit();
    }

    /**
     * Returns the empty string when no value is stored.
     */
    public static String getUsContactInfoKey(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getString("us_contactinfo_key", "");
    }

    /**
     * Private file named apps_title_pref. It holds titles keyed like appLabels, plus one
     * "local_language" entry.
     */
    public static SharedPreferences getAppsTitlePrefs(Context context) {
        return context.getSharedPreferences("apps_title_pref", Context.MODE_PRIVATE);
    }

    /**
     * An empty map writes nothing, not even the locale. Otherwise the locale string (for example
     * "en_US") and every title are written in one commit. Keys already in the file but absent from
     * the map are kept.
     */
    public static void saveAppTitles(Context context, HashMap titles) {
        if(!titles.isEmpty()) {
            SharedPreferences.Editor editor = AppPreferenceStore.getAppsTitlePrefs(context).edit();
            editor.putString("local_language", Locale.getDefault().toString());
            for(String key : (Set<String>) titles.keySet()) {
                editor.putString(key, (String) titles.get(key));
            }

            editor.commit();
        }
    }

    /**
     * Updates the in-memory cache and the file for a single key.
     */
    public static void saveAppTitle(Context context, String key, String title) {
        AppPreferenceStore.appLabels.put(key, title);
        SharedPreferences.Editor editor = AppPreferenceStore.getAppsTitlePrefs(context).edit();
        editor.putString(key, title);
        editor.commit();
    }

    /**
     * Returns the locale string that saveAppTitles last stored, or the empty string when none was
     * stored.
     */
    public static String getLocalLanguage(Context context) {
        return AppPreferenceStore.getAppsTitlePrefs(context).getString("local_language", "");
    }

    /**
     * Removes every key in the file, including "local_language". The in-memory appLabels map is
     * left unchanged.
     */
    public static void clearAppTitles(Context context) {
        SharedPreferences.Editor editor = AppPreferenceStore.getAppsTitlePrefs(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Replaces the cache with one title per resolved activity, using loadLabel from the given
     * package manager. The whole map is then persisted with the current locale. An empty list
     * leaves the cache empty, and saveAppTitles then writes nothing.
     */
    public static void cacheAppTitles(Context context, List activities, PackageManager packageManager) {
        AppPreferenceStore.appLabels.clear();
        for(ResolveInfo info : (List<ResolveInfo>) activities) {
            String title = info.loadLabel(packageManager).toString();
            // The key is built from the package and class names. removeAppTitles builds it the
            // same way, so the two methods address the same entries.
            String key = CommonUtils.concatWithHash(info.activityInfo.packageName, info.activityInfo.name);
            AppPreferenceStore.appLabels.put(key, title);
        }

        AppPreferenceStore.saveAppTitles(context, AppPreferenceStore.appLabels);
    }

    /**
     * Loads the file into the cache only while the cache is empty. A non-empty cache is served as
     * it is, even if the file has changed since.
     */
    public static String getAppTitle(Context context, String key) {
        if(AppPreferenceStore.appLabels.isEmpty()) {
            AppPreferenceStore.appLabels = (HashMap) AppPreferenceStore.getAppsTitlePrefs(context).getAll();
            // Removes the locale marker so it is never returned as an app title.
            AppPreferenceStore.appLabels.remove("local_language");
        }

        // Returns null for a key that has no stored title.
        return AppPreferenceStore.appLabels.get(key);
    }

    /**
     * Removes each activity's title from both the file and the cache. The file removals are
     * applied by one commit after the loop.
     */
    public static void removeAppTitles(Context context, List activities) {
        SharedPreferences.Editor editor = AppPreferenceStore.getAppsTitlePrefs(context).edit();
        for(ResolveInfo info : (List<ResolveInfo>) activities) {
            String key = CommonUtils.concatWithHash(info.activityInfo.packageName, info.activityInfo.name);
            editor.remove(key);
            AppPreferenceStore.appLabels.remove(key);
        }

        editor.commit();
    }

    /**
     * Reads from the default preferences file and defaults to false.
     */
    public static boolean isWeatherAnimationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_weather_animation", false);
    }

    /**
     * Reads from the default preferences file and defaults to false.
     */
    public static boolean isHideStatusbarEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_hide_statusbar", false);
    }

    /**
     * Stored in launch_flag, so it uses the same file mode as the other launch flags. Defaults to
     * false.
     */
    public static boolean needCreateNewDatabase(Context context) {
        return AppPreferenceStore.getLaunchFlagPrefs(context).getBoolean("need_create_new_database", false);
    }

    public static void setNeedCreateNewDatabase(Context context, boolean needCreate) {
        SharedPreferences.Editor editor = AppPreferenceStore.getLaunchFlagPrefs(context).edit();
        editor.putBoolean("need_create_new_database", needCreate);
        editor.commit();
    }

    /**
     * Private file named mi_download_url_pref, where callers map their own keys to URL strings.
     */
    public static SharedPreferences getMiDownloadUrlPrefs(Context context) {
        return context.getSharedPreferences("mi_download_url_pref", Context.MODE_PRIVATE);
    }

    public static void saveMiDownloadUrl(Context context, String key, String url) {
        SharedPreferences.Editor editor = AppPreferenceStore.getMiDownloadUrlPrefs(context).edit();
        editor.putString(key, url);
        editor.commit();
    }

    /**
     * Returns null when no URL is stored for the key.
     */
    public static String getMiDownloadUrl(Context context, String key) {
        return AppPreferenceStore.getMiDownloadUrlPrefs(context).getString(key, null);
    }

    public static void setLastDatabaseName(Context context, String databaseName) {
        SharedPreferences.Editor editor = AppPreferenceStore.getLaunchFlagPrefs(context).edit();
        editor.putString("last_database_name", databaseName);
        editor.commit();
    }

    /**
     * Stored in launch_flag. Returns null when no database name has been recorded.
     */
    public static String getLastDatabaseName(Context context) {
        return AppPreferenceStore.getLaunchFlagPrefs(context).getString("last_database_name", null);
    }

    public static void setHideAppsPassword(Context context, String password) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putString("HIDE_APPS_PASSWORD", password);
        editor.commit();
    }

    /**
     * Returns null when no value has been stored.
     */
    public static String getHideAppsPassword(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getString("HIDE_APPS_PASSWORD", null);
    }

    public static void setHideAppsGuideShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putBoolean("HIDE_APPS_GUIDE_PAGE", shown);
        editor.commit();
    }

    /**
     * Defaults to false until setHideAppsGuideShown stores true.
     */
    public static boolean isHideAppsGuidePage(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getBoolean("HIDE_APPS_GUIDE_PAGE", false);
    }

    public static void markFirstDownloadDone(Context context) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putBoolean("mi_first_download_app", false);
        editor.commit();
    }

    /**
     * Defaults to true, so the first download counts as pending until markFirstDownloadDone stores
     * false.
     */
    public static boolean isFirstDownloadApp(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getBoolean("mi_first_download_app", true);
    }

    public static void setMaxDensityForModIcons(Context context, int density) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putInt("max_density_for_mod_icons", density);
        editor.commit();
    }

    /**
     * Returns 320 when no density has been stored.
     */
    public static int getMaxDensityForModIcons(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getInt("max_density_for_mod_icons", 320);
    }

    public static void setCurrentScreenId(Context context, long screenId) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putLong("current_screen_id", screenId);
        editor.commit();
    }

    /**
     * Returns -1 when no screen id has been saved.
     */
    public static long getCurrentScreenId(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getLong("current_screen_id", -1);
    }

    /**
     * Returns 0 when no version code has been stored.
     */
    public static int getVersionCode(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getInt("version_code_value", 0);
    }

    public static void setVersionCode(Context context, int versionCode) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putInt("version_code_value", versionCode);
        editor.commit();
    }

    public static void setAdvertisementNotifyTime(Context context, int notifyTime) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putInt("adertisement_notify_time", notifyTime);
        editor.commit();
    }

    /**
     * Returns 0 when no notify time has been stored. The key is shared with
     * setAdvertisementNotifyTime.
     */
    public static int getAdvertisementNotifyTime(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getInt("adertisement_notify_time", 0);
    }

    public static void setAdvertisementId(Context context, int advertisementId) {
        SharedPreferences.Editor editor = AppPreferenceStore.getCommonPrefs(context).edit();
        editor.putInt("adertisement_id", advertisementId);
        editor.commit();
    }

    /**
     * Returns 0 when no id has been stored. The key is shared with setAdvertisementId.
     */
    public static int getAdvertisementId(Context context) {
        return AppPreferenceStore.getCommonPrefs(context).getInt("adertisement_id", 0);
    }
}
