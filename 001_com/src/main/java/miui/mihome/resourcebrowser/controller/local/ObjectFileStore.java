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
        } catch (StreamCorruptedException e2) {
            throw new PersistenceException(e2.getMessage());
        } catch (FileNotFoundException e3) {
            throw new PersistenceException(e3.getMessage());
        } catch (IOException e4) {
            throw new PersistenceException(e4.getMessage());
        } catch (Exception e5) {
            throw new PersistenceException(e5.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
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
        } catch (FileNotFoundException e2) {
            throw new PersistenceException(e2.getMessage());
        } catch (IOException e3) {
            throw new PersistenceException(e3.getMessage());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }
}
