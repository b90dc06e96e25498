/*
 * Applies a theme resource on a background thread while a progress dialog at the bottom of the
 * screen shows a percentage. The constructor resolves which resource to use and folds the caller's
 * masks into applyFlags and resourceFlags2. onPreExecute shows the dialog and, for the default
 * theme, clears saved theme records. doInBackground waits for the dialog window, then removes old
 * files under dataRoot, copies each selected sub-resource into place, reloads icons, rebuilds the
 * lockscreen archive and installs a font. onPostExecute derives result flags that decide whether
 * to broadcast a lockscreen reload and restart the launcher, and every caught failure along the
 * way sets applyFailed for the final toast.
 */
package com.android.thememanager.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.FileUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.launcher2.gadget.GadgetUtils;
import com.android.thememanager.ThemeConstants;
import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.home.resourcebrowser.ResourceZipUtils;
import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.home.util.DeviceFeatures;
import com.miui.home.util.FileHelper;
import com.miui.home.util.StoragePaths;
import com.miui.mihome.DebugInfo;
import com.miui.mihome2.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import miui.mihome.content.graphics.BitmapScaler;
import miui.mihome.content.theme.LockscreenConfig;
import miui.mihome.content.theme.ThemeResources;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.LocalResourceController2;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;

public class ApplyThemeTask extends AsyncTask<Void, Integer, Void> implements ThemeConstants {
    private Context mContext;
    /**
     * Counts finished steps. It is either the dialog's bar or, on the applyTheme path, a bare one,
     * and it must exist before applyThemeResources runs because increaseDone reads it.
     */
    ProgressBar mProgressBar;

    /** Lets ThemeProgressListener report the progress of a step. */
    void postProgress(int value) {
        // publishProgress is protected in AsyncTask, so this package-level wrapper is what lets
        // another class post progress, which then reaches onProgressUpdate on the UI thread.
        publishProgress(value);
    }

    private TextView percentText;
    private TextView titleText;
    private String TAG = "ApplyThemeTask";
    private Runnable finishCallback;
    private Dialog mDialog;
    private ResourceContext resourceContext;
    private Resource resource;
    /**
     * The caller's apply mask plus the filtered resource mask, with bit 1 forced on; it selects
     * what getRemovePaths deletes and what the icon and lockscreen steps do.
     */
    private long applyFlags;
    /**
     * The resource mask after platform filtering, kept apart from applyFlags; it selects copies
     * and is the base of the result flags in onPostExecute.
     */
    private long resourceFlags2;
    /**
     * Set only by applyResultFlags, which onPostExecute calls right before reading it.
     */
    private boolean launchLauncher = false;
    /**
     * Set by any caught failure in the background steps and passed inverted to
     * showThemeChangedToast.
     */
    private boolean applyFailed = false;
    /**
     * Read from the context's extra meta, or -1 when absent. Type 16 skips the parent lookup in
     * the constructor and selects the font step in applyThemeResources.
     */
    private long resourceType;

    public ApplyThemeTask(Context context, ResourceContext resourceContext, Resource resource, long applyFlags,
                          long resourceFlags) {
        mContext = context;
        this.resourceContext = resourceContext;
        this.resource = resource;

        resourceType = (Long) this.resourceContext.getExtraMeta(
                "EXTRA_CTX_RESOURCE_TYPE", -1L);


        // A resource that is not type 16 and has no sub-resources is replaced by the one built
        // from its first parent's meta file, so the parent's sub-resources get applied; if
        // building fails, the original resource is kept.
        if (resourceType != 16L && resource.getSubResources().size() == 0) {
            List<RelatedResource> resourceList = resource.getParentResources();
            if (resourceList.size() != 0) {
                RelatedResource parentResrources = resourceList.get(0);
                LocalResourceController2 controller = new ObjectFileStore(this.resourceContext);
                try {
                    this.resource = controller.buildResource(new File(new RelatedResourcePaths(parentResrources,
                            this.resourceContext).getMetaPath()));
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }
        }

        // Bit 0x10 pulls in 0x40000 as well, e.g. 0x10 becomes 0x40010, the same pair
        // getRemovePaths and ThemeApplier handle together.
        if ((resourceFlags & 0x10L) != 0) {
            resourceFlags |= 0x40000L;
        }
        // The filter uses the platform of the resource argument.
        long flags = ThemeUtils.filterFlags(resource.getPlatform(), resourceFlags);
        // Bit 1 is always on, so getRemovePaths always queues description.xml too.
        this.applyFlags = flags | applyFlags | 1L;

        this.resourceFlags2 = flags;
    }

    public void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created and shown here on the UI thread; doInBackground waits until its
        // window is attached.
        showProgressDialog();
        DebugInfo.printPreferenceFile(mContext, "onPreExecute-1");
        // Only for the resource at defaultMetaPath: every known resource name whose flag is in
        // resourceFlags2 has its saved theme record removed before the apply starts.
        if (defaultMetaPath.equals(new ResourcePathResolver(this.resource, this.resourceContext).getMetaPath())) {
            for (String resourceName : resourceNames) {
                long flag = ThemeResourceMapping.getFlagByName(resourceName);
                if ((flag & resourceFlags2) != 0) {
                    ThemeUtils.removeTheme(resourceName);
                }
            }
        }
        DebugInfo.printPreferenceFile(mContext, "onPreExecute-2");
    }

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// wait until the progress dialog is attached to a window
			View contentView = mDialog.getWindow().getDecorView();
			// Polls every 10 ms with no time limit; an interrupt ends the wait through the catch
			// below and marks the apply as failed.
			while (contentView.getWindowToken() == null) {
				Thread.sleep(10);
			}
			applyThemeResources(this.resource, this.applyFlags, this.resourceFlags2);
			// The bar is set to its maximum whatever number of steps was counted, so a run without
			// an exception ends at 100%.
			this.mProgressBar.setProgress(this.mProgressBar.getMax());
			publishProgress(new Integer[] { this.mProgressBar.getMax() });
		} catch (Exception exception) {
			exception.printStackTrace();
			// onPostExecute still runs after a failure; only applyFailed carries it into the
			// toast.
			applyFailed = true;
		}
		return null;
	}
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Nothing is shown when the text field is null, as with the bare bar created by
        // applyTheme.
        if (mProgressBar != null && percentText != null) {
            // Example: max 21 and value 7 give 33.3, shown as 33% because the cast truncates.
            float progress = (float) (values[0]) / mProgressBar.getMax() * 100;
            percentText.setText((int) progress + "%");
        }
    }

    protected void onPostExecute(Void result) {
        try {
            // dismiss can throw IllegalArgumentException when the window is already detached;
            // catching it lets the result handling below still run.
            mDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "mProgress dismiss error", e);
        }

        // Bit 0x10000 stores the same current time under four clock_changed_time_ keys, one per
        // size suffix.
        if ((applyFlags & 0x10000L) != 0) {
            long currentTime = System.currentTimeMillis();
            android.provider.Settings.System.putLong(mContext.getContentResolver(),
                    "clock_changed_time_" + "1x2", currentTime);
            android.provider.Settings.System.putLong(mContext.getContentResolver(),
                    "clock_changed_time_" + "2x2", currentTime);
            android.provider.Settings.System.putLong(mContext.getContentResolver(),
                    "clock_changed_time_" + "2x4", currentTime);
            android.provider.Settings.System.putLong(mContext.getContentResolver(),
                    "clock_changed_time_" + "4x4", currentTime);
        }

        // Example: resourceFlags2 0x1000 without 0x2000, applyFlags with 0x1000 and a lockscreen
        // archive holding theme_values.xml give 0x3000; applyResultFlags then sends the reload
        // broadcast for 0x1000, but no launcher restart, since none of 0x4018 is set.
        long applyResultFlags = resourceFlags2;
        if ((resourceFlags2 & 0x2000L) == 0) {
            if ((applyFlags & 0x1000L) != 0 && hasThemeValues()) {
                applyResultFlags |= 0x2000L;
            }
        }
        // Either 0x10000 or 0x20000 adds 0x4000, which is one of the bits that make
        // applyResultFlags request a launcher restart.
        if ((applyResultFlags & 0x30000L) != 0) {
            applyResultFlags |= 0x4000L;
        }
        // Must run before the launchLauncher check below, since this call is what sets that field.
        applyResultFlags(applyResultFlags);
        ThemeUtils.showThemeChangedToast(mContext, !applyFailed);

        // The callback runs before either activity is started.
        if (finishCallback != null) {
            finishCallback.run();
        }
        if (launchLauncher) {
            DebugInfo.printPreferenceFile(mContext, "onPostExecute");

            // The theme manager is restarted first with CLEAR_TASK, then the launcher is brought
            // to the front with the theme-applied extra. Both start in a task of their own, as
            // CLEAR_TASK asks and as a receiver's context (the PC assistant's apply) requires.
            if (DeviceFeatures.shouldRestartThemeManager()) {
                Intent launchThemeManager = new Intent(mContext, ThemeManagerMainActivity.class);
                launchThemeManager.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
            	launchThemeManager.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		launchThemeManager.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        		mContext.startActivity(launchThemeManager);
            }
            
            Intent launchLauncher = new Intent(mContext, Launcher.class);
            launchLauncher.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
            launchLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchLauncher.putExtra(Launcher.RESTART_REQUEST, true);
            mContext.startActivity(launchLauncher);
        }
    }

    /**
     * Opens dataRoot + lockscreen as a zip. A missing or unreadable file is caught and counts as
     * false, and an opened archive is closed in every case.
     */
    private boolean hasThemeValues() {
        ZipFile zf = null;
        boolean hasThemeValues = false;
        try {
            zf = new ZipFile(dataRoot + "lockscreen");
            hasThemeValues = zf.getEntry(
                    "theme_values.xml") != null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return hasThemeValues;
    }

    /**
     * Either 0x1000 or 0x4 sends the lockscreen helper reload broadcast, and any of 0x4000, 0x10
     * or 0x8 marks the launcher for restart. Example: 0x8 alone only restarts, while 0x1008 does
     * both.
     */
    private void applyResultFlags(long applyResultFlags) {
        if ((applyResultFlags & 0x1004L) != 0) {
            mContext.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD"));
        }
        if ((applyResultFlags & 0x4018L) != 0) {
            launchLauncher = true;
        }
    }

    /**
     * Runs the apply synchronously on the caller's thread without the dialog. A bare ProgressBar
     * is created first because every step counter reads mProgressBar.
     */
    public void applyTheme(Resource resource, long applyFlag, long flags, ProgressDialog progress ) throws IOException {
        if (this.mDialog == null) {
            initProgressBarOnly();
        }
        applyThemeResources(resource, applyFlag, flags);
    }

    private void applyThemeResources(Resource resource, long applyFlag,long flags) throws IOException {
        Log.i("ThemeManager", "-------------- apply theme: " + resource.getTitle());

        ThemeUtils.deleteNewestThemeFile();
        // The default theme is recognised only by this fixed local id.
        boolean applyDefault = resource.getLocalId().equals("ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e");
        boolean hasCommon2Fields = false;
        if ((applyFlag & 8L) != 0) {
            hasCommon2Fields = true;
        }

        // Example: three sub-resources with bit 8 set give a maximum of 8 + 3 + 10 = 21; the same
        // 10 is handed to ThemeProgressListener below.
        int commonStepFields = hasCommon2Fields ? 10 : 0;
        mProgressBar.setMax(8 + resource.getSubResources().size() + commonStepFields);
        increaseDone();
        publishProgress(mProgressBar.getProgress());

        List<String> fileList;
        // For the default theme, bit 0x10000 is added to the removal mask only, not to what gets
        // copied.
        if (applyDefault) {
            fileList = getRemovePaths(applyFlag | 0x10000L);
        } else {
            fileList = getRemovePaths(applyFlag);
        }
        // Bit 0x10000000 also removes every leftover entry under dataRoot that no flag maps to
        // (see getExistingResourcePaths).
        removeResources(fileList, (applyFlag & 0x10000000L) != 0);

        increaseDone();
        publishProgress(mProgressBar.getProgress());
        // The default theme is copied from the built-in theme folders. The context's folders are
        // swapped in and then restored, and because copyResources catches every Exception, the
        // restore is reached.
        if (applyDefault) {
            String contentFolder = resourceContext.getContentFolder();
            String metaFolder = resourceContext.getMetaFolder();
            resourceContext.setContentFolder(StoragePaths.getBuiltInThemeContentThemeDir());
            resourceContext.setMetaFolder(StoragePaths.getBuiltInThemeMetaThemeDir());
            copyResources(resource, flags, applyFlag);
            resourceContext.setContentFolder(contentFolder);
            resourceContext.setMetaFolder(metaFolder);
        } else {
            copyResources(resource, flags, applyFlag);
        }

        // For the default theme, the files of each built-in gadget folder whose name contains
        // clock are copied into a folder of the same name under ThemeUtils.storageDir; a null from
        // listFiles skips that level.
        if (applyDefault) {
            File contentDir = new File(StoragePaths.getBuiltInGadgetContentDir());
            File[] fileList1 = contentDir.listFiles();
            if (fileList1 != null) {
                for (File file : fileList1) {
                    if (file.isDirectory() && file.getName().contains("clock")) {
                        File[] clockFileList = file.listFiles();
                        if (clockFileList != null) {
                            for (File clockFile : clockFileList) {
                                String destDir = ThemeUtils.storageDir + File.separator + file.getName();
                                GadgetUtils.copyFileIfPresent(destDir, clockFile.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }

        increaseDone();
        increaseDone();
        increaseDone();
        publishProgress(mProgressBar.getProgress());
        // With bit 8, the cache is cleared, theme resources are reloaded and icons are loaded, in
        // this order, each followed by one progress step.
        if ((applyFlag & 8L) != 0) {
            BitmapScaler.clearCache(null);
            increaseDone();
            publishProgress(mProgressBar.getProgress());
            ThemeResources.getInstance().reload();
            increaseDone();
            publishProgress(mProgressBar.getProgress());
            BitmapScaler.loadIcons(mContext, new ThemeProgressListener(this, commonStepFields));
            increaseDone();
            publishProgress(mProgressBar.getProgress());
        }

        File lockScreenFile = new File(ThemeUtils.storageDir + File.separator + "lockscreen");
        // This runs when flags carry 0x1000 or when no lockscreen file exists under storageDir. An
        // existing file is backed up only when there is no lockscreen package, while a missing one
        // always goes through backupLockscreenFile.
        if ((flags & 0x1000L) != 0 || !lockScreenFile.exists()) {
            if (lockScreenFile.exists()) {
                if (!ThemeUtils.hasLockscreenPackage()) {
                    backupLockscreenFile(lockScreenFile);
                }
            } else {
                backupLockscreenFile(lockScreenFile);
            }
            // The old config at the content root is deleted and replaced by the resource's lock
            // style config when it has one, with mode 0775; LockscreenConfig is notified either
            // way.
            File lockScreenFile2 = new File(ThemeStorageUtils.getContentRoot());
            if (lockScreenFile2.exists()) {
                lockScreenFile2.delete();
            }
            String resPath = new ResourcePathResolver(resource, this.resourceContext).getContentPath();
            File resFile = new File(ThemeUtils.getLockStyleConfigPath(resPath));
            if (resFile.exists()) {
                FileUtils.copyFile(resFile, lockScreenFile2);
                FileUtils.setPermissions(lockScreenFile2.getAbsolutePath(), 0775, -1, -1);
            }
            LockscreenConfig.notifyChanged();
        }
        increaseDone();
        publishProgress(mProgressBar.getProgress());

        // Type 16 installs a font: a fixed local id deletes the custom font instead, and any other
        // id copies the resource's content file over robotoFontPath.
        if (resourceType == 16L) {
            if (resource.getLocalId().equals("012185d1-b777-4f92-81ac-abd05d56419d")) {
                deleteCustomFont();
            } else {
                // This resolver is built from this.resource and without the resource context.
                ResourcePathResolver localPathResolver = new ResourcePathResolver(this.resource);
                String newFontPath = localPathResolver.getContentPath();
                String fontFileName = ApplyThemeTask.robotoFontPath;
                File newFontFile = new File(newFontPath);
                File applyFontFile = new File(fontFileName);
                // The target and its parent directories are created first so copyFile has a file
                // to write to.
                if (!applyFontFile.exists()) {
                    applyFontFile.getParentFile().mkdirs();
                    applyFontFile.createNewFile();
                }
                FileUtils.copyFile(newFontFile, applyFontFile);
                FileUtils.setPermissions(applyFontFile.getAbsolutePath(), 0775, -1, -1);
                String resourceCode = mContext.getString(R.string.theme_description_title_customized);
                // The saved fonts record uses the customized title string rather than the resource
                // title.
                ThemeUtils.saveTheme("fonts", localPathResolver.getMetaPath(), resourceCode);
            }
        }
    }

    private List<String> getRemovePaths(long applyFlag) {
        Log.i(TAG, " ---- get remove path by flags:" + applyFlag);
        List<String> filePaths = new ArrayList<String>();
        // -1 and -1793 (every bit except 0x100, 0x200 and 0x400, the value ThemeApplier builds for
        // a whole package) mean remove everything. That is signalled by the single entry dataRoot
        // + "*", which removeResources checks for.
        if (applyFlag == -1L || applyFlag == -1793L) {
            filePaths.add(dataRoot + "*");
        } else {
            long typeFlag = 1;
            // Walks the 25 single bits from 1 up to 16777216 (1 << 24); higher bits add no path
            // here. Example: 0x4001 adds the paths for 1 and 16384 plus com.android.launcher, and
            // later description.xml.
            while (typeFlag <= 16777216L) {
                if ((applyFlag & typeFlag) != 0) {
                    Log.i(TAG, " ---- resource type:" + typeFlag);
                    filePaths.add(ThemeResourceMapping.getDataPathByFlag(typeFlag));
                    if (typeFlag == 16384L) {
                        filePaths.add(dataRoot + "com.android.launcher");
                    }
                }
                typeFlag <<= 1;
            }

            // Either 0x10 or 0x40000 also removes the fonts entry.
            if ((applyFlag & 0x40010L) != 0) {
                filePaths.add(dataRoot + "fonts");
            }

            if ((applyFlag & 1L) != 0) {
                filePaths.add(dataRoot + "description.xml");
            }
        }
        return filePaths;
    }

    /**
     * Collects entries directly under dataRoot that belong to no flag. Names starting with
     * preview, description.xml, fonts or lock_wallpaper are left out, as is any name starting with
     * a package mapped to one of the 25 flag bits.
     */
    private List<String> getExistingResourcePaths() {
        List<String> existingPaths = new ArrayList<String>();
        String[] filePaths = new File(dataRoot).list();
        for (String filePath : filePaths) {
            if (filePath.startsWith("preview") || filePath.startsWith("description.xml")
                    || filePath.startsWith("fonts") || filePath.startsWith("lock_wallpaper")) {
                continue;
            }

            boolean isMIUI = true;
         
            for (long flag = 1; flag <= 16777216L; flag <<= 1) {
                String packageName = ThemeResourceMapping.getPackageByFlag(flag);
                if (filePath.startsWith(packageName)) {
                    isMIUI = false;
                    break;
                }
            }
            if (isMIUI) {
                existingPaths.add(dataRoot + filePath);
            }
        }

        return existingPaths;
    }

    /**
     * With isApplyAll, the caller's list is extended in place.
     */
    private void removeResources(List<String> filePaths, boolean isApplyAll) {
        if (isApplyAll) {
            filePaths.addAll(getExistingResourcePaths());
        }
        // The wildcard overrides everything else in the list: the whole CURRENT_THEME_PATH is
        // deleted and no single path is visited.
        if (filePaths.contains(dataRoot + "*")) {
            Log.i(TAG, "remove all current theme resource : " + ThemeResources.CURRENT_THEME_PATH);
            miui.mihome.task.FileHelper.deleteFileByPath(ThemeResources.CURRENT_THEME_PATH);
        } else {
            for (String path: filePaths) {
                Log.i(TAG, " remove resource by filter : " + path);
                File file = new File(path);
                // Directories are deleted through FileHelper and plain files directly; paths that
                // do not exist are skipped.
                if (file.isDirectory()) {
                    miui.mihome.task.FileHelper.deleteFileByPath(path);
                } else if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Handles the five types applied through setters: 2 wallpaper, 4 lock wallpaper, and 256, 512
     * and 1024 for ringtone, notification and alarm sounds.
     */
    private void applyResourceTypes(List<RelatedResource> subResources, long applyFlag, long flags) {
        long[] resourceTypes = new long[]{
                2L,
                4L,
                256L,
                512L,
                1024L,
        };
        for (long resourceType : resourceTypes) {
            // A type is applied if either mask has its bit, so the order in which copyResources
            // passes the two masks does not change the result.
            if ((flags & resourceType) != 0 || (applyFlag & resourceType) != 0) {
                // With no matching sub-resource, the path stays empty and the setter is still
                // called with it.
                String resourcePath = "";
                for (RelatedResource subRes : subResources) {
                    if (ThemeResourceMapping.getNameByFlag(resourceType).equals(subRes.getResourceCode())) {
                        resourcePath = new RelatedResourcePaths(subRes, this.resourceContext).getContentPath();
                        break;
                    }
                }
                if (resourceType == 2L) {
                    ThemePaths.setWallpaperTheme(mContext, resourcePath);
                } else if (resourceType == 4L) {
                    ThemeUtils.updateLockWallpaper(mContext, resourcePath);
                } else if (resourceType == 256L) {
                    ThemeUtils.setRingtoneIfExists(mContext, RingtoneManager.TYPE_RINGTONE, resourcePath);
                } else if (resourceType == 512L) {
                    ThemeUtils.setRingtoneIfExists(mContext, RingtoneManager.TYPE_NOTIFICATION, resourcePath);
                } else if (resourceType == 1024L) {
                    ThemeUtils.setRingtoneIfExists(mContext, RingtoneManager.TYPE_ALARM, resourcePath);
                }
            }
        }
    }

    /**
     * Copies each selected sub-resource's content to its data path and records it. A failure in
     * one item sets applyFailed but does not stop the others.
     */
    private void copyResources(Resource resource, long flags, long applyFlag) {
        try {
            List subResources = resource.getSubResources();
            // A resource with no sub-resources but with a parent is treated as a single item of
            // its own type: 0x1000 when flags carry it, else the highest set bit of flags. For
            // example, 0x2110 goes to 0x2100 and then 0x2000, while flags 0 give 0.
            if (subResources.isEmpty() && resource.getParentResources().size() != 0) {
                long type;
                if ((flags & 0x1000L) != 0) {
                    type = 4096L;
                } else {
                    // keep only the highest set bit of the flags
                    for (type = flags; ((type - 1) & type) != 0; type &= type - 1) {
                    }
                }
                RelatedResource item = new RelatedResource();
                item.setLocalId(resource.getLocalId());
                item.setResourceCode(ThemeResourceMapping.getNameByFlag(type));
                subResources = new ArrayList<RelatedResource>();
                subResources.add(item);
            }
            for (Object subResourcesObj : subResources) {
                RelatedResource subResources1 = (RelatedResource) subResourcesObj;
                try {
                    // One step per item is counted before the skip check, so skipped items still
                    // advance the bar.
                    if (mProgressBar != null) {
                        increaseDone();
                        publishProgress(mProgressBar.getProgress());
                    }

                    String resourceCode = subResources1.getResourceCode();
                    long typeFlag = ThemeResourceMapping.getFlagByName(resourceCode);

                    // A known type is skipped unless it is in flags and in resourceFlagsHigh. An unknown code
                    // (flag 0) is copied only when bit 0x10000000 is set and the code is listed in
                    // systemResPackage.
                    if ((typeFlag != 0 && ((typeFlag & flags) == 0 || (typeFlag & ThemeUtils.resourceFlagsHigh) == 0))
                            || (typeFlag == 0 && ((flags & 0x10000000L) == 0 || !ThemeUtils.systemResPackage.contains(resourceCode)))) {
                        continue;
                    }
                    String resDataPath = ThemeResourceMapping.getDataPathByName(resourceCode);

                    RelatedResourcePaths paths = new RelatedResourcePaths(subResources1, this.resourceContext);
                    String resContentPath = paths.getContentPath();
                    // The parent of the data path is created with mode 0774 before the copy.
                    FileUtils2.mkdirs(new File(resDataPath).getParentFile(), 0774, -1, -1);

                    Log.i(TAG, "copy resource from " + resContentPath + " to " + resDataPath);
                    FileHelper.copyFile(resContentPath, resDataPath);
                    // The record takes the given resource's title, not the sub-resource's.
                    ThemeUtils.saveTheme(resourceCode, paths.getMetaPath(), resource.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                    applyFailed = true;
                }
            }
            // Runs after the copy loop even when some items failed, and it sees the synthesized
            // single item when one was built above.
            applyResourceTypes(subResources, flags, applyFlag);
        } catch (Exception e) {
            e.printStackTrace();
            applyFailed = true;
        }
    }

    /**
     * Builds either a non-cancelable dialog at the bottom at full width or just a detached
     * ProgressBar for the synchronous path; both give increaseDone a bar to count on.
     */
    private void initProgressDialog(boolean showDialog) {
        if (showDialog) {
            this.mDialog = new Dialog(mContext, R.style.ApplyDialogTheme);
            this.mDialog.setContentView(R.layout.theme_progress_dialog);
            this.mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

            mProgressBar = (ProgressBar) this.mDialog.findViewById(R.id.progress_bar);
            this.titleText = (TextView) this.mDialog.findViewById(R.id.title);
            this.percentText = (TextView) this.mDialog.findViewById(R.id.progress_value);

            int color = mContext.getResources().getColor(R.color.dim_foreground_holo_light);
            this.titleText.setTextColor(color);
            this.percentText.setTextColor(color);

            this.percentText.setText("0%");
            this.mDialog.show();
        } else {
            mProgressBar = new ProgressBar(mContext);
        }
    }

    private void initProgressBarOnly() {
        initProgressDialog(false);
    }

    private void showProgressDialog() {
        initProgressDialog(true);
    }

    /**
     * Counts up from the bar's current value; each caller publishes the new value itself.
     */
    private void increaseDone() {
        mProgressBar.setProgress(mProgressBar.getProgress() + 1);
    }

    /**
     * Removes the installed font file if present, and always drops the saved fonts record.
     */
    private void deleteCustomFont() {
        String fontFileName = ApplyThemeTask.robotoFontPath;
        File applyFontFile = new File(fontFileName);
        if (applyFontFile.exists()) {
            applyFontFile.delete();
        }
        ThemeUtils.removeTheme("fonts");
    }

    private void backupLockscreenFile(File lockScreenFile1) throws IOException {
        String lockScreenFile = lockScreenFile1.getAbsolutePath();
        String tempPath = lockScreenFile + ".tmp";
        String bakPath = tempPath + File.separator + "advance";

        FileUtils2.copyDirectory(new File(StoragePaths.getDefaultLockUnzipDir()), new File(bakPath));
        increaseDone();
        publishProgress(mProgressBar.getProgress());

        ResourceZipUtils.extractAll(lockScreenFile, bakPath);
        ThemeUtils.renameLockScreenResources(bakPath);
        increaseDone();
        publishProgress(mProgressBar.getProgress());

        File tmpFile = new File(tempPath + ".zip");
        ResourceZipUtils.createZip(tempPath, tmpFile.getAbsolutePath());
        increaseDone();
        publishProgress(mProgressBar.getProgress());

        if (tmpFile.exists()) {
            lockScreenFile1.delete();
            tmpFile.renameTo(lockScreenFile1);
        }
        miui.mihome.task.FileHelper.deleteFileByPath(tempPath);
        increaseDone();
        publishProgress(mProgressBar.getProgress());
    }

}
