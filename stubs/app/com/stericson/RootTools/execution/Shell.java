package com.stericson.RootTools.execution;

/**
 * Stand-in for RootTools' root shell; RootTools.getRootShell never hands one out on this machine.
 */
public abstract class Shell {
    public abstract Command add(Command command);
}
