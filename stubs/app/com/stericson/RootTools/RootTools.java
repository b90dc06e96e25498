package com.stericson.RootTools;

import com.stericson.RootTools.execution.Shell;

import java.io.IOException;

/**
 * Stand-in for RootTools' root access: this machine gives no root, so every check answers no and
 * no root shell can be opened.
 */
public final class RootTools {
    private RootTools() {
    }

    /** Whether the named binary can be run as root. */
    public static boolean isRootBinaryAvailable(String binary) {
        return false;
    }

    /** Whether root can reach the given file. */
    public static boolean isRootPathAccessible(String path) {
        return false;
    }

    /** Asks for root on behalf of the package; granted only on a rooted device. */
    public static boolean requestRootAccess(String packageName) {
        return false;
    }

    public static Shell getRootShell() throws IOException {
        throw new IOException("no root shell on this device");
    }
}
