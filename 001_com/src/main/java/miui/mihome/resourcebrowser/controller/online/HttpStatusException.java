/*
 * IOException that keeps an HTTP response code and reason; code 404 with reason "Not Found" gives
 * the message "Http response: code=404 reason=Not Found".
 */
package miui.mihome.resourcebrowser.controller.online;

public class HttpStatusException extends java.io.IOException {
    private static final long serialVersionUID = 1;
    private int mReasponseCode;
    private String mResponseReason;

    public HttpStatusException(int code, String reason) {
        super("Http response: code=" + code + " reason=" + reason);
        this.mReasponseCode = code;
        this.mResponseReason = reason;
    }

    public int getResponseCode() {
        return this.mReasponseCode;
    }

    public String getResponseReason() {
        return this.mResponseReason;
    }
}
