/*
 * Holds one mount entry: the device, its mount point, the file system type and its options. The
 * constructor splits the comma-separated options into a set, and toString prints the entry back in
 * a mount-like layout.
 */
package com.stericson.RootTools.mount;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class MountInfo {
    final File device;
    final File mountPoint;
    final String type;
    final Set options;

    public MountInfo(File device, File mountPoint, String type, String options) {
        this.device = device;
        this.mountPoint = mountPoint;
        this.type = type;
        // A LinkedHashSet keeps the options in their given order and drops repeats, so
        // "rw,nosuid,rw" becomes [rw, nosuid].
        this.options = new LinkedHashSet(Arrays.asList(options.split(",")));
    }

    public File getDevice() {
        return this.device;
    }

    public File getMountPoint() {
        return this.mountPoint;
    }

    public Set getOptions() {
        return this.options;
    }

    @Override
    public String toString() {
        // For example, this prints "/dev/block/sda on /system type ext4 [ro, noatime]", with the
        // options in set form.
        return String.format("%s on %s type %s %s", new Object[]{this.device, this.mountPoint, this.type, this.options});
    }
}
