/*
 * Downloads URLs into local files over HTTP and reports each outcome to observers. fetchStream
 * builds a GET or POST request with the URL's headers, buffers the whole response and throws on an
 * error status. writeToFile copies that stream into a temporary sibling file, which downloadFile
 * then renames into place. downloadAll runs downloadFile for each entry and then reports the
 * batch. Instances compare equal by id alone.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.os.FileUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.model.PathEntry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.miui.log.Logger;

public class ResourceDownloader {

	private List observers;
	
	private String id;

	public ResourceDownloader(String id) {
		this.observers = new ArrayList();
		this.id = id;
	}
	
    /**
     * Builds a new client on each call, with connect and read timeouts of 20 seconds each.
     */
    public static InputStream fetchStream(RequestUrl url) throws IOException {
        HttpUriRequest request;
        if (url.usingHttpGetMethod()) {
            request = new HttpGet(url.getFinalGetUrl());
        } else {
            Pair params = url.getFinalPostUrl();
            request = new HttpPost((String) params.first);
            ((HttpPost) request).setEntity((HttpEntity) params.second);
        }

        for (Header header : (List<Header>) url.getFinalHeaders()) {
            request.addHeader(header);
        }

        HttpParams parameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(parameters, 20000);
        HttpConnectionParams.setSoTimeout(parameters, 20000);
        DefaultHttpClient client = new DefaultHttpClient(parameters);
        HttpResponse response;
        HttpEntity entity;
        try {
            response = client.execute(request);
            Logger.log("DownloadFileTask", "send http request " + request.getURI());
            // Buffering reads the body into memory, which lets the content be read after the
            // connection manager is shut down below.
            entity = new BufferedHttpEntity(response.getEntity());
        } finally {
            client.getConnectionManager().shutdown();
        }
        // The status is checked after the client is closed; if execute throws, the exception
        // propagates and no stream is returned.
        return checkResponseStatus(response.getStatusLine().getStatusCode(), url.getRequestResultInputStream(entity.getContent()));
    }

    private static InputStream checkResponseStatus(int statusCode,
            InputStream inputStream) throws IOException {
		// A status of 400 or above reads the body, keeps at most its first 50 characters for the
		// log and the exception, and throws instead of returning the stream.
		if(statusCode>=HttpStatus.SC_BAD_REQUEST){
			String response = RequestUtils.readStreamToString(inputStream);
			if(response.length()>50)response = response.substring(0, 50) ;
			Log.i("Theme", "Http resposne: code=" + statusCode + " content=" + response);
			throw new HttpStatusException(statusCode, response);
		}
		return inputStream ;
	}
    
    /**
     * Success is announced with add, failure with remove, and a finished batch with addAll, to
     * each observer in list order.
     */
    private void notifyDownloaded(PathEntry pathEntry) {
        Iterator it = observers.iterator();
        
        while (it.hasNext()) {
            PathEntryObserver observer = (PathEntryObserver) it.next();
            observer.add(pathEntry);
        }
    }

    private void notifyFailed(PathEntry pathEntry) {
        Iterator it = observers.iterator();
        
        while (it.hasNext()) {
            PathEntryObserver observer = (PathEntryObserver) it.next();
            observer.remove(pathEntry);
        }
    }

    private void notifyBatchFinished(PathEntry[] pathEntries) {
        Iterator it = observers.iterator();
        
        while (it.hasNext()) {
            PathEntryObserver observer = (PathEntryObserver) it.next();
            observer.addAll(pathEntries);
        }
    }

    public boolean downloadAll(PathEntry... pathEntries) {
        boolean allDownloaded = false;

        if (null != pathEntries) {
            allDownloaded = true;
            for (int i = 0; i < pathEntries.length; i++) {
            	RequestUrl url = new RequestUrl(pathEntries[i].getOnlinePath());
                // downloadFile is called before the && so every entry is still attempted after an
                // earlier failure.
                allDownloaded = downloadFile(url, pathEntries[i].getLocalPath()) && allDownloaded;
            }
            // The batch notice includes failed entries; a null array returns false with no
            // notices, and an empty one returns true.
            notifyBatchFinished(pathEntries);
        }

        return allDownloaded;
    }

    public boolean downloadFile(RequestUrl url, String localFile) {
        PathEntry pathEntry = new PathEntry(localFile, url.getUrlId());
        File dest = new File(localFile);
        // Writing to a .temp sibling and then renaming means the destination changes only once the
        // full body has arrived.
        File temp = new File(localFile + ".temp");
        boolean result;

        try {
            writeToFile(url, temp);

            if (!temp.renameTo(dest)) {
                throw new IOException("Cannot rename " + temp + " to " + dest);
            }
            
            notifyDownloaded(pathEntry);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();

            if (temp.exists()) {
                temp.delete();
            }

            notifyFailed(pathEntry);
            result = false;
        }

        return result;        
    }
    
    private void writeToFile(RequestUrl url, File dest) throws IOException {
        if (!dest.exists()) {            
            // Creates parent directories so downloads into new cache folders succeed.
            dest.getParentFile().mkdirs();            
            dest.createNewFile();
        }
        
        InputStream in = fetchStream(url);
        OutputStream out = new FileOutputStream(dest);
        try {
            int bytesRead; 
            byte[] buf = new byte[1024];
      
            // read returns -1 at end of stream; a zero-length read just loops again.
            while((bytesRead = in.read(buf)) >= 0) {
                out.write(buf, 0, bytesRead);
            }
        } finally {
            out.close();
            in.close();
        }
        
        // Mode 0644 gives the owner read-write access and everyone else read access.
        FileUtils.setPermissions(dest.getAbsolutePath(), 0644, -1, -1);
    }

	/**
	 * Hash and equality use only id, so downloaders for the same URL id are interchangeable in
	 * sets and maps.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        ResourceDownloader other = (ResourceDownloader) obj;
        if (!equals(id, other.id)) {
            return false;
        }

        return true;
	}

    /**
     * Null-safe comparison: two nulls are equal, and one null against a value is not.
     */
    private boolean equals(Object x, Object y) {
        return (x == y) || (x != null && y != null && x.equals(y));
    }
}
