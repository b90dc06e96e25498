/*
 * Serves online resource lists, details, metadata, categories, recommendations, version checks and
 * associations through one cycle: build a request URL, choose a cache file path, download into
 * that file when it is stale or a reload is forced, then parse the file through the cache store.
 * List pages are kept in memory and indexed by local and online id, so later lookups by key or
 * code need no request. Detail fetches merge into the same online-id index. Other kinds keep only
 * their last parsed result, one field each, except associations, which are parsed on every call.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.app.resourcebrowser.resource.ResourceInfo;
import miui.mihome.resourcebrowser.util.ResourceDebug;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class OnlineResourceController extends miui.mihome.resourcebrowser.controller.OnlineResourceController implements ResourcePaths, OnlineApiUrls {

	/**
	 * Parses downloaded cache files into resources, lists and info objects; setManager hands it
	 * the same manager as this controller.
	 */
	private ResourceFileLoader cacheStore;

	private OnlineRequestUrls urlBuilder;

	/**
	 * One slot per page number, holding the list parsed for that page, or null when parsing
	 * yielded none.
	 */
	private List pageLists;

	private ResourceInfo modelCache;

	private List categoryCache;

	private List recommendCache;

	private List versionCache;

	/**
	 * Filled only from list pages; the online-id map also takes resources from detail fetches, and
	 * both hold the same objects as the page lists.
	 */
	private Map localIdMap;

	private Map onlineIdMap;

	public OnlineResourceController(ResourceContext context)
	{
		super(context);
		pageLists = new ArrayList(); // list of Lists of Resources
		localIdMap = new HashMap(); // localId to Resource
		onlineIdMap = new HashMap(); // onlineId to Resource
		cacheStore = createCacheStore();
		urlBuilder = createUrlBuilder();
	}

	@Override
	public void setManager(ResourceControllerManager manager)
	{
		super.setManager(manager);
		cacheStore.setController(manager);
	}

	private ResourceFileLoader createCacheStore()
	{
		return new OnlineResourceParser(resourceContext);
	}

	private OnlineRequestUrls createUrlBuilder()
	{
		return new OnlineRequestUrls(resourceContext);
	}

	// cacheExpire 此缓存文件的最大可用时长（单位毫秒），超过此时长则为过期
	private boolean isCacheExpired(String cacheName, long cacheExpire)
	{
		// A missing file has lastModified 0, so its age is the whole current time and it always
		// counts as expired; with 300000 ms a file written six minutes ago is stale and one
		// written four minutes ago is not.
		File cacheFile = new File(cacheName);
		// 如果(缓存有效时长不足要求)或者(是DEBUG模式), 则返回缓存文件已过期
		return (System.currentTimeMillis() - cacheFile.lastModified()) > cacheExpire || ResourceDebug.DEBUG;
	}

	// 下载文件url到缓存，在缓存地址@cacheType
	private boolean fetchToCache(RequestUrl url, String cacheType)
	{
		// The flag is set on the caller's URL object itself and stays set there.
		url.addRequestFlag(RequestUrl.FLAG_COMMON_PARAMS);
		// A failed download shows only in the false return, which callers ignore, so an older
		// cache file, if one exists, is still parsed afterwards.
		return new ResourceDownloader(url.getUrlId()).downloadFile(url, cacheType);
	}

	@Override
	public List loadList(ListParams listParams)
	{
		return loadList(listParams, false);
	}

	public List loadList(ListParams listParams, boolean loadFromFile)
	{
		RequestUrl url = buildListUrl(listParams);
		String cacheType = getListCachePath(url);
		int page = listParams.getPage();
		// Only page 0 can be served from a cache file younger than five minutes; every other page,
		// or a forced reload, downloads first.
		if (page == 0 && !loadFromFile && !isCacheExpired(cacheType, 300000L))
		{
			updatePageCache(cacheType, page);
		}
		else
		{
			fetchToCache(url, cacheType);
			updatePageCache(cacheType, page);
		}

		// May return null when the cache store parsed nothing for this page.
		return (List) pageLists.get(page);
	}

	private void updatePageCache(String cacheName, int page)
	{
		// 扩展并初始化PageList到最小为大于page的所有List
		if (pageLists.size() <= page)
			for (int i = pageLists.size(); i <= page; i++)
				pageLists.add(new ArrayList());

		// 从localIdMap，onlineIdMap中移除原PageList中所有已加载的Resource
		List originalResources = (List) pageLists.get(page);
		// The slot is null when the previous load of this page parsed nothing.
		if (originalResources != null)
		{
			// Removing the old page's ids first stops resources that dropped off this page from
			// staying reachable; an id also present on another page is removed as well until that
			// page reloads.
			Iterator it = originalResources.iterator();
			while (it.hasNext())
			{
				Resource resource = (Resource) it.next();
				String localId = resource.getLocalId();
				String onlineId = resource.getOnlineId();
				if (localId != null)
					localIdMap.remove(localId);
				if (onlineId != null)
					onlineIdMap.remove(onlineId);
			}
		}

		// 用最新获取到的Resource列表替换原PageList对应索引
		List resources = cacheStore.loadEntries(cacheName);
		// The new list fills the slot even when it is null, so a failed parse empties the page.
		pageLists.set(page, resources);

		// 将PageList加入localIdMap，onlineIdMap
		if (resources != null)
		{
			for (Iterator iterator = resources.iterator(); iterator.hasNext();)
			{
				Resource resource = (Resource) iterator.next();
				String localId = resource.getLocalId();
				String onlineId = resource.getOnlineId();
				if (localId != null)
					localIdMap.put(localId, resource);
				if (onlineId != null)
					onlineIdMap.put(onlineId, resource);
			}

		}
	}

	private RequestUrl buildListUrl(ListParams info)
	{
		// Cloned so the parameters added below, and the flag set in fetchToCache, do not change
		// the URL held by the ListParams.
		RequestUrl url = (RequestUrl) info.getListUrl().clone();

		int pageSize = resourceContext.getPageItemCount();
		// The page index itself, not an item offset, is sent as start.
		int start = info.getPage();
		url.addParameter("start", String.valueOf(start));
		// only get one page in this request
		url.addParameter("count", String.valueOf(pageSize));

		return url;
	}

	private String getListCachePath(RequestUrl url)
	{
		// The folder string is joined directly to the file name, so it must end with a separator.
		return resourceContext.getListCacheFolder() + ResourceHelper.getCacheFileName(url.getUrlId());
	}

	@Override
	public Resource getResourceByCode(String onlineId)
	{
		return fetchResource(onlineId, false);
	}

	@Override
	public Resource fetchResource(String onlineId, boolean loadFromFile)
	{
		RequestUrl url = buildDetailUrl(onlineId);
		String cacheType = getDetailCachePath(onlineId);
		// A stale file (older than five minutes) or a forced load downloads before the file is
		// parsed.
		if (loadFromFile || isCacheExpired(cacheType, 300000L))
			fetchToCache(url, cacheType);
		syncOnlineDetail(cacheType, onlineId);
		// Returns null when neither the detail file nor an earlier list page supplied this online
		// id.
		return (Resource) onlineIdMap.get(onlineId);
	}

	private void syncOnlineDetail(String cacheName, String onlineId)
	{
		Resource detailResource = cacheStore.loadResource(cacheName);
		if (detailResource != null && !TextUtils.isEmpty(detailResource.getOnlineId()))
		{
			// 缓存文件中的在线Resource与此在线ID关联的Resource合并所有在线属性
			Resource memoryResource = (Resource) onlineIdMap.get(onlineId);
			// Merging into the existing object keeps the page lists that share it current; a new
			// entry is stored only when none exists.
			if (memoryResource == null)
				onlineIdMap.put(onlineId, detailResource);
			else
				memoryResource.mergeOnlineProperties(detailResource);
		}
	}

	private RequestUrl buildDetailUrl(String onlineId)
	{
		return urlBuilder.getDetailsUrl(onlineId);
	}

	private String getDetailCachePath(String onlineId)
	{
		return resolveCachePath(resourceContext.getDetailCacheFolder(), onlineId);
	}

	/**
	 * Joins folder and name, then compares canonical forms so the name cannot leave the folder:
	 * with folder /c/detail/ and name ../x the target resolves to /c/x, which lacks the prefix, so
	 * an IllegalArgumentException is thrown. The joined path, not the canonical one, is returned.
	 */
	private static String resolveCachePath(String folder, String name)
	{
		String path = folder + name;
		try
		{
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator is added before the prefix test so a sibling such as /c/detail2 does
			// not pass as inside /c/detail.
			if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator))
				throw new IllegalArgumentException("Invalid cache name: " + name);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("Invalid cache name: " + name, e);
		}
		return path;
	}

	@Override
	public Resource getResourceByKey(String localId)
	{
		// Only ids from loaded list pages are found; no request is made.
		return (Resource) localIdMap.get(localId);
	}

	@Override
	public ResourceInfo getResourceInfo(String resourceCode)
	{
		return loadCachedModel(resourceCode, false);
	}

	public ResourceInfo loadCachedModel(String resourceCode, boolean loadFromFile)
	{
		RequestUrl url = buildModelUrl(resourceCode);
		String cacheType = getModelCachePath(resourceCode);
		// One model field serves every resource code: while the file is under an hour old and a
		// model is loaded, the stored model is returned without reading this code's file,
		// whichever code loaded it.
		if (loadFromFile || isCacheExpired(cacheType, 3600000L))
		{
			fetchToCache(url, cacheType);
			readModel(cacheType);
		}
		else if (modelCache == null)
			readModel(cacheType);
		return modelCache;
	}

	private void readModel(String cacheType)
	{
		modelCache = cacheStore.loadBundle(cacheType);
	}

	private RequestUrl buildModelUrl(String resourceCode)
	{
		return urlBuilder.getMetadataUrl(resourceCode);
	}

	private String getModelCachePath(String resourceCode)
	{
		return resolveCachePath(resourceContext.getListCacheFolder(), resourceCode);
	}

	@Override
	public List listCached()
	{
		return loadCategories(false);
	}

	public List loadCategories(boolean loadFromFile)
	{
		RequestUrl url = buildCategoryUrl();
		String cacheType = getCategoryCachePath();
		// Categories expire after 24 hours (86400000 ms) and always use the one fixed file named
		// category.
		if (loadFromFile || isCacheExpired(cacheType, 86400000L))
		{
			fetchToCache(url, cacheType);
			readCategories(cacheType);
		}
		else if (categoryCache == null)
			readCategories(cacheType);
		return categoryCache;
	}

	private void readCategories(String cacheType)
	{
		categoryCache = cacheStore.loadItems(cacheType);
	}

	private RequestUrl buildCategoryUrl()
	{
		return urlBuilder.getClazzConfigUrl();
	}

	private String getCategoryCachePath()
	{
		return resourceContext.getCategoryCacheFolder() + "category";
	}

	@Override
	public List listPending()
	{
		return listRemote(false);
	}

	@Override
	public List listRemote(boolean forceReload)
	{
		RequestUrl url = buildRecommendUrl();
		String cacheType = getRecommendCachePath();
		// Recommendations expire after one hour.
		if (forceReload || isCacheExpired(cacheType, 3600000L))
		{
			fetchToCache(url, cacheType);
			readRecommend(cacheType);
		}
		else if (recommendCache == null)
			readRecommend(cacheType);
		return recommendCache;
	}

	private void readRecommend(String cacheType)
	{
		recommendCache = cacheStore.loadSubItems(cacheType);
	}

	private RequestUrl buildRecommendUrl()
	{
		return urlBuilder.getRecommendationUrl();
	}

	private String getRecommendCachePath()
	{
		return resourceContext.getRecommendCacheFolder() + "recommend";
	}

	@Override
	public List sortList(List localResources)
	{
		return loadVersions(localResources, false);
	}

	public List loadVersions(List localResources, boolean loadFromFile)
	{
		RequestUrl url = buildVersionUrl(localResources);
		// The path ignores localResources, so every version check shares one file.
		String cacheType = getVersionCachePath(localResources);
		// While that file is under an hour old and a result exists, the stored list is returned
		// even for a different set of local resources.
		if (loadFromFile || isCacheExpired(cacheType, 3600000L))
		{
			fetchToCache(url, cacheType);
			readVersions(cacheType, localResources);
		}
		else if (versionCache == null)
			readVersions(cacheType, localResources);
		return versionCache;
	}

	private void readVersions(String cacheType, List localResources)
	{
		// The parse does not use localResources.
		versionCache = cacheStore.loadIndex(cacheType);
	}

	private RequestUrl buildVersionUrl(List localResources)
	{
		return urlBuilder.getCheckUpdateUrl(localResources);
	}

	private String getVersionCachePath(List localResources)
	{
		return resourceContext.getVersionCacheFolder() + "version";
	}

	@Override
	public List filterByState(List resourceCodes)
	{
		return filterList(resourceCodes, false);
	}

	@Override
	public List filterList(List resourceCodes, boolean loadFromFile)
	{
		RequestUrl url = buildAssociationUrl(resourceCodes);
		String cacheType = getAssociationCachePath(resourceCodes);
		// An expiry of 0 makes any file older than the current millisecond stale, so associations
		// are downloaded again on nearly every call and parsed fresh, with no copy kept in memory.
		if (loadFromFile || isCacheExpired(cacheType, 0L))
			fetchToCache(url, cacheType);
		return readAssociations(cacheType, resourceCodes);
	}

	private List readAssociations(String cacheName, List resourceCodes)
	{
		return cacheStore.loadExtras(cacheName);
	}

	private RequestUrl buildAssociationUrl(List resourceCodes)
	{
		return urlBuilder.getRelateModuleUrl(resourceCodes);
	}

	private String getAssociationCachePath(List resourceCodes)
	{
		StringBuilder ids = new StringBuilder();
		String idString;
		// The update clause runs after each body, so it appends the id just read followed by a
		// comma.
		for (Iterator iterator = resourceCodes.iterator(); iterator.hasNext(); ids.append(idString)
				.append(","))
			idString = (String) iterator.next();

		// Strips the trailing comma, so ids a and b build "a,b," and become "a,b"; an empty list
		// gives an empty name. A different order of ids gives a different file.
		idString = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
		return resourceContext.getAssociationCacheFolder() + ResourceHelper.getCacheFileName(idString);
	}

	@Override
	public Resource findOnlineResource(String onlineId)
	{
		// Answers from memory only, including resources added by detail fetches.
		return (Resource) onlineIdMap.get(onlineId);
	}
}
