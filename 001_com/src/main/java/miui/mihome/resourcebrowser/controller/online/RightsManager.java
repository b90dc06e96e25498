/*
 * Obtains and checks DRM rights for resources. downloadRights gets a token from the online service
 * using the product id, the resource hash and the joined content hashes of its sub-resources. It
 * then downloads the rights container to a temporary file and copies the payload of each "odrb"
 * chunk to the rights path. isRightsValid accepts built-in resources or an existing secure rights
 * marker, which createFakeRightsFile makes. Otherwise it reads the rights XML through
 * parseRightsFile and checks its time window, the resource hash and device ids.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.util.ResourceDebug;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.miui.home.util.StoragePaths;

public class RightsManager {
    /**
     * Maps a content path to its file hash, so repeated downloads reuse hashes instead of reading
     * the content files again.
     */
    private HashMap contentHashCache = new HashMap();
    private OnlineRequestUrls drmService;
    private ResourceContext resourceContext;

    public RightsManager(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
        this.drmService = new OnlineRequestUrls(resourceContext);
    }

    /**
     * Returns 0 on success, 1 for HTTP 407 or 410, 2 for any other HTTP status error, 3 when the
     * download reports failure or another I/O error occurs, and 4 for any other exception.
     */
    public int downloadRights(Resource resource) {
        int responseErrorCode = 0;
        // A matching system resource, when one exists, takes the place of the given one for all
        // paths and ids below.
        Resource sysResourece = ResourceHelper.getSystemResource(resource, this.resourceContext);
        if (sysResourece != null) {
            resource = sysResourece;
        }
        ResourcePathResolver resolver = new ResourcePathResolver(resource, this.resourceContext);
        String rightsPath = resolver.getRightsPath() + ".temp";
        ResourceDownloader downloader = new ResourceDownloader("rights-" + resource.getOnlineId());
        try {
            // The first request returns a string that the issue URL is built from, and the
            // container fetched from that URL is saved next to the final path with a ".temp"
            // suffix.
            String hashTime = RequestUtils.readStreamToString(ResourceDownloader.fetchStream(this.drmService.getDownUrl(resource.getProductId(), resource.getHash(), joinContentHashes(resource))));
            if (downloader.downloadFile(this.drmService.getIssueUrl(hashTime), rightsPath)) {
                responseErrorCode = 0;
            } else {
                responseErrorCode = 3;
            }
        } catch (HttpStatusException e2) {
            // An HttpStatusException is an IOException too, so it is caught before the other IO
            // failures.
            e2.printStackTrace();
            responseErrorCode = 2;
            if (e2.getResponseCode() == 407 || e2.getResponseCode() == 410) {
                responseErrorCode = 1;
            }
        } catch (IOException e) {
            responseErrorCode = 3;
        } catch (Exception e3) {
            e3.printStackTrace();
            responseErrorCode = 4;
        }
        // Errors while copying out the payload are only logged, so the result stays 0 even if no
        // rights file was written.
        if (responseErrorCode == 0) {
            try {
                Iterator it = ((ArrayList) BinaryChunk.flattenChunks(BinaryChunk.readChildren(BinaryChunk.mapReadOnly(new File(rightsPath))))).iterator();
                while (it.hasNext()) {
                    BinaryChunk chunk = (BinaryChunk) it.next();
                    // Only chunks named "odrb" are kept; each one replaces any rights file already
                    // present, sized to exactly its data limit.
                    if (!"odda".equals(chunk.getChunkName().toString()) && "odrb".equals(chunk.getChunkName().toString())) {
                        DataBox dataBox = (DataBox) chunk;
                        File rightsObjFile = new File(resolver.getRightsPath());
                        if (rightsObjFile.exists()) {
                            rightsObjFile.delete();
                        }
                        ByteBuffer bb = BinaryChunk.mapOrCreate(rightsObjFile, dataBox.getData().limit());
                        if (bb != null) {
                            bb.put(dataBox.getData());
                        }
                    }
                }
            } catch (IOException e4) {
                Log.e("Theme", "DrmService saveRightObject failed", e4);
            }
            new File(rightsPath).delete();
        }
        return responseErrorCode;
    }

    /**
     * Makes an empty marker file at the secure rights path; returns true when it already exists or
     * was just created, false when there is no path or creation fails.
     */
    public boolean createFakeRightsFile(Resource resource) {
        String fakeRightsPath = new ResourcePathResolver(resource, this.resourceContext).getSecureRightsPath();
        if (fakeRightsPath == null) {
            return false;
        }
        File fakeRightsFile = new File(fakeRightsPath);
        if (fakeRightsFile.exists()) {
            return true;
        }
        try {
            return fakeRightsFile.createNewFile();
        } catch (IOException e) {
            Log.e("Theme", "create fake rights file failed", e);
            return false;
        }
    }

    /**
     * Joins the sub-resource content hashes with commas in list order, e.g. hashes a1 and b2 give
     * "a1,b2"; returns null when there is no sub-resource list and an empty string for an empty
     * one.
     */
    private String joinContentHashes(Resource theme) {
        String joinString = null;
        List children = theme.getSubResources();
        if (children != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < children.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                String contentPath = new RelatedResourcePaths((RelatedResource) children.get(i), this.resourceContext).getContentPath();
                String hashCode = (String) this.contentHashCache.get(contentPath);
                // A hash is computed and cached only when none is cached and the content path is
                // not empty.
                if (TextUtils.isEmpty(hashCode) && !TextUtils.isEmpty(contentPath)) {
                    hashCode = ResourceHelper.getFileHash(contentPath);
                    this.contentHashCache.put(contentPath, hashCode);
                }
                sb.append(hashCode);
            }
            joinString = sb.toString();
        }
        return joinString;
    }

    /**
     * Checks run in this order: built-in local id, then an existing secure rights marker, then the
     * rights XML file, which must exist.
     */
    public boolean isRightsValid(Resource resource) {
        boolean valid = false;
        ResourcePathResolver resolver = new ResourcePathResolver(resource, this.resourceContext);
        String rightsObjFilePath = resolver.getRightsPath();
        if (StoragePaths.isBuiltInId(resource.getLocalId())) {
            return true;
        }
        String invalidPath = resolver.getSecureRightsPath();
        if (invalidPath != null && new File(invalidPath).exists()) {
            return true;
        }
        if (rightsObjFilePath == null) {
            return false;
        }
        File rightsObjFile = new File(rightsObjFilePath);
        if (!rightsObjFile.exists()) {
            return false;
        }
        TaskInfo taskInfo = parseRightsFile(rightsObjFile);
        // parseDate gives -1 for unparsable text, so a bad start or end date fails the check.
        if (taskInfo.startTime < 0 || taskInfo.elapsedMs < 0) {
            return false;
        }
        // An end of 0 skips the window; otherwise now must lie between start and end, both
        // inclusive, e.g. start 1000 and end 5000 accept 1000 through 5000 and reject 5001.
        if (taskInfo.elapsedMs > 0) {
            long currentMillis = System.currentTimeMillis();
            if (currentMillis < taskInfo.startTime || currentMillis > taskInfo.elapsedMs) {
                return false;
            }
        }
        // The resource hash must be one of the uids listed for the asset.
        String hash = resource.getHash();
        boolean exist = false;
        Iterator it = taskInfo.pendingTasks.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).equals(hash)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            return false;
        }
        // With no device-bound uids the rights are not tied to any device.
        if (taskInfo.runningTasks.size() == 0) {
            return true;
        }
        String imei3 = OnlineRequestUrls.getDeviceId();
        String imei = OnlineRequestUrls.getImei();
        it = taskInfo.runningTasks.iterator();
        while (it.hasNext()) {
            String d = (String) it.next();
            if (ResourceDebug.DEBUG) {
                Log.i("Theme", "Rights imei: " + d + " equal origin: " + d.equals(imei3));
            }
            // A uid matches when it equals the device id, the IMEI or the wildcard "-1"; one match
            // is enough, and later entries cannot undo it.
            if (d.equals(imei3) || d.equals(imei) || d.equals("-1")) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Reads the rights XML into a TaskInfo; on a parser, I/O or XPath error the stack trace is
     * printed and whatever was filled in before the error is returned.
     */
    public TaskInfo parseRightsFile(File rightsXmlFile) {
        TaskInfo taskInfo = new TaskInfo();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // External entities are never resolved
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = builder.parse(rightsXmlFile);
            XPath xpath = XPathFactory.newInstance().newXPath();
            // Resolves the o-ex, o-dd and oma-dd prefixes used in the paths below.
            xpath.setNamespaceContext(new OdrlNamespaceContext());
            NodeList nodeList = (NodeList) xpath.evaluate("/o-ex:rights/o-ex:agreement/o-ex:asset/o-ex:context/o-dd:uid", doc, XPathConstants.NODESET);
            if (nodeList != null && nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    // Text with one colon adds its first part whole and then the comma-split
                    // second part, e.g. "h1:h2,h3" gives h1, h2 and h3; text with no colon is
                    // split on commas only, and text with two or more colons is ignored.
                    String[] ts = ((Element) nodeList.item(i)).getTextContent().split(":");
                    if (ts.length == 1) {
                        String[] pendingTasksAfter = ts[0].split(",");
                        taskInfo.pendingTasks.addAll(Arrays.asList(pendingTasksAfter));
                    } else if (ts.length == 2) {
                        taskInfo.pendingTasks.add(ts[0]);
                        String[] pendingTasksAfter = ts[1].split(",");
                        taskInfo.pendingTasks.addAll(Arrays.asList(pendingTasksAfter));
                    }
                }
            }
            nodeList = (NodeList) xpath.evaluate("/o-ex:rights/o-ex:agreement/o-ex:permission/o-dd:execute/o-ex:constraint/oma-dd:individual/o-ex:context/o-dd:uid", doc, XPathConstants.NODESET);
            if (nodeList != null && nodeList.getLength() > 0) {
                for (int i2 = 0; i2 < nodeList.getLength(); i2++) {
                    String ts2 = ((Element) nodeList.item(i2)).getTextContent();
                    // A "d" prefix goes to runningTasks and an "m" prefix to finishedTasks, both
                    // without the prefix, e.g. "d123" adds "123" for isRightsValid to compare with
                    // device ids; other uids are dropped.
                    if (ts2.startsWith("d")) {
                        taskInfo.runningTasks.add(ts2.substring("d".length()));
                    } else if (ts2.startsWith("m")) {
                        taskInfo.finishedTasks.add(ts2.substring("m".length()));
                    }
                }
            }
            nodeList = (NodeList) xpath.evaluate("/o-ex:rights/o-ex:agreement/o-ex:permission/o-dd:execute/o-ex:constraint/o-dd:datetime/o-dd:start", doc, XPathConstants.NODESET);
            if (nodeList != null && nodeList.getLength() > 0) {
                // Only the first start node is used, and the same holds for the end date below,
                // which is stored in elapsedMs.
                taskInfo.startTime = parseDate(((Element) nodeList.item(0)).getTextContent());
            }
            nodeList = (NodeList) xpath.evaluate("/o-ex:rights/o-ex:agreement/o-ex:permission/o-dd:execute/o-ex:constraint/o-dd:datetime/o-dd:end", doc, XPathConstants.NODESET);
            if (nodeList != null && nodeList.getLength() > 0) {
                taskInfo.elapsedMs = parseDate(((Element) nodeList.item(0)).getTextContent());
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (XPathExpressionException e4) {
            e4.printStackTrace();
        }
        return taskInfo;
    }

    /**
     * Parses text in the yyyy-MM-dd'T'HH:mm:ss pattern followed by a numeric zone offset such as
     * +0800, and returns epoch milliseconds, or -1 when the text does not match.
     */
    private static long parseDate(String date) {
        long time = -1;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(date).getTime();
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            return time;
        }
    }
}
