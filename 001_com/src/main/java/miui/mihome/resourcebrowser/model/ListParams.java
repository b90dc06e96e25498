/*
 * Serializable pair of a list request URL and a page number; the constructor sets both, but only
 * the URL can be replaced afterwards.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

import miui.mihome.resourcebrowser.controller.online.RequestUrl;

public class ListParams implements Serializable {
    private static final long serialVersionUID = 1;
    private RequestUrl listUrl;
    private int page;

    public ListParams(RequestUrl requestUrl, int page) {
        this.listUrl = requestUrl;
        this.page = page;
    }

    /**
     * Leaves the URL null and the page zero.
     */
    public ListParams() {
    }

    public RequestUrl getListUrl() {
        return this.listUrl;
    }

    public void setListUrl(RequestUrl requestUrl) {
        this.listUrl = requestUrl;
    }

    public int getPage() {
        return this.page;
    }
}
