/*
 * Stores and reads the launcher's persistent settings across several SharedPreferences files, each
 * opened by its own getter: check_update, launch_flag, common_pref, category_pref, apps_title_pref
 * and mi_download_url_pref, plus the default preferences file for the version-check date. Most
 * accessors read or write one key with a fixed default and commit synchronously.
 * saveDefaultAppPackages matches installed launcher activities against ordered candidate lists per
 * app type, collects the hits in the static appEntries list and writes each one to common_pref
 * under three keys, which getAppPackageName, getAppClassName and getCommonString read back. App
 * titles are held both in the static appTitleMap cache and in apps_title_pref, and the load, save,
 * get and remove methods work on the two together. initAppPackageMap builds a separate in-memory
 * table from type keys to known package or class names, created lazily by getAppPackageList.
 */
package com.miui.home.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import com.miui.home.util.CommonUtils;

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
 * Every member is static and every accessor takes a Context only to open the right preferences
 * file, so callers never create an instance.
 */
public class UserPreferenceManager {
    /**
     * Log tag; the only log call in this class is the JSON parse failure in getCategoryTitle.
     */
    private static String TAG = "MiHomeLog-UserPreferenceManager";

    /**
     * Private file that holds the channel id and the guid value; each call asks the Context for
     * the file again rather than caching it in a field.
     */
    public static SharedPreferences getCheckUpdatePrefs(Context context) {
        return context.getSharedPreferences("check_update", Context.MODE_PRIVATE);
    }

    public static String getChannelId(Context context) {
        // Returns the empty string, not null, when no channel id has been stored yet.
        return getCheckUpdatePrefs(context).getString("channel_id", "");
    }

    public static void setChannelId(Context context, String channelId) {
        Editor editor = getCheckUpdatePrefs(context).edit();
        editor.putString("channel_id", channelId);
        // commit() writes synchronously on the calling thread, so a read right after this call
        // already sees the new value.
        editor.commit();
    }
    
    /**
     * Same file as the channel id; the empty string is returned when the key is absent.
     */
    public static String getGuidUuid(Context context) {
        return getCheckUpdatePrefs(context).getString("guid_uuid", "");
    }

    /**
     * MODE_MULTI_PROCESS makes the framework re-check the file on disk when it changes in another
     * process. It is only passed when SdkUtils.isHoneycombOrLaterCompat() returns true; otherwise
     * the file is opened private. Every launch_flag accessor goes through here, so all of them
     * share this behaviour.
     */
    private static SharedPreferences getLaunchFlagPrefs(Context context) {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            return context.getSharedPreferences("launch_flag", Context.MODE_MULTI_PROCESS);
        } else {
            return context.getSharedPreferences("launch_flag", Context.MODE_PRIVATE);
        }
    }

    /**
     * Defaults to true, so the first read on a fresh install reports a first run until
     * markLauncherNotFirstRun has committed false to the launch_flag file.
     */
    public static boolean isLauncherFirstRun(Context context) {
        return getLaunchFlagPrefs(context).getBoolean("launcher_first_run", true);
    }

    /**
     * The flag only ever moves from true to false here; nothing in this class sets it back to
     * true.
     */
    public static void markLauncherNotFirstRun(Context context) {
        Editor editor = getLaunchFlagPrefs(context).edit();
        editor.putBoolean("launcher_first_run", false);
        editor.commit();
    }
    
    /**
     * Returns the stored string, or the empty string when setLiveWallpaperInfo has never been
     * called.
     */
    public static String getLiveWallpaperInfo(Context context) {
        return getLaunchFlagPrefs(context).getString("live_wallpaper_info", "");
    }
    
    /**
     * Stored in launch_flag, so it shares the multi-process handling that getLaunchFlagPrefs
     * applies.
     */
    public static void setLiveWallpaperInfo(Context context, String action) {
        Editor editor = getLaunchFlagPrefs(context).edit();
        editor.putString("live_wallpaper_info", action);
        editor.commit();
    }
    
    /**
     * The pixel value is kept as a string; getDefaultWallpaperPixels hands back exactly what was
     * stored, or the empty string if nothing was.
     */
    public static void setDefaultWallpaperPixels(Context context, String pixels){
    	Editor editor = getLaunchFlagPrefs(context).edit();
        editor.putString("default_wallpaper_pixels", pixels);
        editor.commit();
    }
    
    public static String getDefaultWallpaperPixels(Context context){
        return getLaunchFlagPrefs(context).getString("default_wallpaper_pixels", "");
    }

    public static void setTempWallpaperPath(Context context, String path) {
        // Same single-key write as the other setters, done with a chained editor; the commit still
        // happens before the method returns.
        getLaunchFlagPrefs(context).edit().putString("temp_wallpaper_path", path).commit();
    }
    
    /**
     * A result of 0 means no activity has been recorded yet; otherwise it is the wall-clock
     * millisecond value written by updateLauncherActiveRecord.
     */
    public static long getLauncherActiveRecord(Context context) {
        return getLaunchFlagPrefs(context).getLong("launcher_active_record", 0);
    }
    
    public static void updateLauncherActiveRecord(Context context) {
        Editor editor = getLaunchFlagPrefs(context).edit();
        // System.currentTimeMillis() is wall-clock time, so the stored value moves if the device
        // clock is changed.
        editor.putLong("launcher_active_record", System.currentTimeMillis());
        editor.commit();
    }
    
    /**
     * Separate key from launcher_active_record; the two timestamps are updated independently and
     * each defaults to 0.
     */
    public static long getLauncherActiveRecordMiui(Context context) {
        return getLaunchFlagPrefs(context).getLong("launcher_active_record_miui", 0);
    }
    
    public static void updateLauncherActiveRecordMiui(Context context) {
        Editor editor = getLaunchFlagPrefs(context).edit();
        editor.putLong("launcher_active_record_miui", System.currentTimeMillis());
        editor.commit();
    }
    
    /**
     * common_pref holds the saved app components, the icon and version markers, the check date and
     * several flags.
     */
    public static SharedPreferences getCommonPrefs(Context context) {
        return context.getSharedPreferences("common_pref", Context.MODE_PRIVATE);
    }

    /**
     * Only the calendar date is kept: monthDay, month and year go into three int keys, and the
     * time of day and zone are dropped.
     */
    public static void saveCheckDate(Context context, Time time) {
        SharedPreferences prefs = getCommonPrefs(context);
        Editor editor = prefs.edit();
        editor.putInt("check_date_day", time.monthDay);
        editor.putInt("check_date_month", time.month);
        // Time.month is zero-based, and it is stored and restored as is, so the three ints
        // round-trip unchanged through getCheckDate.
        editor.putInt("check_date_year", time.year);
        editor.commit();
    }

    /**
     * Rebuilds a Time from the three saved ints; the other fields keep the values of a freshly
     * constructed Time, and normalize is not called.
     */
    public static Time getCheckDate(Context context) {
        SharedPreferences prefs = getCommonPrefs(context);
        Time time = new Time();
        // Each key defaults to 0, so before saveCheckDate has run the result has day 0, month 0
        // and year 0, which no real saved date matches.
        time.monthDay = prefs.getInt("check_date_day", 0);
        time.month = prefs.getInt("check_date_month", 0);
        time.year = prefs.getInt("check_date_year", 0);
        return time;
    }

    /**
     * Reads any common_pref key with a null default; for example, passing a class name stored by
     * saveAppComponent or saveDefaultAppPackages returns the type key it was saved under.
     */
    public static String getCommonString(Context context, String key) {
        return getCommonPrefs(context).getString(key, null);
    }

    /**
     * The key is the type plus a suffix, e.g. type "CAMERA" reads "CAMERA_classname"; null is
     * returned when no component was ever saved for that type.
     */
    public static String getAppClassName(Context context, String type) {
        return getCommonPrefs(context).getString(type + "_classname", null);
    }

    /**
     * Mirror of getAppClassName with the "_packagename" suffix, e.g. "MUSIC" reads
     * "MUSIC_packagename"; null when absent.
     */
    public static String getAppPackageName(Context context, String type) {
        return getCommonPrefs(context).getString(type + "_packagename", null);
    }

    /**
     * A plain flag in common_pref; isSaveAppType reads it with a default of false.
     */
    public static void setSaveAppType(Context context, boolean isSave) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putBoolean("is_save_app_type", isSave);
        editor.commit();
    }

    public static boolean isSaveAppType(Context context) {
        return getCommonPrefs(context).getBoolean("is_save_app_type", false);
    }

    /**
     * Writes the same three-key layout that saveDefaultAppPackages writes per entry: class name to
     * type, type_packagename and type_classname. Either path is read back the same way by the
     * getters above.
     */
    public static void saveAppComponent(Context context, String packageName, String className, String type) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putString(className, type);
        editor.putString(type + "_packagename", packageName);
        editor.putString(type + "_classname", className);
        // All three keys go in one commit, so a reader never sees the package of one component
        // with the class of another.
        editor.commit();
    }
    
    /**
     * Returns 0 until saveDefaultAppPackages has stored systemIconVersion (declared as 8), so a
     * caller can compare the two to tell whether the stored defaults match the current version.
     */
    public static int getSystemIconVersion(Context context) {
        return getCommonPrefs(context).getInt(systemIconVersionKey, 0);
    }
    
    /**
     * Defaults to true, so the hint is enabled until setT9SearchContentHintEnabled stores false.
     */
    public static boolean isT9SearchContentHintEnabled(Context context) {
        return getCommonPrefs(context).getBoolean(t9SearchContentHintKey, true);
    }
    
    public static void setT9SearchContentHintEnabled(Context context, boolean enabled) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putBoolean(t9SearchContentHintKey, enabled);
        editor.commit();
    }
    
    /**
     * Walks componentNames in list order and, for each candidate, scans resolveInfos for an
     * activity whose class name or package name equals it. The first hit adds one AppEntry under
     * key to appEntries and ends the call, so list order is priority order. Nothing is written to
     * preferences here; saveDefaultAppPackages persists the entries later.
     */
    private static void addFirstMatchingEntry(Context context, List resolveInfos, ArrayList componentNames, String key) {
        for (String componentName : (ArrayList<String>) componentNames) {
            boolean found = false;
            for (ResolveInfo info : (List<ResolveInfo>)resolveInfos) {
                // A candidate may be a full activity class name or a bare package name. When it
                // matches by package, the entry still records that ResolveInfo's own activity
                // name: candidate "com.android.calculator2" stores whatever launcher activity that
                // package exposes as the class.
                if (componentName.equals(info.activityInfo.name) || componentName.equals(info.activityInfo.packageName)) {
                    appEntries.add(new AppEntry(key, info.activityInfo.packageName, info.activityInfo.name));
                    found = true;
                    // Stops scanning resolveInfos at the first match, so for a package with
                    // several launcher activities the one that comes first in the query result is
                    // chosen.
                    break;
                }
            }
            // Leaves the outer loop as well, so each call adds at most one entry; when no
            // candidate is installed it adds none.
            if (found) {
                break;
            }
        }
    }
    
    /**
     * For each app type, picks the first installed launcher activity from a fixed candidate list
     * and stores it in common_pref, together with two fixed entries and the system icon version. A
     * type with no installed candidate writes no keys, so any values from an earlier run stay in
     * place.
     */
    public static void saveDefaultAppPackages(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = context.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER returns the activities shown in an app drawer; the
        // package manager is queried once and every type is matched against this same list.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
        
        // One raw list is reused for every type and cleared after each addFirstMatchingEntry call;
        // without the clear, candidates of the previous type would stay at the front and could be
        // matched under the next key.
        ArrayList componentNames = new ArrayList();
        
        componentNames.add("com.miui.camera");
        componentNames.add("com.motorola.Camera.Camera");
        componentNames.add("com.sec.android.app.camera.Camera");
        componentNames.add("com.android.camera.CameraEntry");
        componentNames.add("com.android.camera.CameraLauncher");
        componentNames.add("com.sonyericsson.android.camera");
        componentNames.add("com.lge.camera");
        componentNames.add("com.android.lgecamera");
        componentNames.add("com.android.hwcamera");
        componentNames.add("com.mediatek.camera");
        componentNames.add("com.baidu.camera");
        componentNames.add("com.oppo.camera.OppoCamera");
        componentNames.add("com.oppo.camera.activity.CameraActivity");
        componentNames.add("com.tcl.mid.android.camera");
        componentNames.add("com.android.camera.Camera");
        componentNames.add("com.google.android.camera");
        componentNames.add("com.android.camera");
        componentNames.add("com.android.camera.CameraActivity");
        // CAMERA example: if both "com.miui.camera" and "com.android.camera" are installed
        // packages, the first one listed wins, because the outer loop reaches it first.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "CAMERA");
        componentNames.clear();
        
        componentNames.add("com.android.music.MusicBrowserActivity");
        componentNames.add("com.miui.player");
        componentNames.add("com.miui.music");
        componentNames.add("com.motorola.cmp");
        componentNames.add("com.motorola.motmusic");
        componentNames.add("com.motorola.blur.music");
        componentNames.add("com.sec.android.app.music");
        componentNames.add("com.lenovo.leos.lephone.music");
        componentNames.add("com.lenovo.music");
        componentNames.add("com.htc.music");
        componentNames.add("com.lge.music");
        componentNames.add("com.sonyericsson.music");
        componentNames.add("com.andrew.apollo");
        componentNames.add("com.android.mediacenter");
        componentNames.add("com.ting.mp3.android");
        componentNames.add("com.oppo.music");
        componentNames.add("com.airplayme.android.phone");
        componentNames.add("com.android.bbkmusic.MusicBrowserActivity");
        componentNames.add("com.gwsoft.imusic.controller");
        componentNames.add("com.google.android.music");
        componentNames.add("com.android.music");
        componentNames.add("com.android.bbkmusic");
        componentNames.add("com.meizu.musiconline");
        // MUSIC lists the specific MusicBrowserActivity class before the bare packages, so that
        // activity is chosen over any other launcher activity of its package.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "MUSIC");
        componentNames.clear();
        
        componentNames.add("com.lenovomobile.deskclock");
        componentNames.add("com.lenovo.deskclock");
        componentNames.add("com.sec.android.app.clockpackage");
        componentNames.add("com.htc.android.worldclock.WorldClockTabControl");
        componentNames.add("com.lge.alarm");
        componentNames.add("com.lge.clock");
        componentNames.add("com.android.alarmclock.AlarmClock");
        componentNames.add("com.motorola.blur.alarmclock");
        componentNames.add("com.sonyericsson.organizer.deskclock.DeskClock");
        componentNames.add("com.sonyericsson.organizer.Organizer");
        componentNames.add("com.baidu.baiduclock");
        componentNames.add("zte.com.cn.alarmclock");
        componentNames.add("com.leadcore.clock");
        componentNames.add("com.android.BBKClock.Timer");
        componentNames.add("com.yulong.android.xtime");
        componentNames.add("com.android.alarmclock");
        componentNames.add("com.android.deskclock.DeskClock");
        componentNames.add("com.android.deskclock");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "CLOCK");
        componentNames.clear();
        
        componentNames.add("com.motorola.calendar");
        componentNames.add("com.lenovo.app.Calendar");
        componentNames.add("com.htc.calendar");
        componentNames.add("com.bbk.calendar.MainActivity");
        componentNames.add("com.yulong.android.calendar");
        componentNames.add("com.google.android.syncadapters.calendar");
        componentNames.add("com.android.providers.calendar");
        componentNames.add("com.android.calendar");
        componentNames.add("com.google.android.calendar");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "CALENDAR");
        componentNames.clear();
        
        componentNames.add("com.sec.android.app.calculator.Calculator");
        componentNames.add("com.sec.android.app.calculator");
        componentNames.add("com.sec.android.app.popupcalculator");
        componentNames.add("com.baidu.calculator2");
        componentNames.add("com.android.bbkcalculator.Calculator");
        componentNames.add("my.android.calc");
        componentNames.add("com.android.calculator2");
        componentNames.add("com.android.calculator");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "CALCULATOR");
        componentNames.clear();
        
        componentNames.add("com.cooliris.media");
        componentNames.add("com.cooliris.media.Gallery");
        componentNames.add("com.motorola.blurgallery");
        componentNames.add("com.motorola.motgallery");
        componentNames.add("com.motorola.cgallery.Dashboard");
        componentNames.add("com.cooliris.media.RenderView");
        componentNames.add("com.htc.album");
        componentNames.add("com.lenovo.scg");
        componentNames.add("com.sonyericsson.gallery");
        componentNames.add("com.sonyericsson.album");
        componentNames.add("com.sec.android.gallery3d");
        componentNames.add("com.motorola.gallery");
        componentNames.add("com.baidu.gallery3D.media");
        componentNames.add("com.oppo.cooliris.media");
        componentNames.add("com.miui.gallery");
        componentNames.add("com.htc.album.AlbumTabSwitchActivity");
        componentNames.add("com.android.camera.GalleryPicker");
        componentNames.add("com.google.android.gallery3d");
        componentNames.add("com.android.gallery3d");
        componentNames.add("com.android.gallery");
        componentNames.add("com.alensw.PicFolder");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "GALLERY");
        componentNames.clear();
        
        componentNames.add("com.android.settings.MiuiSettings");
        componentNames.add("com.android.settings");
        // SETTING tries the specific settings activity class first and the whole settings package
        // only as a fallback.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "SETTING");
        componentNames.clear();
        
        componentNames.add("com.android.camera.VideoCamera");
        componentNames.add("com.android.camera.CamcorderEntry");
        componentNames.add("com.motorola.Camera.Camcorder");
        // VIDEOCAMERA candidates are all class names, so only those exact activities qualify; a
        // match on their package alone is not attempted.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "VIDEOCAMERA");
        componentNames.clear();
        
        componentNames.add("com.android.music.VideoBrowserActivity");
        componentNames.add("com.miui.video");
        componentNames.add("com.htc.album.AllVideos");
        componentNames.add("com.sec.android.app.videoplayer.activity.VideoList");
        componentNames.add("com.cooliris.video.media.Gallery");
        componentNames.add("com.android.gallery3d.app.VideoGallery");
        componentNames.add("com.mediatek.videoplayer.MovieListActivity");
        componentNames.add("com.sonyericsson.fbmediadiscovery.MediaLoginActivity");
        componentNames.add("com.sonyericsson.video");
        componentNames.add("com.sec.android.app.videoplayer.activity.MainTab");
        componentNames.add("com.leadcore.videoplayer.VideoPlayerActivity");
        componentNames.add("com.zte.videoplayer.VideoBrowserActivity");
        componentNames.add("com.lenovo.leos.lemediacenter.LeMediaCenterActivity");
        componentNames.add("com.lenovo.videoplayer");
        componentNames.add("com.htc.china.videos");
        componentNames.add("com.lge.videoplayer");
        componentNames.add("com.baidu.videoplayer");
        componentNames.add("com.yulong.android.medialibrary");
        componentNames.add("com.moly.videoplayer");
        componentNames.add("com.vivo.video");
        componentNames.add("com.android.video.VideoListActivity");
        componentNames.add("com.android.VideoPlayer.VideoPlayer");
        componentNames.add("com.android.VideoPlayer");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "VIDEO");
        componentNames.clear();
        
        componentNames.add("com.android.quicksearchbox.SearchActivity");
        componentNames.add("com.google.android.googlequicksearchbox.SearchActivity");
        componentNames.add("com.lenovo.lenovosearch");
        // Mixes two activity class names with one package name, so any launcher activity of that
        // package can serve as the fallback.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "QUICK_SEARCH_BOX");
        componentNames.clear();
        
        componentNames.add("com.android.compass.CompassActivity");
        componentNames.add("com.miui.compass.CompassActivity");
        componentNames.add("com.oppo.compass.flat.FlatCompass");
        componentNames.add("com.oppo.compass");
        componentNames.add("com.yulong.android.compass");
        componentNames.add("jlzn.com.android.compass");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "COMPASS");
        componentNames.clear();
        
        componentNames.add("com.android.soundrecorder");
        componentNames.add("com.motorola.soundrecorder");
        componentNames.add("com.htc.soundrecorder.SoundRecorderBG");
        componentNames.add("com.sec.android.app.voicerecorder");
        componentNames.add("com.android.bbksoundrecorder.SoundRecorder");
        componentNames.add("com.leos.soundrecorder");
        componentNames.add("com.yulong.android.soundrecorder");
        componentNames.add("com.lge.voicerecorder");
        componentNames.add("oppo.multimedia.soundrecorder");
        componentNames.add("com.oppo.soundrecorder.RecorderActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "SOUND_RECORDER");
        componentNames.clear();
        
        componentNames.add("com.android.fileexplorer.FileExplorerTabActivity");
        componentNames.add("com.huawei.hidisk.Main");
        componentNames.add("com.motorola.filemanager.FileManager");
        componentNames.add("com.fihtdc.filemanager");
        componentNames.add("com.mediatek.filemanager");
        componentNames.add("com.sec.android.app.myfiles.MainActivity");
        componentNames.add("com.android.filemanager.FileManager");
        componentNames.add("com.meizu.filemanager.managefile.FileManagerActivity");
        componentNames.add("com.lenovo.FileBrowser");
        componentNames.add("com.lenovo.leos.filebrowser");
        componentNames.add("zte.com.cn.filer.FilerActivity");
        componentNames.add("com.oppo.filemanager");
        componentNames.add("android.dopod.FileManager");
        componentNames.add("com.yulong.android.filebrowser");
        componentNames.add("com.gionee.filemanager");
        componentNames.add("com.tcl.File_Manager");
        componentNames.add("com.android.filemanager.FileManagerActivity");
        componentNames.add("org.openintents.filemanager.FileManagerActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "FILE_EXPLORER");
        componentNames.clear();
        
        componentNames.add("com.android.vending.AssetBrowserActivity");
        // Types with a single candidate get an entry only when that exact class or package appears
        // among the launcher activities; otherwise no keys are written for them.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "GOOGLE_PLAY");
        componentNames.clear();
        
        componentNames.add("com.android.voicedialer.VoiceDialerActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "VOICE_DIALER");
        componentNames.clear();
        
        componentNames.add("com.android.email.activity.Welcome");
        componentNames.add("com.htc.android.mail.MailListTab");
        componentNames.add("com.htc.android.mail.MultipleActivitiesMain");
        componentNames.add("com.motorola.blur.email.mailbox.ViewFolderActivity");
        componentNames.add("com.android.email.activity.EmailActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "EMAIL");
        componentNames.clear();
        
        componentNames.add("com.google.android.gm.ConversationListActivityGmail");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "G_MAIL");
        componentNames.clear();

        componentNames.add("com.google.android.talk.SigningInActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "G_TALK");
        componentNames.clear();
        
        componentNames.add("com.google.android.maps.MapsActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "MAPS");
        componentNames.clear();

        componentNames.add("com.google.android.maps.LatitudeActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "LATITUDE");
        componentNames.clear();

        componentNames.add("com.google.android.maps.PlacesActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "LOCAL_SEARCH");
        componentNames.clear();

        componentNames.add("com.google.android.maps.driveabout.app.DestinationActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "GPS");
        componentNames.clear();

        componentNames.add("com.google.android.apps.genie.geniewidget.activities.NewsActivity");
        componentNames.add("com.miui.weather2");
        componentNames.add("com.lenovo.weather");
        componentNames.add("com.lenovo.android.LenovoSinaWeather");
        componentNames.add("com.huawei.android.totemweather");
        componentNames.add("com.android.weather");
        componentNames.add("com.htc.Weather");
        componentNames.add("com.oppo.weather");
        componentNames.add("com.gionee.aora.weather");
        componentNames.add("com.icoolme.android.weather");
        componentNames.add("com.tclcom.weatherassistant");
        componentNames.add("com.baidu.weather");
        // This key gathers one news activity class and several weather packages; whichever is
        // found first in list order is stored under "GENIEWIDGET".
        addFirstMatchingEntry(context, resolveInfos, componentNames, "GENIEWIDGET");
        componentNames.clear();

        componentNames.add("com.google.android.carhome.CarHome");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "CARHOME");
        componentNames.clear();

        //googleplus
        componentNames.add("com.google.android.apps.plus.phone.HomeActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "PLUS");
        componentNames.clear();

        //系统更新
        componentNames.add("com.android.updater.MainActivity");
        componentNames.add("com.sonyericsson.updatecenter");
        componentNames.add("com.oppo.ota.activity.HomeActivity");
        componentNames.add("com.oppo.ota");
        componentNames.add("com.lenovo.ota");
        componentNames.add("com.yulong.android.ota");
        componentNames.add("gn.com.android.update");
        componentNames.add("com.mediatek.updatesystem");
        componentNames.add("com.huawei.android.hwouc.ui.activities.MainEntranceActivity");
        // Both class names and package names appear; an earlier package candidate takes priority
        // over a later class candidate.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "UPDATER");
        componentNames.clear();

        //下载
        componentNames.add("com.android.providers.downloads.ui.DownloadList");
        componentNames.add("com.android.providers.downloads.ui.DownloadsListTab");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "DOWNLOADS");
        componentNames.clear();

        //视频编辑
        componentNames.add("com.android.videoeditor.ProjectsActivity");
        componentNames.add("com.cyberlink.MovieEditor.ProjectPicker");
        componentNames.add("com.sec.android.app.ve.activity.ProjectListActivity");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "VIDEO_EDITOR");
        componentNames.clear();

        //收音机
        componentNames.add("com.sec.android.app.fm");
        componentNames.add("com.samsung.app.fmradio");
        componentNames.add("com.broadcom.bt.app.fm.rx.FmRadio");
        componentNames.add("com.mediatek.FMRadio.FMRadioActivity");
        componentNames.add("com.quicinc.fmradio.FMRadio");
        componentNames.add("com.lenovo.leos.fmradio.RadioActivity");
        componentNames.add("com.lenovo.fm.RadioActivity");
        componentNames.add("com.huawei.android.FMRadio");
        componentNames.add("com.marvell.fmradio");
        componentNames.add("com.motorola.motofmradio");
        componentNames.add("com.sonyericsson.fmradio");
        componentNames.add("com.fihtdc.fmradio");
        componentNames.add("com.oem.fmradio");
        componentNames.add("com.miui.fmradio");
        componentNames.add("com.lge.fmradio");
        componentNames.add("com.htc.fm.FMRadio");
        componentNames.add("com.htc.fm.activity.FMRadioMain");
        componentNames.add("com.broadcom.bt.app.fm");
        componentNames.add("com.baidu.fm");
        // The list is long, but the lookup is the same: a hit on the first candidate stops the
        // search, and later candidates are never examined.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "FM_RADIO");
        componentNames.clear();

        //备份
        componentNames.add("com.leadcore.backup.BackupMainActivity");
        componentNames.add("com.motorola.sdcardbackuprestore");
        componentNames.add("com.sonyericsson.vendor.backuprestore");
        componentNames.add("com.lenovo.bakrestore");
        componentNames.add("com.lenovo.BackupRestore");
        componentNames.add("com.huawei.KoBackup");
        componentNames.add("com.yulong.android.backup");
        componentNames.add("com.zte.backup.mmi");
        addFirstMatchingEntry(context, resolveInfos, componentNames, "BACKUP");
        componentNames.clear();

        //笔记
        componentNames.add("com.sec.android.app.memo");
        componentNames.add("com.leadcore.notepad.MainActivity");
        componentNames.add("com.example.android.notepad");
        componentNames.add("com.sonyericsson.notes");
        componentNames.add("com.android.notes.Notes");
        componentNames.add("com.android.notepad");
        componentNames.add("com.lenovo.notepad");
        componentNames.add("com.htc.notes");
        componentNames.add("com.marigold.android.notes");
        componentNames.add("com.snda.inote.lenovo");
        componentNames.add("zte.com.cn.notepad");
        componentNames.add("com.tcl.memo");
        componentNames.add("com.moly.note");
        componentNames.add("com.meizu.notepaper");
        componentNames.add("com.nearme.note.view.SetAndCheckPasswordActivity");
        componentNames.add("com.nearme.note");
        componentNames.add("com.yulong.android.memo");
        // After NOTE the reused list is not cleared, but no later addFirstMatchingEntry call reads
        // it in this method.
        addFirstMatchingEntry(context, resolveInfos, componentNames, "NOTE");

        //Add miui app default
        appEntries.add(new AppEntry("LOCKER", "com.miui.onekeylocker", "com.miui.onekeylocker.OneKeyLockerActivity"));
        //Add user suggestion
        appEntries.add(new AppEntry("USER_SUGGESTION", context.getPackageName(), "com.android.launcher2.gadget.UserSuggestionGadget"));

        // The entries, including the two fixed ones added without checking whether those
        // components are installed, are written through a single editor.
        Editor editor = getCommonPrefs(context).edit();
        // The icon version goes in the same commit as the entries, so getSystemIconVersion reports
        // the new value only when the entries were written as well.
        editor.putInt(systemIconVersionKey, systemIconVersion);
        // Writes three keys per entry, e.g. an entry ("CALCULATOR", "com.android.calculator2",
        // "com.android.calculator2.Calculator") yields class name to "CALCULATOR",
        // "CALCULATOR_packagename" and "CALCULATOR_classname". When two entries share a key, the
        // later one's put replaces the earlier one in this editor.
        for (AppEntry appEntry : (ArrayList<AppEntry>) appEntries) {
            editor.putString(appEntry.mClassName, appEntry.mKey);
            editor.putString(appEntry.mKey + "_packagename", appEntry.mPackageName);
            editor.putString(appEntry.mKey + "_classname", appEntry.mClassName);
        }
        // One commit applies every pending put together and blocks until the file is written.
        editor.commit();
    }
    
    /**
     * Null until initAppPackageMap runs, either directly or through the first getAppPackageList
     * call.
     */
    private static Map appPackageMap = null;
    /**
     * Builds an in-memory table from each type key to candidate package or class names; nothing
     * here is read from or written to preferences. Each call replaces the whole map with a new
     * instance.
     */
    public static void initAppPackageMap() {
        appPackageMap = new HashMap();
        
        ArrayList packageNameList = new ArrayList();
        // PHONE and CONTACTS mix activity class names with package names, and these two keys, like
        // BROWSER and MMS, have no counterpart in saveDefaultAppPackages.
        packageNameList.add("com.android.contacts.activities.TwelveKeyDialer");
        packageNameList.add("com.android.contacts.TwelveKeyDialer");
        packageNameList.add("com.android.phone");
        packageNameList.add("com.android.contacts.activities.DialtactsActivity");
        packageNameList.add("com.android.providers.telephony");
        appPackageMap.put("PHONE", packageNameList);
        
        // A new list is created for every key, so no two map values share a list instance.
        packageNameList = new ArrayList();
        packageNameList.add("com.android.contacts.activities.PeopleActivity");
        packageNameList.add("com.android.contacts.DialtactsContactsEntryActivity");
        packageNameList.add("com.android.contacts");
        packageNameList.add("com.google.android.syncadapters.contacts");
        appPackageMap.put("CONTACTS", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.browser");
        appPackageMap.put("BROWSER", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.mms");
        appPackageMap.put("MMS", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.camera");
        packageNameList.add("com.miui.camera");
        appPackageMap.put("CAMERA", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.music");
        packageNameList.add("com.miui.player");
        packageNameList.add("com.miui.music");
        appPackageMap.put("MUSIC", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.deskclock");
        packageNameList.add("com.android.deskclock.Deskclock");
        appPackageMap.put("CLOCK", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.calendar");
        packageNameList.add("com.android.providers.calendar");
        packageNameList.add("com.google.android.syncadapters.calendar");
        appPackageMap.put("CALENDAR", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.calculator");
        packageNameList.add("com.android.calculator2");
        appPackageMap.put("CALCULATOR", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.gallery");
        packageNameList.add("com.android.gallery3d");
        packageNameList.add("com.cooliris.media");
        appPackageMap.put("GALLERY", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.settings");
        appPackageMap.put("SETTING", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.miui.videoplayer");
        appPackageMap.put("VIDEO", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.quicksearchbox");
        appPackageMap.put("QUICK_SEARCH_BOX", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.miui.compass");
        appPackageMap.put("COMPASS", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.soundrecorder");
        appPackageMap.put("SOUND_RECORDER", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.fileexplorer");
        appPackageMap.put("FILE_EXPLORER", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.vending");
        packageNameList.add("com.android.vending.AssetBrowserActivity");
        appPackageMap.put("GOOGLE_PLAY", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.voicedialer");
        appPackageMap.put("VOICE_DIALER", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.email");
        appPackageMap.put("EMAIL", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.gm");
        appPackageMap.put("G_MAIL", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.talk");
        appPackageMap.put("G_TALK", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.apps.maps");
        appPackageMap.put("MAPS", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.maps.LatitudeActivity");
        appPackageMap.put("LATITUDE", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.maps.PlacesActivity");
        appPackageMap.put("LOCAL_SEARCH", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.maps.driveabout.app.DestinationActivity");
        appPackageMap.put("GPS", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.apps.genie.geniewidget");
        packageNameList.add("com.miui.weather2");
        appPackageMap.put("GENIEWIDGET", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.carhome.CarHome");
        appPackageMap.put("CARHOME", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.google.android.apps.plus.phone.HomeActivity");
        appPackageMap.put("PLUS", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.updater");
        appPackageMap.put("UPDATER", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.providers.downloads.ui");
        appPackageMap.put("DOWNLOADS", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.android.videoeditor");
        appPackageMap.put("VIDEO_EDITOR", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.miui.fmradio");
        appPackageMap.put("FM_RADIO", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.miui.backup");
        appPackageMap.put("BACKUP", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.miui.notes");
        appPackageMap.put("NOTE", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.miui.lockv4");
        packageNameList.add("com.miui.onekeylocker");
        appPackageMap.put("LOCKER", packageNameList);
        
        packageNameList = new ArrayList();
        packageNameList.add("com.miui.bugreport.ui.TypeSelectionActivity");
        appPackageMap.put("USER_SUGGESTION", packageNameList);
    }
    
    /**
     * Builds the map on first use. An unknown key returns null, and a known key returns the list
     * held in the map itself, so changes a caller makes to it are visible to every later lookup.
     */
    public static ArrayList getAppPackageList(String key) {
        if (appPackageMap == null) {
            initAppPackageMap();
        }
        
        return (ArrayList)appPackageMap.get(key);
    }
    
    /**
     * Filled only by addFirstMatchingEntry and by the two fixed adds in saveDefaultAppPackages,
     * and read only by that method's write loop, which stores every entry it holds in insertion
     * order.
     */
    private static ArrayList appEntries = new ArrayList();
    
    /**
     * Stored under ignoreVersionKey in common_pref; getIgnoreVersion returns 0 when nothing has
     * been set.
     */
    public static void setIgnoreVersion(Context context, int ignoreVersion) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putInt(ignoreVersionKey, ignoreVersion);
        editor.commit();
    }
    
    public static int getIgnoreVersion(Context context) {
        return getCommonPrefs(context).getInt(ignoreVersionKey, 0);
    }

    /**
     * Writes the initialVersion field (declared as 28); getInitialVersion returns 0 before this
     * has run, which tells a caller the value was never recorded.
     */
    public static void saveInitialVersion(Context context) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putInt(initialVersionKey, initialVersion);
        editor.commit();
    }

    public static int getInitialVersion(Context context) {
        return getCommonPrefs(context).getInt(initialVersionKey, 0);
    }

    /**
     * Defaults to false, so the flag counts as set only after setDeleteDatabaseFlag(true) has been
     * committed.
     */
    public static boolean isDeleteDatabaseFlag(Context context) {
        return getCommonPrefs(context).getBoolean(deleteDatabaseFlagKey, false);
    }
    
    public static void setDeleteDatabaseFlag(Context context, boolean deleteDatabaseFlag) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putBoolean(deleteDatabaseFlagKey, deleteDatabaseFlag);
        editor.commit();
    }

    /**
     * Uses the app's default preferences file, not common_pref. The default is a year-month-day
     * string far in the past, returned when no check date has been stored.
     */
    public static String getLastVersionCheckDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "last_version_check_date", "1000-01-01");
    }

    /**
     * Written to the same default preferences file that getLastVersionCheckDate reads.
     */
    public static void setLastVersionCheckDate(Context context, String date) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("last_version_check_date", date).commit();
    }
    
    public static void setLastModIconsUpdateDate(Context context, String date) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putString("last_mod_icons_update_date", date);
        editor.commit();
    }
    
    /**
     * Returns null, not an empty string, when the icon update date has never been set.
     */
    public static String getLastModIconsUpdateDate(Context context) {
        return getCommonPrefs(context).getString("last_mod_icons_update_date", null);
    }
    
    /**
     * category_pref maps each category key to a JSON object of localized titles and also holds the
     * last category update time.
     */
    public static SharedPreferences getCategoryPrefs(Context context) {
        return context.getSharedPreferences("category_pref", Context.MODE_PRIVATE);
    }
    
    /**
     * Reads the stored JSON for categoryKey and returns its "zh_CN" title when the default locale
     * is exactly zh_CN, or its "en_US" title for every other locale. Returns null when the key is
     * absent or the JSON cannot be read.
     */
    public static String getCategoryTitle(Context context, String categoryKey) {
        String categoryTitle = null;
        String jsonCategory = getCategoryPrefs(context).getString(categoryKey, null);
        
        if (jsonCategory != null) {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // Built from the default locale's language and country, e.g. language "zh" with
            // country "CN" gives "zh_CN", while "zh" with "TW" gives "zh_TW" and falls through to
            // the en_US title.
            String locale = language + "_" + country;
            
            try {
                JSONObject categoryObject = new JSONObject(jsonCategory);
                // JSONObject.get throws JSONException for a missing key, so a stored object
                // without the needed locale key ends in the catch below, just as unparsable text
                // does.
                categoryTitle = locale.equals("zh_CN") ? categoryObject.get("zh_CN").toString()
                        : categoryObject.get("en_US").toString();
            } catch (JSONException e) {
                // The exception is logged and swallowed; categoryTitle is still null, and that is
                // what the caller gets back.
                Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
            }
        }
        
        return categoryTitle;
    }
    
    public static void updateAppCategoryUpdateTime(Context context) {
        Editor editor = getCategoryPrefs(context).edit();
        // Wall-clock milliseconds; getAppCategoryUpdateTime returns 0 when no update has been
        // recorded.
        editor.putLong("last_app_category_update_time", System.currentTimeMillis());
        editor.commit();
    }
    
    public static Long getAppCategoryUpdateTime(Context context) {
        // The primitive long from getLong is autoboxed into the Long return type, so the result is
        // never null.
        return getCategoryPrefs(context).getLong("last_app_category_update_time", 0L);
    }
    
    public static void setUsContactInfoKey(Context context, String contactKey) {
        Editor editor = getCommonPrefs(context).edit();
        editor.putString("us_contactinfo_key", contactKey);
        editor.commit();
    }
    
    public static String getUsContactInfoKey(Context context) {
        // Defaults to the empty string when setUsContactInfoKey has not stored a value.
        return getCommonPrefs(context).getString("us_contactinfo_key", "");
    }
    
    /**
     * apps_title_pref maps component keys to display titles and also holds the "local_language"
     * entry written by saveAppTitles.
     */
    public static SharedPreferences getAppsTitlePrefs(Context context) {
        return context.getSharedPreferences("apps_title_pref", Context.MODE_PRIVATE);
    }
    
    /**
     * Writes every entry of appTitles to apps_title_pref and records the current locale alongside
     * them. Keys already in the file but not in the map are left in place.
     */
    public static void saveAppTitles(Context context, HashMap appTitles) {
        // An empty map writes nothing at all, not even local_language, so the stored locale stays
        // whatever it was before.
        if (!appTitles.isEmpty()) {
            SharedPreferences appsTitlePrefs = getAppsTitlePrefs(context);
            Editor editor = appsTitlePrefs.edit();
            
            // Locale.toString() gives forms such as "en_US"; getLocalLanguage returns this value
            // so a caller can tell which locale the stored titles were loaded under.
            editor.putString("local_language", Locale.getDefault().toString());
            
            Set appComponentKeys = appTitles.keySet();
            String componentKey;
            String componentTitle;
            // The put sits in the loop's update clause, which runs after the body, so each key and
            // title are read from the map before they are written.
            for (Iterator iterator = appComponentKeys.iterator(); iterator.hasNext(); editor.putString(componentKey, componentTitle)) {
                componentKey = (String)iterator.next();
                componentTitle = (String)appTitles.get(componentKey);
            }
            editor.commit();
        }
    }
    
    /**
     * Updates the in-memory cache as well as the file, so a following getAppTitle sees the new
     * title without reloading it.
     */
    public static void saveAppTitle(Context context, String componentKey, String componentTitle) {
        appTitleMap.put(componentKey, componentTitle);
        
        SharedPreferences appsTitlePrefs = getAppsTitlePrefs(context);
        Editor editor = appsTitlePrefs.edit();
        editor.putString(componentKey, componentTitle);
        editor.commit();
    }
    
    /**
     * Returns the locale string saved with the last non-empty saveAppTitles call, or the empty
     * string if none was saved.
     */
    public static String getLocalLanguage(Context context) {
        return getAppsTitlePrefs(context).getString("local_language", "");
    }

    /**
     * Clears the whole file, including local_language; appTitleMap is not touched, so cached
     * titles stay in memory.
     */
    public static void clearAppTitles(Context context) {
        SharedPreferences appsTitlePrefs = getAppsTitlePrefs(context);
        Editor editor = appsTitlePrefs.edit();
        editor.clear();
        editor.commit();
    }
    
    /**
     * In-memory copy of the component key to title entries, shared by saveAppTitle, loadAppTitles,
     * getAppTitle and removeAppTitles.
     */
    private static HashMap appTitleMap = new HashMap();
    
    /**
     * Rebuilds the cache from the given activities, labelling each one through pm, and then writes
     * the whole cache to apps_title_pref via saveAppTitles.
     */
    public static void loadAppTitles(Context context, List resolveInfos, PackageManager pm) {
        // The cache is emptied first, so after this call it holds exactly the activities in
        // resolveInfos.
        appTitleMap.clear();
        ResolveInfo resolveInfo;
        String componentTitle;
        String componentKey;
        // The map put runs in the update clause, after the key and title are computed in the body;
        // when two activities produce the same key, the later one's title is kept.
        for (Iterator iterator = resolveInfos.iterator(); iterator.hasNext(); appTitleMap.put(componentKey, componentTitle)) {
            resolveInfo = (ResolveInfo)iterator.next();
            componentTitle = resolveInfo.loadLabel(pm).toString();
            // The key is built by CommonUtils.concatWithHash from the package and activity class
            // name, and removeAppTitles builds it the same way so both methods address the same
            // entries.
            componentKey = CommonUtils.concatWithHash(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        // Passes the shared cache itself; an empty resolveInfos list leaves the file unchanged,
        // because saveAppTitles skips empty maps.
        saveAppTitles(context, appTitleMap);
    }

    /**
     * Returns the cached title for componentKey, reloading the whole apps_title_pref file into the
     * cache first whenever the cache is empty.
     */
    public static String getAppTitle(Context context, String componentKey) {
        if (appTitleMap.isEmpty()) {
            // If the file is empty as well, the cache stays empty and the reload is tried again on
            // the next call.
            appTitleMap = (HashMap) getAppsTitlePrefs(context).getAll();
            // The locale marker lives in the same file, so it is dropped here to keep it from
            // being returned as a component title.
            appTitleMap.remove("local_language");
        }
        
        // Returns null when the key is neither cached nor stored.
        return (String)appTitleMap.get(componentKey);
    }
    
    /**
     * Removes each given activity's title from both the file and the cache, using the same key
     * construction as loadAppTitles.
     */
    public static void removeAppTitles(Context context, List resolveInfos) {
        SharedPreferences appsTitlePrefs = getAppsTitlePrefs(context);
        Editor editor = appsTitlePrefs.edit();
        ResolveInfo resolveInfo;
        String componentKey;
        // The cache removal is in the update clause, so it runs after the body has computed
        // componentKey and queued the file removal.
        for (Iterator iterator = resolveInfos.iterator(); iterator.hasNext(); appTitleMap.remove(componentKey)) {
            resolveInfo = (ResolveInfo) iterator.next();
            componentKey = CommonUtils.concatWithHash(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            editor.remove(componentKey);
        }
        // All queued removals are applied in one commit after the loop.
        editor.commit();
    }

    public static boolean isWeatherAnimationEnabled(Context context) {
        // Defaults to true, so the animation counts as enabled until setWeatherAnimationEnabled
        // stores false.
        return getLaunchFlagPrefs(context).getBoolean("weather_animation_enable", true);
    }

    public static void setWeatherAnimationEnabled(Context context, boolean enabled) {
        Editor editor = getLaunchFlagPrefs(context).edit();
        editor.putBoolean("weather_animation_enable", enabled);
        editor.commit();
    }

    public static boolean isApplyDefaultWallpaper(Context context) {
        // Defaults to false; the flag counts as set only once setApplyDefaultWallpaper(true) has
        // been committed to launch_flag.
        return getLaunchFlagPrefs(context).getBoolean("apply_default_wallpaper", false);
    }

    public static void setApplyDefaultWallpaper(Context context, boolean enabled) {
        Editor editor = getLaunchFlagPrefs(context).edit();
        editor.putBoolean("apply_default_wallpaper", enabled);
        editor.commit();
    }

    public static boolean isNeedCreateNewDatabase(Context context) {
        // Defaults to false, and like the other launch_flag keys it is read through
        // getLaunchFlagPrefs.
        return getLaunchFlagPrefs(context).getBoolean("need_create_new_database", false);
    }

    public static void setNeedCreateNewDatabase(Context context, boolean enabled) {
        Editor editor = getLaunchFlagPrefs(context).edit();
        editor.putBoolean("need_create_new_database", enabled);
        editor.commit();
    }

    /**
     * mi_download_url_pref stores one download URL per component key.
     */
    public static SharedPreferences getMiDownloadUrlPrefs(Context context) {
        return context.getSharedPreferences("mi_download_url_pref", Context.MODE_PRIVATE);
    }

    public static void saveMiDownloadUrl(Context context, String componentKey, String url) {
        Editor editor = getMiDownloadUrlPrefs(context).edit();
        editor.putString(componentKey, url);
        editor.commit();
    }

    public static String getMiDownloadUrl(Context context, String componentKey) {
        // Null when no URL has been saved for componentKey.
        return getMiDownloadUrlPrefs(context).getString(componentKey, null);
    }

    /**
     * Key for the T9 hint flag in common_pref; these key and version fields are public and not
     * final, so any code can reassign them, and later reads and writes use the new value.
     */
    public static String t9SearchContentHintKey = "T9_SEARCH_CONTENT_HINT_STATUS";
    /**
     * Version value that saveDefaultAppPackages stores under systemIconVersionKey and that
     * getSystemIconVersion reads back.
     */
    public static int systemIconVersion = 8;
    public static String systemIconVersionKey = "SYSTEM_ICON_VERSION";
    public static String ignoreVersionKey = "IGNORE_VERSION";
    public static String initialVersionKey = "INITIAL_VERSION";
    /**
     * Value that saveInitialVersion writes under initialVersionKey; getInitialVersion returns 0
     * until it has been written.
     */
    public static int initialVersion = 28;
    /**
     * Key for the delete-database flag in common_pref, read by isDeleteDatabaseFlag with a false
     * default.
     */
    public static String deleteDatabaseFlagKey = "Delete_database_flag";
}
