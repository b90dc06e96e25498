/*
 * ArrayList of flip-clock pages that keeps a reference to its owning clock.
 */
package com.android.launcher2.gadget;

import java.util.ArrayList;

class ViewList extends ArrayList {
    final FlipClock clock;

    ViewList(FlipClock clock) {
        super();
        this.clock = clock;
    }
}
