package com.stericson.RootTools.execution;

/**
 * Stand-in for a RootTools shell command: the lines to run and their id. Only a root Shell runs
 * one, and the stand-in opens none, so there is never anything to wait for.
 */
public class Command {
    final int id;
    final String[] lines;

    public Command(int id, String... lines) {
        this.id = id;
        this.lines = lines;
    }

    public void waitForFinish() {
    }
}
