package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.model.Resource;

/**
 * A resource that also carries an import state.
 */
public class ResourceImportHandler$ResourceForImport extends Resource {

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
    
    public ResourceImportHandler$ResourceForImport(Resource resourceElement) {
        // Copies fields from the given resource through updateFrom.
        this.updateFrom(resourceElement);
    }
    public ResourceImportHandler$ResourceForImport() {
    }
}
