/*
 * Drives the import of downloaded resources for one resource code. Finished downloads and explicit
 * requests call startImport, which launches a background loop unless one is already running. The
 * loop runs each task in tasks in order and repeats while new requests arrive during a pass.
 * importRunning and importRequested, guarded by stateLock, carry that handshake between callers
 * and the loop. Tasks report back through onImportStart, onImportSuccess, onImportFail and
 * setTaskState, which pass the news to the registered listeners.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.mihome.cache.FileCacheManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ControllerObserver;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * One handler per resource code. Its loop runs each import task in turn (the async import queue,
 * then the batch task, when there is one) on an AsyncTask until no further request arrives.
 */
public class ResourceImportHandler implements ResourcePaths, DownloadListener {
	
	/**
	 * Handlers keyed by resource code; getInstance creates each one at most once.
	 */
	private static Map instances = Collections.synchronizedMap(new HashMap());
	public ResourceContext resourceContext;
	public ResourceControllerManager manager;
	protected boolean importRequested;
	protected boolean importRunning;
	PowerManager.WakeLock mWakeLock;
	/**
	 * Guards importRequested and importRunning; requestStart and runImportLoop read and write them
	 * only while holding it.
	 */
	protected Object stateLock = new Object();
	protected List listeners = new ArrayList();
	protected List controllerListeners = new ArrayList();
	/** Where the import stands: the state (0 idle, 1 scanning, 2 importing, 3 stopping) and task. */
	public ImportState state;
	protected List tasks;
	protected ImportQueue importQueue;
	protected ResourceBatchTask batchTask;
	/**
	 * The task runImportLoop is running, passed to the listeners with each resource event.
	 */
	private ResourceImportTask currentTask;
	protected ResourceDownloadHandler downloader;
	/** The download paths of the packages whose import failed, so they are not tried again. */
	private Set failedImports = Collections.synchronizedSet(new HashSet());
	protected FileCacheManager downloadCache = new FileCacheManager();
	protected FileCacheManager asyncImportCache = new FileCacheManager();

	/**
	 * The order matters: createTasks hands this.manager to the import queue, so the manager is
	 * made first. The overridable factory methods run during construction, before a subclass's own
	 * fields are set.
	 */
	protected ResourceImportHandler(ResourceContext context) {
		this.resourceContext = context;
		Context applicationContext = ResourceManager.getInstance().getApplicationContext();
		this.downloader = new ResourceDownloadHandler(applicationContext, context);
		this.downloader.setListener(this);
		this.manager = createControllerManager(context);
		this.state = createImportState();
		this.tasks = createTasks();

		int flags = 268435462;
		String tag = "Resource Import Tag";
		PowerManager powerManager = (PowerManager)applicationContext.getSystemService(Context.POWER_SERVICE);
		this.mWakeLock = powerManager.newWakeLock(flags, tag);
	}

	/**
	 * Double-checked creation: the lookup outside the lock is cheap, and the second check inside
	 * it stops two threads from making two handlers for one code. The first context seen for a
	 * code is the one kept, and later contexts with that code get the same handler.
	 */
	public static ResourceImportHandler getInstance(ResourceContext context) {
		String resourceCode = context.getResourceCode();
		if (instances.get(resourceCode) == null) {
			synchronized (ResourceImportHandler.class) {
				if (instances.get(resourceCode) == null) {
					instances.put(resourceCode, new ResourceImportHandler(context));
				}
			}
		}
		return (ResourceImportHandler) instances.get(resourceCode);
	}

	protected ImportState createImportState() {
		return new ImportState();
	}

	protected ResourceControllerManager createControllerManager(ResourceContext context) {
		return new ResourceControllerManager(context);
	}

	/** No batch task here; a handler whose users import in batches supplies one. */
	protected ResourceBatchTask createBatchTask() {
		return null;
	}

	/** The screens that download resources for this handler attach while they show. */
	public void register() {
		this.downloader.register();
	}

	public void unregister() {
		this.downloader.unregister();
	}

	/** A finished download waits in the async import folder; the import queue takes it. */
	@Override
	public void onDownloadSuccessful(String localPath, String onlineId) {
		// Passing true means a download that finishes during a running pass still leads to one
		// more pass.
		startImport(true);
	}

	@Override
	public void onDownloadFailed(String localPath, String onlineId) {
	}

	public void addImportListener(ResourceImportListener listener) {
		synchronized (this.listeners) {
			// A null listener is ignored, and the same listener added twice is notified twice.
			if (listener != null) {
				this.listeners.add(listener);
			}
		}
	}

	public void removeImportListener(ResourceImportListener listener) {
		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}

	/** The screens listing what the batch holds, told by notifyChanged. */
	public void addControllerListener(ControllerObserver listener) {
		synchronized (this.controllerListeners) {
			if (listener != null) {
				this.controllerListeners.add(listener);
			}
		}
	}

	public void removeControllerListener(ControllerObserver listener) {
		synchronized (this.controllerListeners) {
			this.controllerListeners.remove(listener);
		}
	}

	public void notifyChanged() {
		synchronized (this.controllerListeners) {
			Iterator iterator = this.controllerListeners.iterator();
			while (iterator.hasNext()) {
				((ControllerObserver) iterator.next()).onChanged();
			}
		}
	}

	/** The imported resources changed: the local lists read them again. */
	public void refreshImports() {
		this.manager.getLocalController().notifyChanged();
	}

	/**
	 * Every state change reaches the listeners as onImportFinished, whatever the new state is.
	 */
	public void notifyStateChanged() {
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ResourceImportListener listener = (ResourceImportListener) iterator.next();
				listener.onImportFinished();
			}
		}
	}

	public void onImportStart(Resource r) {
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ResourceImportListener listener = (ResourceImportListener) iterator.next();
				listener.onImportStart(this.currentTask, r);
			}
		}
	}

	public void onImportSuccess(Resource r) {
		// The local controller is notified before the import listeners.
		this.refreshImports();
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ResourceImportListener listener = (ResourceImportListener) iterator.next();
				listener.onImportSuccess(this.currentTask, r);
			}
		}
	}

	protected void onImportFail(Resource r) {
		// The path is recorded before the listeners run, so isFailed already returns true inside
		// their callbacks; it stays recorded for the life of this handler.
		this.failedImports.add(r.getDownloadPath());
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ResourceImportListener listener = (ResourceImportListener) iterator.next();
				listener.onImportFailure(this.currentTask, r);
			}
		}
	}

	/** Whether the import of the package at the resource's download path (or at path) failed. */
	public boolean isFailed(Resource resource, String path) {
		return this.failedImports.contains(path != null ? path : resource.getDownloadPath());
	}

	/**
	 * An ImportAsyncTask starts only if no loop is running. With requestAllowed, a running loop
	 * instead makes one more pass.
	 */
	public void startImport(boolean requestAllowed) {
		// Trace: on an idle handler, requestStart sets importRunning and returns true, so a task
		// starts. While a loop is running no task starts; with requestAllowed true the loop is
		// asked for another pass, and with false the call has no effect.
		boolean runIt = requestStart(requestAllowed);
		if (runIt) {
			new ImportAsyncTask(this).execute(new Void[0]);
		}
	}

	final void runImportLoop() {
	    // Each pass runs every task in list order.
	    do {
            if (this.tasks != null) {
                Iterator iterator = this.tasks.iterator();
                while (iterator.hasNext()) {
                    this.currentTask = (ResourceImportTask)iterator.next();
                    this.currentTask.runImport();
                }
            }
            // The check and the reset happen under the same lock requestStart uses. A request
            // therefore either lands before the check and gets another pass, or finds
            // importRunning false and starts a new loop, so none is lost.
            synchronized (this.stateLock) {
                if (!importRequested) {
                    importRunning = false;
                    return;
                } else {
                    importRequested = false;
                    continue;
                }
            }
        } while (true);		
	}

	/**
	 * The async queue is added first, so it is processed before the batch task in each pass.
	 */
	protected List createTasks() {
		List tasks = new ArrayList();
		// importQueue is always set here and enqueueOnlineId relies on it, so an override must set
		// it too.
		this.importQueue = new ImportQueue(this, this.manager);
		tasks.add(this.importQueue);
		this.batchTask = createBatchTask();
		if (this.batchTask != null) {
			tasks.add(this.batchTask);
		}
		return tasks;
	}

    protected boolean requestStart(boolean responseRequested) {
        boolean result = true;
        synchronized (this.stateLock) {
	        if (importRunning) {
	            if (responseRequested) {
	            	importRequested = true;
	            }
	            result = false;
	        } else {
	            importRunning = true;
	        }
        }        
        return result;
    }

	/**
	 * True when any task still holds the resource; the search stops at the first such task.
	 */
	public boolean isImporting(Resource resourceElement) {
		boolean result = false;
		Iterator iterator = this.tasks.iterator();
		while (iterator.hasNext()) {
			ResourceImportTask task = (ResourceImportTask)iterator.next();
			if (task.containsResource(resourceElement)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * The index entry is a file named by the hash in the index folder. With a file given, a file
	 * modified at 100 against an index at 200 gives true, and against an index at 50 gives false.
	 * With file null only the index's existence counts, and a missing index always gives false.
	 */
	protected boolean isIndexUpToDate(String hash, File file) {
		boolean result = false;
		String importedIndexPath = resourceContext.getIndexFolder() + hash;
		File importedFile = new File(importedIndexPath);
		if (file != null && importedFile.exists()) {
				result = file.lastModified() < importedFile.lastModified();
		} else {
			result = importedFile.exists();
		}
		return result;
	}

	final void clearAsyncImportData() {
		// The folders are created before the cache reads the async import folder.
		this.createFolders();
		this.asyncImportCache.getDirectoryInfo(this.resourceContext.getAsyncImportFolder());
	}

	public boolean isDownloadCacheValid() {
		String importDownloadFolder = resourceContext.getDownloadFolder();
		File downloadDir = new File(importDownloadFolder);
		// Needs both the download folder to exist and the cache not to report it stale.
		return downloadDir.exists() && !this.downloadCache.isStale(importDownloadFolder);
	}

	protected void clearDownloadCache() {
		this.createFolders();
		this.downloadCache.getDirectoryInfo(this.resourceContext.getDownloadFolder());
	}

	private void createFolders() {
		this.ensureFolder(this.resourceContext.getDownloadFolder());
		this.ensureFolder(this.resourceContext.getAsyncImportFolder());
		this.ensureFolder(this.resourceContext.getDownloadFolder() + ".temp/");
		this.ensureFolder(this.resourceContext.getMetaFolder());
		this.ensureFolder(this.resourceContext.getBuildInImageFolder());
		this.ensureFolder(this.resourceContext.getRightsFolder());
		this.ensureFolder(this.resourceContext.getContentFolder());
	}

	private void ensureFolder(String path) {
		File folder = new File(path);
		// A plain file at a folder's path is deleted so mkdirs can create the directory there; an
		// existing directory is left as it is.
		if (folder.exists() && folder.isFile()) {
			folder.delete();
		}
		folder.mkdirs();
	}

	public void importOnlineId(String onlineId) {
        // The id is enqueued first, so the pass started next already sees it.
        enqueueOnlineId(onlineId);
        startImport(true);
    }

	public int getImportState() {
		return this.state.importState;
	}

	public String getTaskTag() {
		return this.state.taskTag;
	}

	final void setTaskState(String taskTag, int importState) {
		// Tag and state change together under the state's lock; listeners are notified after it
		// is released.
		synchronized (this.state) {
			this.state.taskTag = taskTag;
			this.state.importState = importState;
		}
		this.notifyStateChanged();
	}

	public void enqueueOnlineId(String onlineId) {
		// The entry carries only the online id.
		ResourceForImport rs = new ResourceForImport();
		rs.setOnlineId(onlineId);
		this.importQueue.addResource(rs);
	}

	/**
	 * A null download path gives false. With a stored hash, the file's hash must match it and the
	 * index must be up to date; without one, the index check alone decides. f is the file whose
	 * time is compared with the index, such as the meta file the async scan passes.
	 */
	public boolean isFileUpToDate(Resource resourceElement, File f) {
		boolean fileUpToDate = false;
		String downloadPath = resourceElement.getDownloadPath();
		if (downloadPath != null) {
			String resourceHash = ResourceHelper.getFileHash(downloadPath);
			if (!TextUtils.isEmpty(resourceElement.getHash())) {
				if (!resourceHash.equals(resourceElement.getHash()) || !this.isIndexUpToDate(resourceHash, f)) {
					fileUpToDate = false;
				} else {
					fileUpToDate = true;
				}
			} else {
				fileUpToDate = this.isIndexUpToDate(resourceHash, f);
			}
		}
		return fileUpToDate;
	}

    /**
     * A resource copy with an import state field that takes one of the constants below.
     */
    public static class ResourceForImport extends Resource {

        private static final long serialVersionUID = 1L;
        public static final int IMPORT_STATE_UNTRANSLATE = 0;
        public static final int IMPORT_STATE_IMPORTING = 1;
        public static final int IMPORT_STATE_IMPORT_FAIL = 2;
        public static final int IMPORT_STATE_WAITING = 3;
        public static final int IMPORT_STATE_IMPORTED = 4;
        public int importState;

        /**
         * Takes its fields from the given resource through updateFrom.
         */
        public ResourceForImport(Resource resourceElement) {
            this.updateFrom(resourceElement);
        }
        public ResourceForImport() {
        }
    }
}
