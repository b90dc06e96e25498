/*
 * Abstract pair for reading a ResourceContext from a file and writing one back, failing with
 * PersistenceException.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;

public abstract class ResourceStore {
    public abstract ResourceContext load(File file) throws PersistenceException;

    public abstract void save(File file, ResourceContext resourceContext) throws PersistenceException;
}
