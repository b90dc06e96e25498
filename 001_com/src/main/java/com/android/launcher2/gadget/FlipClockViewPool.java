/*
 * Pool of views taken from a FlipClock view list; addViews appends them, and get hands out a view
 * by tag and removes it so it is not handed out twice.
 */
package com.android.launcher2.gadget;

import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;

class FlipClockViewPool {
    final  FlipClock clock;
    LinkedList views;
    
    FlipClockViewPool(FlipClock flipclock) {
        clock = flipclock;
        views = new LinkedList();
    }
    
    public void addViews(FlipClock.ViewList viewlist) {
        for (View view : (Iterable<View>) viewlist) {     
            views.add(view);
        }
    }
    
    /**
     * Linear search for the first view whose tag equals the boxed Integer i; it is removed and
     * returned, and null comes back when nothing matches.
     */
    public View get(int i) {
        Iterator iterator = views.iterator(); 
        View view;
        while (iterator.hasNext()) {
            view = (View) iterator.next();
               if (view.getTag().equals(i)){
                views.remove(view);
                return view;
               }
        }
        view = null;
        return view;
    }
}
