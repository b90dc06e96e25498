/*
 * Describes one resource for the operation bar: its local path, where it downloads from and to,
 * its title and UI version, and flags for update, delete, picking and local page. The copy
 * constructor copies every field. writeToParcel and readFromParcel must keep the same field order,
 * and readFromParcel rejects a state without a local path.
 */
package miui.mihome.app.resourcebrowser.view;

import android.os.Parcel;

public class ResourceState {
    public boolean allowDelete;
    public String downloadSavePath;
    public String downloadUrl;
    public boolean hasUpdate;
    public boolean inLocalPage;
    public String localPath;
    public boolean isPicker;
    public String title;
    public int uiVersion;

    public ResourceState(ResourceState condition) {
        this.inLocalPage = condition.inLocalPage;
        this.localPath = condition.localPath;
        this.downloadUrl = condition.downloadUrl;
        this.downloadSavePath = condition.downloadSavePath;
        this.title = condition.title;
        this.uiVersion = condition.uiVersion;
        this.hasUpdate = condition.hasUpdate;
        this.allowDelete = condition.allowDelete;
        this.isPicker = condition.isPicker;
    }

    public ResourceState() {
    }

    /**
     * Booleans are written as strings and uiVersion as an int. readFromParcel reads them back in
     * exactly this order, so a new field must be added at the same place in both methods.
     */
    protected void writeToParcel(Parcel dest) {
        dest.writeString(String.valueOf(this.inLocalPage));
        dest.writeString(this.localPath);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.downloadSavePath);
        dest.writeString(this.title);
        dest.writeInt(this.uiVersion);
        dest.writeString(String.valueOf(this.hasUpdate));
        dest.writeString(String.valueOf(this.allowDelete));
        dest.writeString(String.valueOf(this.isPicker));
    }

    /**
     * Boolean.valueOf gives true only for the text true in any case, so a null string reads back
     * as false. The local path check runs after every field has been read, so the parcel has
     * already moved past this state when it throws.
     */
    protected void readFromParcel(Parcel source) {
        this.inLocalPage = Boolean.valueOf(source.readString()).booleanValue();
        this.localPath = source.readString();
        this.downloadUrl = source.readString();
        this.downloadSavePath = source.readString();
        this.title = source.readString();
        this.uiVersion = source.readInt();
        this.hasUpdate = Boolean.valueOf(source.readString()).booleanValue();
        this.allowDelete = Boolean.valueOf(source.readString()).booleanValue();
        this.isPicker = Boolean.valueOf(source.readString()).booleanValue();
        if (this.localPath == null) {
            throw new RuntimeException("ResourceState.localPath can not be null.");
        }
    }

    @Override
    public String toString() {
        String result = "";
        result = result + "inLocalPage: " + this.inLocalPage + "\n";
        result = result + "localPath: " + this.localPath + "\n";
        result = result + "downloadUrl: " + this.downloadUrl + "\n";
        result = result + "downloadSavePath: " + this.downloadSavePath + "\n";
        result = result + "title: " + this.title + "\n";
        result = result + "uiVersion: " + this.uiVersion + "\n";
        result = result + "hasUpdate: " + this.hasUpdate + "\n";
        result = result + "allowDelete: " + this.allowDelete + "\n";
        result = result + "isPicker: " + this.isPicker + "\n";
        return "\n" + result;
    }
}
