/*
 * Saves and restores one ResourceContext per file with Java object serialization. load reads a
 * single object and casts it, and save writes a single object. Every I/O or class lookup failure
 * becomes a PersistenceException that carries only the original message. Failures while closing
 * are printed and not rethrown.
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

public class FileResourceContextStore extends ResourceStore {
    @Override
    public ResourceContext load(File file) throws PersistenceException {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            return (ResourceContext) in.readObject();
        } catch (StreamCorruptedException e) {
            throw new PersistenceException(e.getMessage());
        } catch (FileNotFoundException e) {
            throw new PersistenceException(e.getMessage());
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        } catch (ClassNotFoundException e) {
            throw new PersistenceException(e.getMessage());
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream under it, so fis is
            // closed on its own only when the ObjectInputStream constructor failed, for example on
            // a file with a bad stream header.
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
    }

    @Override
    public void save(File file, ResourceContext context) throws PersistenceException {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(context);
            // Closing inside the try lets an error while flushing the last bytes surface as a
            // PersistenceException; out is then nulled so the finally block does not close it a
            // second time.
            out.close();
            out = null;
        } catch (FileNotFoundException e) {
            throw new PersistenceException(e.getMessage());
        } catch (IOException e) {
            throw new PersistenceException(e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
