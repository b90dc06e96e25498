/*
 * Lifecycle states of the screen switcher monitor: opening, opened and closed.
 */
package com.android.launcher2;

enum ScreenSwitcherMonitor$MonitorState {
    STATE_OPENING,
    STATE_OPENED,
    STATE_CLOSED
}
