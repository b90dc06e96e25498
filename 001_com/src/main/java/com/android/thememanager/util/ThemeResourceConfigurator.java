/*
 * Fills a ResourceContext for one resource kind, chosen by a long flag. The flag sets the type
 * metadata, feature switches, storage folders, cache folders and the activities to launch.
 * configureFromIntent first works out the flag from the intent's action and extras. It then runs
 * the same steps as configureForResourceType, which takes the flag directly but has no widget or
 * flag-16 folder branches. The static predicates sort flags into default, wallpaper, media,
 * custom, widget and other groups. getDisplayType, getResourceFormat, getResourceExtension and the
 * support switches are all built on them. Cache folders are written only when still null, so
 * values the caller set beforehand are kept.
 */
package com.android.thememanager.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;

import com.android.launcher2.DeviceModelUtils;
import com.android.thememanager.ThemeConstants;
import com.android.thememanager.activity.ThemeDetailActivity;
import com.android.thememanager.activity.ThemeRecommendListActivity;
import com.android.thememanager.activity.ThemeSearchListActivity;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.activity.WallpaperDetailActivity;
import com.miui.home.util.StoragePaths;
import com.miui.log.Logger;
import com.miui.mihome.ReflectionUtils;
import miui.mihome.task.FileHelper;
import miui.mihome.task.StorageEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * Holds only static members; the folder constants and importFlags used without qualification are
 * inherited through ThemeConstants.
 */
public class ThemeResourceConfigurator
  implements ThemeConstants
{
  /**
   * Private so the class cannot be instantiated.
   */
  private ThemeResourceConfigurator() {}
  
  /**
   * Mutates and returns the same resourceContext. A missing or unknown action falls to the last
   * branch, which reads REQUEST_RESOURCE_TYPE and defaults to -1, the whole-theme type.
   */
  public static ResourceContext configureFromIntent(ResourceContext resourceContext, Intent intent, Context context)
  {
    String action = intent.getAction();
    // Stays -1 when a ringtone picker asks for a type the switch below does not map, so that
    // picker is set up as the whole-theme type.
    long resourceType = -1L;
    if ("android.intent.action.RINGTONE_PICKER".equals(action))
    {
      // With no type extra the picker is treated as a plain ringtone picker.
      int ringtoneType = intent.getIntExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_RINGTONE);
      // A requested type of 7 is handled exactly like a notification picker.
      if (ringtoneType == 7) {
        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
      }
      // Maps the platform ringtone kinds to resource flags: TYPE_RINGTONE goes to 256,
      // TYPE_NOTIFICATION to 512 and TYPE_ALARM to 1024; getRingtoneType performs the reverse
      // mapping.
      switch (ringtoneType)
      {
      case RingtoneManager.TYPE_RINGTONE: 
        resourceType = 256L;
        break;
      case RingtoneManager.TYPE_NOTIFICATION: 
        resourceType = 512L;
        break;
      case RingtoneManager.TYPE_ALARM: 
        resourceType = 1024L;
        break;
      default: 
        break;
      }
      // Runs after the switch, so on this device model a type of 8 overrides the -1 left by the
      // default case.
      if (DeviceModelUtils.isHuaweiU8825d() && ringtoneType == 8) {
        resourceType = 256L;
      }
    }
    else if ("android.intent.action.SET_WALLPAPER".equals(action))
    {
      resourceType = 2L;
    }
    else if ("android.intent.action.PICK_GADGET".equals(action))
    {
      // Marking the context as a picker matters later: for widget flags it turns category support
      // off.
      resourceContext.setPicker(true);
      resourceContext.setCurrentUsingPath(intent.getStringExtra("REQUEST_CURRENT_USING_PATH"));
      resourceContext.setTrackId(intent.getStringExtra("REQUEST_TRACK_ID"));
      // A "clock" gadget uses flag 65536 and anything else uses 131072. The resource code becomes
      // that flag's name plus the size suffix. The final resourceType is then looked up from that
      // combined name, so the widget flag depends on ThemeResourceMapping knowing the name. When
      // getGadgetSize returns null, string concatenation appends the text "null".
      long gadgetFlag = "clock".equals(intent.getStringExtra("REQUEST_GADGET_NAME")) ? 65536L : 131072L;
      String gadgetSize = getGadgetSize(intent);
      resourceContext.setResourceCode(ThemeResourceMapping.getNameByFlag(gadgetFlag) + gadgetSize);
      // Stores the size string, not a flag, under the gadget-flag key.
      resourceContext.putExtraMeta("EXTRA_CTX_GADGET_FLAG", gadgetSize);
      resourceType = ThemeResourceMapping.getFlagByName(resourceContext.getResourceCode());
    }
    else
    {
      resourceType = intent.getLongExtra("REQUEST_RESOURCE_TYPE", -1L);
    }
    // Written for every flag; non-ringtone flags get TYPE_RINGTONE from getRingtoneType's
    // fallback.
    resourceContext.putExtraMeta("android.intent.extra.ringtone.TYPE", Integer.valueOf(getRingtoneType(resourceType)));
    resourceContext.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(resourceType));
    // Flag 32768 counts as a media type, but its picker hides the silent and default entries and
    // shows the ringtone name.
    if (resourceType == 32768L)
    {
      resourceContext.putExtraMeta("android.intent.extra.ringtone.SHOW_SILENT", Boolean.valueOf(false));
      resourceContext.putExtraMeta("android.intent.extra.ringtone.SHOW_DEFAULT", Boolean.valueOf(false));
      resourceContext.putExtraMeta("EXTRA_CTX_SHOW_RINGTONE_NAME", Boolean.valueOf(true));
    }
    resourceContext.setDisplayType(getDisplayType(resourceType));
    // The title string resource comes from the flag's mapping entry, so the flag must have one or
    // getString fails.
    String title = context.getString(ThemeResourceMapping.getTitleResByFlag(resourceType));
    resourceContext.setResourceTitle(title);
    resourceContext.setResourceFormat(getResourceFormat(resourceType));
    resourceContext.setResourceExtension(getResourceExtension(resourceType));
    resourceContext.setSelfDescribing(isSelfDescribing(resourceType));
    resourceContext.setResourceStamp(ThemeResourceMapping.getDisplayNameByFlag(resourceType));
    if ("android.intent.action.PICK_GADGET".equals(action)) {
      intent.getStringExtra("REQUEST_GADGET_SIZE");
    }
    // A code set earlier, by the gadget branch or by the caller, is kept. Only a missing code is
    // derived from the flag; the folder branches and cache paths below depend on it.
    String resourceCode = resourceContext.getResourceCode();
    if (resourceCode == null)
    {
      resourceCode = ThemeResourceMapping.getNameByFlag(resourceType);
      resourceContext.setResourceCode(resourceCode);
    }
    resourceContext.setRecommendSupported(isRecommendSupported(resourceType));
    resourceContext.setCategorySupported(isCategorySupported(resourceType));
    // For widget flags this overrides isCategorySupported, which returns true for them: categories
    // are shown only outside picker mode.
    if ((isWidgetTypeLarge(resourceType)) || (isWidgetTypeSmall(resourceType))) {
      resourceContext.setCategorySupported(!resourceContext.isPicker());
    }
    resourceContext.setVersionSupported(isVersionSupported(resourceType));
    boolean platformSupported = isPlatformSupported(resourceType);
    resourceContext.setPlatformSupported(platformSupported);
    // The current platform is set only for non-media, non-wallpaper flags, the same set that
    // isPlatformSupported accepts.
    if (platformSupported) {
      resourceContext.setCurrentPlatform(ThemeResourceMapping.getPriorityByFlag(resourceType));
    }
    List prefixes = new ArrayList();
    // The whole-theme type gathers one preview prefix for every flag in importFlags; any other
    // type contributes just its own prefix.
    if (resourceType == -1L)
    {
      for (int i = 0; i < importFlags.length; i++) {
        prefixes.add(ThemeResourceMapping.getPreviewPrefixByFlag(importFlags[i]));
      }
    }
    else
    {
      prefixes.add(ThemeResourceMapping.getPreviewPrefixByFlag(resourceType));
    }
    resourceContext.setBuildInImagePrefixes(prefixes);
    // Every branch below assigns all seven folder locals, which Java's definite-assignment check
    // requires before the setters that follow.
    List sourceFolders = new ArrayList();
    String downloadFolder;
    String metaFolder;
    String contentFolder;
    String rightsFolder;
    String buildInImageFolder;
    String indexFolder;
    String asyncImportFolder;
    // Flags 2 and 4 each use their own wallpaper folder set with a single source folder.
    if (resourceType == 2L)
    {
      sourceFolders.add(miuiWallpaperDir1a);
      downloadFolder = miuiWallpaperDir2a;
      metaFolder = miuiWallpaperDir3a;
      contentFolder = miuiWallpaperDir4a;
      rightsFolder = miuiWallpaperDir5a;
      buildInImageFolder = miuiWallpaperDir6a;
      indexFolder = miuiWallpaperDir7a;
      asyncImportFolder = miuiWallpaperDir8a;
    }
    else if (resourceType == 4L)
    {
      sourceFolders.add(miuiWallpaperDir1b);
      downloadFolder = miuiWallpaperDir2b;
      metaFolder = miuiWallpaperDir3b;
      contentFolder = miuiWallpaperDir4b;
      rightsFolder = miuiWallpaperDir5b;
      buildInImageFolder = miuiWallpaperDir6b;
      indexFolder = miuiWallpaperDir7b;
      asyncImportFolder = miuiWallpaperDir8b;
    }
    else if (resourceType == 256L)
    {
      // Ringtone sources are listed in order: the app's own folder, then the /data media folder,
      // then the /system media folder. Notification (512) and alarm (1024) follow the same pattern
      // with their own subfolders.
      sourceFolders.add(miuiRingtoneDir1a);
      sourceFolders.add("/data/media/audio/ringtones/");
      sourceFolders.add("/system/media/audio/ringtones/");
      downloadFolder = miuiRingtoneDir2a;
      metaFolder = miuiRingtoneDir3a;
      contentFolder = miuiRingtoneDir4a;
      rightsFolder = miuiRingtoneDir5a;
      buildInImageFolder = miuiRingtoneDir6a;
      indexFolder = miuiRingtoneDir7a;
      asyncImportFolder = miuiRingtoneDir8a;
    }
    else if (resourceType == 512L)
    {
      sourceFolders.add(miuiRingtoneDir1b);
      sourceFolders.add("/data/media/audio/notifications/");
      sourceFolders.add("/system/media/audio/notifications/");
      downloadFolder = miuiRingtoneDir2b;
      metaFolder = miuiRingtoneDir3b;
      contentFolder = miuiRingtoneDir4b;
      rightsFolder = miuiRingtoneDir5b;
      buildInImageFolder = miuiRingtoneDir6b;
      indexFolder = miuiRingtoneDir7b;
      asyncImportFolder = miuiRingtoneDir8b;
    }
    else if (resourceType == 1024L)
    {
      sourceFolders.add(miuiRingtoneDir1c);
      sourceFolders.add("/data/media/audio/alarms/");
      sourceFolders.add("/system/media/audio/alarms/");
      downloadFolder = miuiRingtoneDir2c;
      metaFolder = miuiRingtoneDir3c;
      contentFolder = miuiRingtoneDir4c;
      rightsFolder = miuiRingtoneDir5c;
      buildInImageFolder = miuiRingtoneDir6c;
      indexFolder = miuiRingtoneDir7c;
      asyncImportFolder = miuiRingtoneDir8c;
    }
    else if (resourceType == 64L)
    {
      // Flag 64 is a media type but uses the generic ringtone folder constants and has one source.
      sourceFolders.add(ringtoneMetaDir);
      downloadFolder = cacheRingtoneDir;
      metaFolder = backupRingtoneDir;
      contentFolder = contentRingtoneDir;
      rightsFolder = rightsRingtoneDir;
      buildInImageFolder = previewRingtoneDir;
      indexFolder = indexRingtoneDir;
      asyncImportFolder = importRingtoneDir;
    }
    else if (isWidgetTypeSmall(resourceType))
    {
      // The size is read from the intent again and formatted into the meta and content patterns. A
      // rejected or absent size therefore formats as "null" in those paths.
      String gadgetSize = getGadgetSize(intent);
      sourceFolders.add(String.format(StoragePaths.getClockMetaDir(), new Object[] { gadgetSize }));
      sourceFolders.add(String.format(clockMetaDirPattern, new Object[] { gadgetSize }));
      downloadFolder = cacheThemeDir3;
      metaFolder = String.format(backupClockMetaDirPattern, new Object[] { gadgetSize });
      contentFolder = String.format(contentClockDirPattern, new Object[] { gadgetSize });
      rightsFolder = rightsThemeDir3;
      buildInImageFolder = previewThemeDir3;
      indexFolder = indexThemeDir3;
      asyncImportFolder = importThemeDir3;
    }
    else if (isWidgetTypeLarge(resourceType))
    {
      String gadgetSize = getGadgetSize(intent);
      sourceFolders.add(String.format(StoragePaths.getPhotoFrameMetaDir(), new Object[] { gadgetSize }));
      sourceFolders.add(String.format(photoframeMetaDirPattern, new Object[] { gadgetSize }));
      downloadFolder = cacheThemeDir4;
      metaFolder = String.format(backupPhotoframeMetaDirPattern, new Object[] { gadgetSize });
      contentFolder = String.format(contentPhotoframeDirPattern, new Object[] { gadgetSize });
      rightsFolder = rightsThemeDir4;
      buildInImageFolder = previewThemeDir4;
      indexFolder = indexThemeDir4;
      asyncImportFolder = importThemeDir4;
    }
    else if (resourceType == -1L)
    {
      // The whole-theme type reads built-in metadata from StoragePaths first, then
      // themeMetaEntryDir, and uses the entry-level backup and content folders.
      sourceFolders.add(StoragePaths.getBuiltInThemeMetaThemeDir());
      sourceFolders.add(themeMetaEntryDir);
      downloadFolder = cacheThemeDir2;
      metaFolder = backupThemeMetaEntryDir;
      contentFolder = contentThemeEntryDir;
      rightsFolder = rightsThemeDir2;
      buildInImageFolder = previewThemeDir2;
      indexFolder = indexThemeDir2;
      asyncImportFolder = importThemeDir2;
    }
    else if (resourceType == 16L)
    {
      // Flag 16 uses StoragePaths' built-in fonts meta folder in place of the fixed /system path
      // and has two sources instead of three.
      String codeFolder = FileHelper.withTrailingSeparator(resourceCode);
      sourceFolders.add(StoragePaths.getBuiltInThemeMetaFontsDir());
      sourceFolders.add(themeMetaDir + codeFolder);
      downloadFolder = cacheThemeDir1;
      metaFolder = backupThemeMetaDir + codeFolder;
      contentFolder = contentThemeDir + codeFolder;
      rightsFolder = rightsThemeDir1;
      buildInImageFolder = previewThemeDir1;
      indexFolder = indexThemeDir1;
      asyncImportFolder = importThemeDir1;
    }
    else
    {
      // Every remaining flag is a theme component kept in per-code subfolders. The code, after
      // withTrailingSeparator, is appended to the /system, themeMetaDir and /data meta roots and
      // to the backup and content roots.
      String codeFolder = FileHelper.withTrailingSeparator(resourceCode);
      sourceFolders.add("/system/media/theme/.data/meta/" + codeFolder);
      sourceFolders.add(themeMetaDir + codeFolder);
      sourceFolders.add("/data/media/theme/.data/meta/" + codeFolder);
      downloadFolder = cacheThemeDir1;
      metaFolder = backupThemeMetaDir + codeFolder;
      contentFolder = contentThemeDir + codeFolder;
      rightsFolder = rightsThemeDir1;
      buildInImageFolder = previewThemeDir1;
      indexFolder = indexThemeDir1;
      asyncImportFolder = importThemeDir1;
    }
    // The base data cache lives under the app's cache directory and the base image cache under the
    // MIUI storage directory in .cache/resource/. Both are keyed by the resource code.
    String miuiDir = FileHelper.withTrailingSeparator(StorageEnvironment.getMiuiDir().getAbsolutePath());
    String cacheDir = FileHelper.withTrailingSeparator(context.getCacheDir().getAbsolutePath());
    String codeDir = FileHelper.withTrailingSeparator(resourceContext.getResourceCode());
    // The base folders must be settled before the cache folders below, because those are built by
    // appending to whichever base value the context holds.
    if (resourceContext.getBaseDataCacheFolder() == null) {
      resourceContext.setBaseDataCacheFolder(cacheDir + codeDir);
    }
    if (resourceContext.getBaseImageCacheFolder() == null) {
      resourceContext.setBaseImageCacheFolder(miuiDir + ".cache/resource/" + codeDir);
    }
    resourceContext.setSourceFolders(sourceFolders);
    resourceContext.setDownloadFolder(downloadFolder);
    resourceContext.setMetaFolder(metaFolder);
    resourceContext.setContentFolder(contentFolder);
    resourceContext.setRightsFolder(rightsFolder);
    resourceContext.setBuildInImageFolder(buildInImageFolder);
    resourceContext.setIndexFolder(indexFolder);
    resourceContext.setAsyncImportFolder(asyncImportFolder);
    // Each derived cache is filled only if still null. Data caches (list, detail, category,
    // recommend, version, association) hang off the data base; image caches (thumbnail, preview,
    // recommend) hang off the image base.
    if (resourceContext.getListCacheFolder() == null) {
      resourceContext.setListCacheFolder(resourceContext.getBaseDataCacheFolder() + "list/");
    }
    if (resourceContext.getDetailCacheFolder() == null) {
      resourceContext.setDetailCacheFolder(resourceContext.getBaseDataCacheFolder() + "detail/");
    }
    if (resourceContext.getCategoryCacheFolder() == null) {
      resourceContext.setCategoryCacheFolder(resourceContext.getBaseDataCacheFolder() + "category/");
    }
    if (resourceContext.getRecommendCacheFolder() == null) {
      resourceContext.setRecommendCacheFolder(resourceContext.getBaseDataCacheFolder() + "recommend/");
    }
    if (resourceContext.getVersionCacheFolder() == null) {
      resourceContext.setVersionCacheFolder(resourceContext.getBaseDataCacheFolder() + "version/");
    }
    if (resourceContext.getAssociationCacheFolder() == null) {
      resourceContext.setAssociationCacheFolder(resourceContext.getBaseDataCacheFolder() + "association/");
    }
    if (resourceContext.getThumbnailCacheFolder() == null) {
      resourceContext.setThumbnailCacheFolder(resourceContext.getBaseImageCacheFolder() + "thumbnail/");
    }
    if (resourceContext.getPreviewCacheFolder() == null) {
      resourceContext.setPreviewCacheFolder(resourceContext.getBaseImageCacheFolder() + "preview/");
    }
    if (resourceContext.getRecommendImageCacheFolder() == null) {
      resourceContext.setRecommendImageCacheFolder(resourceContext.getBaseImageCacheFolder() + "recommend/");
    }
    // All launched activities are in this app's package; only the detail activity depends on the
    // flag.
    resourceContext.setTabActivityPackage(context.getPackageName());
    resourceContext.setTabActivityClass(ThemeTabActivity.class.getName());
    resourceContext.setSearchActivityPackage(context.getPackageName());
    resourceContext.setSearchActivityClass(ThemeSearchListActivity.class.getName());
    resourceContext.setRecommendActivityPackage(context.getPackageName());
    resourceContext.setRecommendActivityClass(ThemeRecommendListActivity.class.getName());
    resourceContext.setDetailActivityPackage(context.getPackageName());
    // Wallpaper flags 2 and 4 open WallpaperDetailActivity; every other flag, including -1, opens
    // ThemeDetailActivity.
    if ((resourceType != 2L) && (resourceType != 4L)) {
      resourceContext.setDetailActivityClass(ThemeDetailActivity.class.getName());
    } else {
      resourceContext.setDetailActivityClass(WallpaperDetailActivity.class.getName());
    }
    return resourceContext;
  }
  
  /**
   * Does the same configuration as configureFromIntent but without an intent. No picker state is
   * set here, so widget category support follows whatever isPicker already holds. Widget flags and
   * flag 16 have no folder branch of their own and land in the generic per-code branch.
   */
  public static ResourceContext configureForResourceType(ResourceContext resourceContext, long resourceType, Context context)
  {
    resourceContext.putExtraMeta("android.intent.extra.ringtone.TYPE", Integer.valueOf(getRingtoneType(resourceType)));
    resourceContext.putExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(resourceType));
    if (resourceType == 32768L)
    {
      resourceContext.putExtraMeta("android.intent.extra.ringtone.SHOW_SILENT", Boolean.valueOf(false));
      resourceContext.putExtraMeta("android.intent.extra.ringtone.SHOW_DEFAULT", Boolean.valueOf(false));
      resourceContext.putExtraMeta("EXTRA_CTX_SHOW_RINGTONE_NAME", Boolean.valueOf(true));
    }
    resourceContext.setDisplayType(getDisplayType(resourceType));
    resourceContext.setResourceTitle(context.getString(ThemeResourceMapping.getTitleResByFlag(resourceType)));
    resourceContext.setResourceFormat(getResourceFormat(resourceType));
    resourceContext.setResourceExtension(getResourceExtension(resourceType));
    resourceContext.setSelfDescribing(isSelfDescribing(resourceType));
    resourceContext.setResourceStamp(ThemeResourceMapping.getDisplayNameByFlag(resourceType));
    String resourceCode = resourceContext.getResourceCode();
    if (resourceCode == null)
    {
      resourceCode = ThemeResourceMapping.getNameByFlag(resourceType);
      resourceContext.setResourceCode(resourceCode);
    }
    resourceContext.setRecommendSupported(isRecommendSupported(resourceType));
    resourceContext.setCategorySupported(isCategorySupported(resourceType));
    if ((isWidgetTypeLarge(resourceType)) || (isWidgetTypeSmall(resourceType))) {
      resourceContext.setCategorySupported(!resourceContext.isPicker());
    }
    resourceContext.setVersionSupported(isVersionSupported(resourceType));
    boolean platformSupported = isPlatformSupported(resourceType);
    resourceContext.setPlatformSupported(platformSupported);
    if (platformSupported) {
      resourceContext.setCurrentPlatform(ThemeResourceMapping.getPriorityByFlag(resourceType));
    }
    List prefixes = new ArrayList();
    if (resourceType == -1L)
    {
      for (int i = 0; i < importFlags.length; i++) {
        prefixes.add(ThemeResourceMapping.getPreviewPrefixByFlag(importFlags[i]));
      }
    }
    else
    {
      prefixes.add(ThemeResourceMapping.getPreviewPrefixByFlag(resourceType));
    }
    resourceContext.setBuildInImagePrefixes(prefixes);
    List sourceFolders = new ArrayList();
    String downloadFolder;
    String metaFolder;
    String contentFolder;
    String rightsFolder;
    String buildInImageFolder;
    String indexFolder;
    String asyncImportFolder;
    if (resourceType == 2L)
    {
      sourceFolders.add(miuiWallpaperDir1a);
      downloadFolder = miuiWallpaperDir2a;
      metaFolder = miuiWallpaperDir3a;
      contentFolder = miuiWallpaperDir4a;
      rightsFolder = miuiWallpaperDir5a;
      buildInImageFolder = miuiWallpaperDir6a;
      indexFolder = miuiWallpaperDir7a;
      asyncImportFolder = miuiWallpaperDir8a;
    }
    else if (resourceType == 4L)
    {
      sourceFolders.add(miuiWallpaperDir1b);
      downloadFolder = miuiWallpaperDir2b;
      metaFolder = miuiWallpaperDir3b;
      contentFolder = miuiWallpaperDir4b;
      rightsFolder = miuiWallpaperDir5b;
      buildInImageFolder = miuiWallpaperDir6b;
      indexFolder = miuiWallpaperDir7b;
      asyncImportFolder = miuiWallpaperDir8b;
    }
    else if (resourceType == 256L)
    {
      sourceFolders.add(miuiRingtoneDir1a);
      sourceFolders.add("/data/media/audio/ringtones/");
      sourceFolders.add("/system/media/audio/ringtones/");
      downloadFolder = miuiRingtoneDir2a;
      metaFolder = miuiRingtoneDir3a;
      contentFolder = miuiRingtoneDir4a;
      rightsFolder = miuiRingtoneDir5a;
      buildInImageFolder = miuiRingtoneDir6a;
      indexFolder = miuiRingtoneDir7a;
      asyncImportFolder = miuiRingtoneDir8a;
    }
    else if (resourceType == 512L)
    {
      sourceFolders.add(miuiRingtoneDir1b);
      sourceFolders.add("/data/media/audio/notifications/");
      sourceFolders.add("/system/media/audio/notifications/");
      downloadFolder = miuiRingtoneDir2b;
      metaFolder = miuiRingtoneDir3b;
      contentFolder = miuiRingtoneDir4b;
      rightsFolder = miuiRingtoneDir5b;
      buildInImageFolder = miuiRingtoneDir6b;
      indexFolder = miuiRingtoneDir7b;
      asyncImportFolder = miuiRingtoneDir8b;
    }
    else if (resourceType == 1024L)
    {
      sourceFolders.add(miuiRingtoneDir1c);
      sourceFolders.add("/data/media/audio/alarms/");
      sourceFolders.add("/system/media/audio/alarms/");
      downloadFolder = miuiRingtoneDir2c;
      metaFolder = miuiRingtoneDir3c;
      contentFolder = miuiRingtoneDir4c;
      rightsFolder = miuiRingtoneDir5c;
      buildInImageFolder = miuiRingtoneDir6c;
      indexFolder = miuiRingtoneDir7c;
      asyncImportFolder = miuiRingtoneDir8c;
    }
    else if (resourceType == 64L)
    {
      sourceFolders.add(ringtoneMetaDir);
      downloadFolder = cacheRingtoneDir;
      metaFolder = backupRingtoneDir;
      contentFolder = contentRingtoneDir;
      rightsFolder = rightsRingtoneDir;
      buildInImageFolder = previewRingtoneDir;
      indexFolder = indexRingtoneDir;
      asyncImportFolder = importRingtoneDir;
    }
    else if (resourceType == -1L)
    {
      sourceFolders.add(StoragePaths.getBuiltInThemeMetaThemeDir());
      sourceFolders.add(themeMetaEntryDir);
      downloadFolder = cacheThemeDir2;
      metaFolder = backupThemeMetaEntryDir;
      contentFolder = contentThemeEntryDir;
      rightsFolder = rightsThemeDir2;
      buildInImageFolder = previewThemeDir2;
      indexFolder = indexThemeDir2;
      asyncImportFolder = importThemeDir2;
    }
    else
    {
      String codeFolder = FileHelper.withTrailingSeparator(resourceCode);
      sourceFolders.add("/system/media/theme/.data/meta/" + codeFolder);
      sourceFolders.add(themeMetaDir + codeFolder);
      sourceFolders.add("/data/media/theme/.data/meta/" + codeFolder);
      downloadFolder = cacheThemeDir1;
      metaFolder = backupThemeMetaDir + codeFolder;
      contentFolder = contentThemeDir + codeFolder;
      rightsFolder = rightsThemeDir1;
      buildInImageFolder = previewThemeDir1;
      indexFolder = indexThemeDir1;
      asyncImportFolder = importThemeDir1;
    }
    String miuiDir = FileHelper.withTrailingSeparator(StorageEnvironment.getMiuiDir().getAbsolutePath());
    String cacheDir = FileHelper.withTrailingSeparator(context.getCacheDir().getAbsolutePath());
    String codeDir = FileHelper.withTrailingSeparator(resourceContext.getResourceCode());
    if (resourceContext.getBaseDataCacheFolder() == null) {
      resourceContext.setBaseDataCacheFolder(cacheDir + codeDir);
    }
    if (resourceContext.getBaseImageCacheFolder() == null) {
      resourceContext.setBaseImageCacheFolder(miuiDir + ".cache/resource/" + codeDir);
    }
    resourceContext.setSourceFolders(sourceFolders);
    resourceContext.setDownloadFolder(downloadFolder);
    resourceContext.setMetaFolder(metaFolder);
    resourceContext.setContentFolder(contentFolder);
    resourceContext.setRightsFolder(rightsFolder);
    resourceContext.setBuildInImageFolder(buildInImageFolder);
    resourceContext.setIndexFolder(indexFolder);
    resourceContext.setAsyncImportFolder(asyncImportFolder);
    if (resourceContext.getListCacheFolder() == null) {
      resourceContext.setListCacheFolder(resourceContext.getBaseDataCacheFolder() + "list/");
    }
    if (resourceContext.getDetailCacheFolder() == null) {
      resourceContext.setDetailCacheFolder(resourceContext.getBaseDataCacheFolder() + "detail/");
    }
    if (resourceContext.getCategoryCacheFolder() == null) {
      resourceContext.setCategoryCacheFolder(resourceContext.getBaseDataCacheFolder() + "category/");
    }
    if (resourceContext.getRecommendCacheFolder() == null) {
      resourceContext.setRecommendCacheFolder(resourceContext.getBaseDataCacheFolder() + "recommend/");
    }
    if (resourceContext.getVersionCacheFolder() == null) {
      resourceContext.setVersionCacheFolder(resourceContext.getBaseDataCacheFolder() + "version/");
    }
    if (resourceContext.getAssociationCacheFolder() == null) {
      resourceContext.setAssociationCacheFolder(resourceContext.getBaseDataCacheFolder() + "association/");
    }
    if (resourceContext.getThumbnailCacheFolder() == null) {
      resourceContext.setThumbnailCacheFolder(resourceContext.getBaseImageCacheFolder() + "thumbnail/");
    }
    if (resourceContext.getPreviewCacheFolder() == null) {
      resourceContext.setPreviewCacheFolder(resourceContext.getBaseImageCacheFolder() + "preview/");
    }
    if (resourceContext.getRecommendImageCacheFolder() == null) {
      resourceContext.setRecommendImageCacheFolder(resourceContext.getBaseImageCacheFolder() + "recommend/");
    }
    resourceContext.setTabActivityPackage(context.getPackageName());
    resourceContext.setTabActivityClass(ThemeTabActivity.class.getName());
    resourceContext.setSearchActivityPackage(context.getPackageName());
    resourceContext.setSearchActivityClass(ThemeSearchListActivity.class.getName());
    resourceContext.setRecommendActivityPackage(context.getPackageName());
    resourceContext.setRecommendActivityClass(ThemeRecommendListActivity.class.getName());
    resourceContext.setDetailActivityPackage(context.getPackageName());
    if ((resourceType != 2L) && (resourceType != 4L)) {
      resourceContext.setDetailActivityClass(ThemeDetailActivity.class.getName());
    } else {
      resourceContext.setDetailActivityClass(WallpaperDetailActivity.class.getName());
    }
    return resourceContext;
  }
  
  /**
   * Returns 11 for -1, 1, 32, 128, 2048, 4096, 8192, 16384 and every widget flag. Otherwise it
   * returns 6 for 2, 9 for 4, 7 for custom flags, 8 for 8, 4 for media and 1 for the rest. For
   * example, 256 gives 4, 262144 gives 7, and 65536 matches nothing and gives 1.
   */
  public static int getDisplayType(long flag)
  {
    if ((flag != -1L) && (flag != 1L) && (flag != 32L) && (flag != 128L) && (flag != 2048L) && (flag != 8192L) && (flag != 4096L) && (flag != 16384L) && (!isWidgetTypeSmall(flag)) && (!isWidgetTypeLarge(flag)))
    {
      if (flag == 2L) {
        return 6;
      }
      if (flag == 4L) {
        return 9;
      }
      if (isCustomType(flag)) {
        return 7;
      }
      if (flag == 8L) {
        return 8;
      }
      if (isMediaType(flag)) {
        return 4;
      }
      return 1;
    }
    return 11;
  }
  
  /**
   * Returns null when the extra is absent. It also returns null when the value holds '/', the
   * platform separator or "..", since the size is spliced into folder paths and must not add or
   * climb directory levels.
   */
  private static String getGadgetSize(Intent intent)
  {
    String size = intent.getStringExtra("REQUEST_GADGET_SIZE");
    if ((size != null) && ((size.indexOf('/') >= 0) || (size.indexOf(File.separatorChar) >= 0) || (size.contains("..")))) {
      return null;
    }
    return size;
  }
  
  /**
   * The three large-widget flags; with the small set they are the only flags that take the
   * gadget-size folder branches.
   */
  private static boolean isWidgetTypeLarge(long flag)
  {
    return (flag == 4194304L) || (flag == 8388608L) || (flag == 16777216L);
  }
  
  private static boolean isWidgetTypeSmall(long flag)
  {
    // The three small-widget flags, given the clock-style folder patterns in configureFromIntent.
    return (flag == 524288L) || (flag == 1048576L) || (flag == 2097152L);
  }
  
  public static boolean isDefaultType(long flag)
  {
    return flag == -1L;
  }
  
  public static boolean isWallpaperType(long flag)
  {
    return (flag == 2L) || (flag == 4L);
  }
  
  public static boolean isCustomType(long flag)
  {
    // Flags 16 and 262144; both are also counted by isOtherType.
    return (flag == 16L) || (flag == 262144L);
  }
  
  public static boolean isMediaType(long flag)
  {
    // Flag 32768 is media here, but isCategorySupported excludes it and configureFromIntent gives
    // it special picker extras.
    return (flag == 64L) || (flag == 256L) || (flag == 512L) || (flag == 1024L) || (flag == 32768L);
  }
  
  public static boolean isOtherType(long flag)
  {
    // Covers custom and widget flags as well, so in getResourceFormat every flag it accepts yields
    // format 4.
    return (flag == 1L) || (flag == 8L) || (isCustomType(flag)) || (flag == 4096L) || (flag == 32L) || (flag == 8192L) || (flag == 16384L) || (flag == 2048L) || (flag == 128L) || (isWidgetTypeSmall(flag)) || (isWidgetTypeLarge(flag));
  }
  
  /**
   * Checks run in a fixed order, default, wallpaper, media, then other. Anything unclassified
   * yields 5; for example, the gadget base flags 65536 and 131072 match no group.
   */
  public static int getResourceFormat(long flag)
  {
    if (isDefaultType(flag)) {
      return 1;
    }
    if (isWallpaperType(flag)) {
      return 2;
    }
    if (isMediaType(flag)) {
      return 3;
    }
    if (isOtherType(flag)) {
      return 4;
    }
    return 5;
  }
  
  /**
   * Only wallpaper (.jpg) and media (.mp3) differ; default, other, custom and unclassified flags
   * all get .mtz.
   */
  public static String getResourceExtension(long flag)
  {
    if (isDefaultType(flag)) {
      return ".mtz";
    }
    if (isWallpaperType(flag)) {
      return ".jpg";
    }
    if (isMediaType(flag)) {
      return ".mp3";
    }
    if ((isOtherType(flag)) || (isCustomType(flag))) {
      return ".mtz";
    }
    return ".mtz";
  }
  
  /**
   * True exactly for wallpaper (format 2) and media (format 3) flags.
   */
  public static boolean isSelfDescribing(long flag)
  {
    int format = getResourceFormat(flag);
    return (format == 3) || (format == 2);
  }
  
  public static boolean isRecommendSupported(long flag)
  {
    // Returns true for every flag; the parameter is unused.
    return true;
  }
  
  public static boolean isCategorySupported(long flag)
  {
    // Media flags except 32768 count, together with wallpaper, custom and widget flags; default
    // and other flags do not.
    return ((flag != 32768L) && (isMediaType(flag))) || (isWallpaperType(flag)) || (isCustomType(flag)) || (isWidgetTypeLarge(flag)) || (isWidgetTypeSmall(flag));
  }
  
  public static boolean isVersionSupported(long flag)
  {
    // Same condition as isPlatformSupported, so the version and platform switches always agree for
    // a given flag.
    return (!isMediaType(flag)) && (!isWallpaperType(flag));
  }
  
  public static boolean isPlatformSupported(long flag)
  {
    return (!isMediaType(flag)) && (!isWallpaperType(flag));
  }
  
  /**
   * The reverse of the picker mapping in configureFromIntent: 512 gives TYPE_NOTIFICATION, 1024
   * gives TYPE_ALARM, and any other flag, for example 64 or -1, gives TYPE_RINGTONE.
   */
  public static int getRingtoneType(long flag)
  {
    int ringtoneType = RingtoneManager.TYPE_RINGTONE;
    if (flag != 256L)
    {
      if (flag == 512L) {
        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
      } else if (flag == 1024L) {
        ringtoneType = RingtoneManager.TYPE_ALARM;
      }
    }
    return ringtoneType;
  }
  
  /**
   * The three ringtone components resolve the current default sound URI to a file path through
   * ResourceHelper. Other components use ThemeUtils.getThemePath. If that returns null, the result
   * is formatTitle's text for the component rather than a path.
   */
  public static String getDefaultResourcePath(Context context, String componentName)
  {
    String path;
    if ("ringtone".equals(componentName))
    {
      path = ResourceHelper.getPathByUri(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }
    else if ("notification".equals(componentName))
    {
      path = ResourceHelper.getPathByUri(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
    }
    else if ("alarm".equals(componentName))
    {
      path = ResourceHelper.getPathByUri(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));
    }
    else
    {
      path = ThemeUtils.getThemePath(componentName);
      if (path != null)
      {
        // An outdated lockscreen yields null instead of its stored path.
        if ("lockscreen".equals(componentName))
        {
          if (ThemeUtils.isLockscreenOutdated(context, componentName)) {
            path = null;
          }
        }
        else if ("wallpaper".equals(componentName))
        {
          // a live wallpaper is in use
          if (((WallpaperManager)context.getSystemService("wallpaper")).getWallpaperInfo() != null) {
            // Besides the live-wallpaper check, a wallpaper also yields null when
            // isLockscreenOutdated reports true for the "wallpaper" component.
            path = null;
          } else if (ThemeUtils.isLockscreenOutdated(context, componentName)) {
            path = null;
          }
        }
      }
      else
      {
        path = ThemeResourceMapping.formatTitle(componentName);
      }
    }
    return path;
  }
  
  /**
   * Loads the font at robotoFontPath and installs it as Typeface.SERIF. A missing file or a failed
   * load leaves typeface null, and that null is what gets written.
   */
  public static void applySerifTypeface()
  {
    String fontPath = robotoFontPath;
    File fontFile = new File(fontPath);
    Typeface typeface;
    if (fontFile.exists())
    {
      try
      {
        typeface = Typeface.createFromFile(fontPath);
      }
      catch (Exception e)
      {
        Logger.log("UIHelper", "not support create typeface : " + fontFile.getName());
        typeface = null;
      }
    }
    else
    {
      typeface = null;
    }
    // SERIF is a static field, so the null target object addresses the class itself.
    ReflectionUtils.setField(Typeface.class, "SERIF", null, typeface);
  }
}
