/*
 * Works out where one Resource's files live: its online download address and its local meta,
 * content and rights files. Every getter reads the resource and the ResourceContext afresh on each
 * call, and nothing is cached. Most getters use a path the resource already carries when it has
 * one, and otherwise build a path from a context folder and an id. The meta and content getters
 * return the download path outright when the context is self-describing.
 */
package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;

import com.miui.mihome.common.Md5Utils;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;

public class ResourcePaths implements miui.mihome.resourcebrowser.ResourcePaths
{

  private ResourceContext context;
  private Resource resource;

  public ResourcePaths(Resource resource)
  {
    // Without an explicit context, the one held by the ResourceManager singleton is used.
    this(resource, ResourceManager.getInstance().getResourceContext());
  }

  public ResourcePaths(Resource resource, ResourceContext context)
  {
    this.resource = resource;
    this.context = context;
  }

  /**
   * <p>
   * <p/>
   * {@link Resource#getOnlinePath()}<br/>
   * 为空时：online id -> {@link OnlineUrlBuilder} 生成的地址
   */
  public String getOnlinePath()
  {
    String rscPath = resource.getOnlinePath();

    // With no online id either, the empty or null stored value is returned unchanged rather than a
    // URL.
    if (TextUtils.isEmpty(rscPath)) {
      String resId = resource.getOnlineId();
      if (!TextUtils.isEmpty(resId)) {
        // The flag passed as isDebugVersion is whether the resolved status reports the resource as
        // old.
        boolean isDebugVersion = new ResourceStatusResolver(resource).getStatus().isOld();
        OnlineRequestUrls builder = new OnlineRequestUrls(context);
        rscPath = builder.getDownloadUrl(resId, isDebugVersion).getFinalGetUrl();
      }
    }
    return rscPath;
  }

  /**
   * <p>
   * <p/>
   * context.isSelfDescribing()<br/>
   * 就是下载路径
   * <p/>
   * {@link miui.mihome.resourcebrowser.model.Resource#getMetaPath()}<br/>
   * null<br/>
   * {@link miui.mihome.resourcebrowser.model.Resource#getLocalId()} -> getMetaFolder()/local_id.mrm
   */
  public String getMetaPath()
  {
    String rscPath;

    if (context.isSelfDescribing())
      rscPath = resource.getDownloadPath();
    else if (resource.getMetaPath() != null)
      rscPath = resource.getMetaPath();
    else {
      String localId = resource.getLocalId();
      // Folder and id are joined with no separator: folder "/meta/" and id "42" give
      // "/meta/42.mrm".
      if (TextUtils.isEmpty(localId))
        rscPath = null;
      else
        rscPath = context.getMetaFolder() + localId + ".mrm";
    }

    return rscPath;
  }

  /**
   * <p>
   * <p/>
   * context.isSelfDescribing()<br/>
   * 就是下载路径
   * <p/>
   * {@link Resource#getContentPath()}<br/>
   * null<br/>
   * {@link Resource#getLocalId()} -> getContentFolder()/local_id.mrc
   */
  public String getContentPath()
  {
    String rscPath;

    if (context.isSelfDescribing())
      rscPath = resource.getDownloadPath();
    else if (resource.getContentPath() != null)
      rscPath = resource.getContentPath();
    else {
      String localId = resource.getLocalId();
      // Same rule with the .mrc extension: folder "/content/" and id "42" give "/content/42.mrc".
      if (TextUtils.isEmpty(localId))
        rscPath = null;
      else
        rscPath = context.getContentFolder() + localId + ".mrc";
    }

    return rscPath;
  }

  /**
   * <p>
   * <p/>
   * {@link miui.mihome.resourcebrowser.model.Resource#getRightsPath()}<br/>
   * null<br/>
   * {@link miui.mihome.resourcebrowser.model.Resource#getProductId()} -> getRightsFolder()/productId.mra<br/>
   * null<br/>
   * getRightsFolder()/$resource_hash$.mra
   */
  public String getRightsPath()
  {
    String rscPath;

    if (resource.getRightsPath() != null)
      rscPath = resource.getRightsPath();
    else {
      // With no product id the hash names the file, so unlike the meta and content paths a rights
      // path is always returned.
      String productId = resource.getProductId();
      if (!TextUtils.isEmpty(productId))
        rscPath = context.getRightsFolder() + productId + ".mra";
      else
        rscPath = context.getRightsFolder() + resource.getHash() + ".mra";
    }

    return rscPath;
  }

  /**
   * 以 productId（为空时用 hash）经 Md5Utils.md5 处理后的文件名保存的 .mra2 路径。
   */
  public String getRightsPathV2()
  {
    String rscPath;
    String productId = resource.getProductId();
    // Unlike getRightsPath, a rights path stored on the resource is never consulted here.
    if (!TextUtils.isEmpty(productId))
      rscPath = context.getRightsFolder() + Md5Utils.md5(productId) + ".mra2";
    else
      rscPath = context.getRightsFolder() + Md5Utils.md5(resource.getHash()) + ".mra2";

    return rscPath;
  }
}
