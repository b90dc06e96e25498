package com.miui.home.lockscreen.element;

import java.io.InputStream;

import miui.mihome.app.screenelement.ResourceLoader;
import miui.mihome.content.resource.ResourceEntry;
import miui.mihome.content.resource.ResourceManager;

/**
 * The applied theme's lock style: its "lockscreen" zip, which holds the files under "advance/" as
 * the built-in lock style does.
 */
public class LockScreenResourceLoader extends ResourceLoader {
    @Override
    public boolean hasResource(String name) {
        return ResourceManager.getInstance().hasEntry("advance/" + name);
    }

    @Override
    public InputStream openResource(String name, long[] length) {
        ResourceEntry info = ResourceManager.getInstance().getEntry("advance/" + name);
        // An unknown name returns null and leaves length untouched.
        if (info == null) {
            return null;
        }
        // length is an optional out-parameter. Only index 0 is written.
        if (length != null) {
            length[0] = info.mSize;
        }
        return info.mStream;
    }
}
