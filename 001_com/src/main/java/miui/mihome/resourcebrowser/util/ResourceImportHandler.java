package miui.mihome.resourcebrowser.util;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miui.mihome.cache.DirectoryCache;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.controller.ResourceHandlerBase;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * One handler per resource code. Its loop processes the async queue and then the regular import
 * queue on an AsyncTask until no further request arrives.
 */
public class ResourceImportHandler extends ResourceHandlerBase implements ResourcePaths, ImportEventListener {
	
	private static Map instances = new HashMap();
	protected int importPauseCount;
	protected boolean importRequested;
	protected boolean importRunning;
	PowerManager.WakeLock mWakeLock;
	protected Object stateLock = new Object();
	protected List listeners = new ArrayList();
	public ImportState importInfo;
	protected ResourceDownloader downloader;
	private List queues;
	protected ImportQueue importQueue;
	protected AsyncImportQueue asyncImportQueue;
	protected DirectoryCache downloadCache = new DirectoryCache();
	protected DirectoryCache asyncImportCache = new DirectoryCache();

	protected ResourceImportHandler(ResourceContext context) {
		super(context);

		Context applicationContext = ResourceManager.getInstance().getApplicationContext();
		this.downloader = new ResourceDownloader(applicationContext, context);
		this.downloader.setListener(this);
		this.queues = createQueues();
		this.importInfo = createImportState();

		int flags = 268435462;
		String tag = "Resource Import Tag";
		PowerManager powerManager = (PowerManager)applicationContext.getSystemService("power");
		this.mWakeLock = powerManager.newWakeLock(flags, tag);

		ResourceController controller = createController(context);
		setResourceController(controller);
	}

	/**
	 * Creates the handler for a resource code under the class lock on first use, then returns the
	 * stored one.
	 */
	public static ResourceImportHandler getInstance(ResourceContext context) {
		String resourceCode = context.getResourceCode();
		if (instances.get(resourceCode) == null) {
			synchronized (ResourceImportHandler.class) {
				if (instances.get(resourceCode) == null) {
					ResourceImportHandler inst = new ResourceImportHandler(context);
					inst.setResourceController(new ResourceController(context));
					instances.put(resourceCode, inst);
				}
			}
		}
		return (ResourceImportHandler) instances.get(resourceCode);
	}

	protected ImportState createImportState() {
		return new ImportState();
	}

	protected ResourceController createController(ResourceContext context) {
		ResourceController controller = new ResourceController(context);
		return controller;
	}

	public void addListener(ItemListAdapter listener) {
		synchronized (this.listeners) {
			if (listener != null) {
				this.listeners.add(listener);
			}
		}
	}

	public void removeListener(ItemListAdapter listener) {
		synchronized (this.listeners) {
			if (listener != null) {
				this.listeners.remove(listener);
			}
		}
	}

	public void notifyStateChanged() {
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ItemListAdapter listener = (ItemListAdapter) iterator.next();
				listener.onImportStateChanged();
			}
		}
	}

	public void notifyImportStarted(Resource r) {
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ItemListAdapter listener = (ItemListAdapter) iterator.next();
				listener.onImportStarted(this.importInfo, r);
			}
		}
	}

	public void notifyImportFinished(Resource r) {
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ItemListAdapter listener = (ItemListAdapter) iterator.next();
				listener.onImportFinished(this.importInfo, r);
			}
		}
	}

	protected void notifyImportFailed(Resource r) {
		synchronized (this.listeners) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				ItemListAdapter listener = (ItemListAdapter) iterator.next();
				listener.onImportFailed(this.importInfo, r);
			}
		}
	}

	/**
	 * An ImportTask starts only if no loop is running. With requestAllowed, a running loop instead
	 * makes one more pass.
	 */
	public void startImport(boolean requestAllowed) {
		boolean runIt = requestStart(requestAllowed);
		if (runIt) {
			new ImportTask(this).execute(new Void[0]);
		}
	}

	/**
	 * Pauses are counted: only the first suspend pauses the downloader.
	 */
	public void suspendDownloads() {
		synchronized (this.downloader) {
			if(this.importPauseCount == 0) {
				this.downloader.suspendDownloads();
			}
			this.importPauseCount++;
		}
	}

	/**
	 * Downloads resume only when the count is back at zero. Extra calls at zero resume again
	 * without the count going negative.
	 */
	public void resumeDownloads() {
		synchronized (this.downloader) {
	        if (this.importPauseCount > 0) {
	            this.importPauseCount--;
	        }
	        if (this.importPauseCount == 0) {
	            this.downloader.resumeDownloads();
	        }			
		}
	}

	final void runImportLoop() {
	    do {
            if (this.queues != null) {
                Iterator iterator = this.queues.iterator();
                while (iterator.hasNext()) {
                    BaseImportQueue queue = (BaseImportQueue)iterator.next();
                    queue.processQueue();
                }
            }
            // The check and clear share the lock with requestStart, so a request made during a
            // pass triggers another pass instead of being lost.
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
	 * The async queue is added first, so it is processed before the regular queue in each pass.
	 */
	protected List createQueues() {
		List queues = new ArrayList();
		this.asyncImportQueue = createAsyncImportQueue();
		queues.add(this.asyncImportQueue);
		this.importQueue = createImportQueue();
		queues.add(this.importQueue);
		return queues;
	}

	protected AsyncImportQueue createAsyncImportQueue() {
		return new AsyncImportQueue(this, this.resourceController);
	}

	protected ImportQueue createImportQueue() {
		return new ImportQueue(this, this.resourceController);
	}

    /**
     * Returns true only if the caller should start a loop. Otherwise it may flag a rerun for the
     * running loop.
     */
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

	public boolean isInQueue(Resource resourceElement) {
		boolean result = false;
		Iterator iterator = this.queues.iterator();
		while (iterator.hasNext()) {
			BaseImportQueue queue = (BaseImportQueue)iterator.next();
			if (queue.isInQueue(resourceElement)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * With a file, the index must be strictly newer than it; for example, a file modified at 1000
	 * and an index at 2000 gives true. Without a file, the index only has to exist.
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

	public boolean isPendingImport(Resource resource) {
		boolean ispending = false;
		Iterator iterator = this.queues.iterator();
		while (iterator.hasNext()) {
			BaseImportQueue queue = (BaseImportQueue)iterator.next();
			if (queue.containsResource(resource)) {
				ispending = true;
				break;
			}

		}
		return ispending;
	}

	@Override
	public void onDownloadEvent(String event, String eventId) {

	}

	final void clearAsyncImportData() {
		this.createFolders();
		this.asyncImportCache.clear(this.resourceContext.getAsyncImportFolder());
	}

	public boolean isDownloadCacheValid() {
		String importDownloadFolder = resourceContext.getDownloadFolder();
		File downloadDir = new File(importDownloadFolder);
		return downloadDir.exists() && this.downloadCache.isValid(importDownloadFolder);
	}

	protected void clearDownloadCache() {
		this.createFolders();
		this.downloadCache.clear(this.resourceContext.getDownloadFolder());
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
		// A plain file at the folder path is deleted so mkdirs can create the directory.
		if (folder.exists() && folder.isFile()) {
			folder.delete();
		}
		folder.mkdirs();
	}

	public void importOnlineId(String onlineId) {
        enqueueOnlineId(onlineId);
        // Passing true lets an already running loop pick up this id on another pass.
        startImport(true);
    }

	public int getImportState() {
		return this.importInfo.importState;
	}

	public String getCurrentOnlineId() {
		return this.importInfo.currentOnlineId;
	}

	final void setImportState(String onlineId, int state) {
		// Id and state change together under the importInfo lock; listeners are notified after it
		// is released.
		synchronized (this.importInfo) {
			this.importInfo.currentOnlineId = onlineId;
			this.importInfo.importState = state;
		}
		this.notifyStateChanged();
	}

	public void enqueueOnlineId(String onlineId) {
		ResourceForImport rs = new ResourceForImport();
		rs.setOnlineId(onlineId);
		this.asyncImportQueue.enqueue(rs);
	}

	@Override
	public void onImportRequested(String event, String onlineId) {
		this.importOnlineId(onlineId);
	}

	/**
	 * With no download path the result is false. If the resource carries a hash, it must equal the
	 * hash computed for the path and that index must be current; otherwise only the index is
	 * checked.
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
     * A resource that also carries an import state.
     */
    public static class ResourceForImport extends Resource {

        private static final long serialVersionUID = 1L;
        /**
         * importState takes one of these values, 0 to 4.
         */
        public static final int IMPORT_STATE_UNTRANSLATE = 0;
        public static final int IMPORT_STATE_IMPORTING = 1;
        public static final int IMPORT_STATE_IMPORT_FAIL = 2;
        public static final int IMPORT_STATE_WAITING = 3;
        public static final int IMPORT_STATE_IMPORTED = 4;
        public int importState;

        public ResourceForImport(Resource resourceElement) {
            // Copies fields from the given resource through updateFrom.
            this.updateFrom(resourceElement);
        }
        public ResourceForImport() {
        }
    }
}
