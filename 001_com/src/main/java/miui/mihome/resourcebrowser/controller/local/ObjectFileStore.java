/*
 * Stores each resource as a single Java-serialized object in its meta file, read back with
 * ObjectInputStream and written with ObjectOutputStream. Every failure, including a class-cast or
 * class-not-found error while reading, is rethrown as PersistenceException carrying only the
 * message. LocalResourceController's loadFolder deletes the file when that happens.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

public class ObjectFileStore extends LocalResourceController2 {
    public ObjectFileStore(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    public Resource buildResource(File f) throws PersistenceException {
        Resource result;
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            in = new ObjectInputStream(fis);
            result = (Resource) in.readObject();
        } catch (StreamCorruptedException e) {
            throw new PersistenceException(e.getMessage());
        } catch (FileNotFoundException e) {
            throw new PersistenceException(e.getMessage());
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        } catch (Exception e) {
            throw new PersistenceException(e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public void updateFile(File f, Resource target) throws PersistenceException {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(target);
            oos.close();
            oos = null;
        } catch (FileNotFoundException e) {
            throw new PersistenceException(e.getMessage());
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
