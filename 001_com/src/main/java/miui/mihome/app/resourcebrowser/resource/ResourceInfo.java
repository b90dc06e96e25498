/*
 * Plain holder for a resource's name, description and category, set by JsonResourceParser; only
 * the description can be read back.
 */
package miui.mihome.app.resourcebrowser.resource;

public class ResourceInfo {
    private String category;
    private String description;
    private String mName;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
