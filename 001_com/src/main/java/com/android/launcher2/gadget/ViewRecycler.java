/*
 * Pool of views for a FlipClock: recycle adds every view of a ViewList, and get removes and
 * returns the first pooled view whose tag equals the given int, or null if none matches.
 */
package com.android.launcher2.gadget;

import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;

class ViewRecycler {
	final FlipClock flipClock;
	// recycled views
	
	LinkedList recycledViews;
	
	ViewRecycler(FlipClock target) {
		flipClock = target;
		recycledViews = new LinkedList();
	}
	
	public void recycle(FlipClock.ViewList views) {
		for (Iterator iterator = views.iterator(); iterator.hasNext(); recycledViews.add((View)iterator.next())) {
            
        }
	}
	
	public View get(int tag) {
        for (Iterator iterator = recycledViews.iterator(); iterator.hasNext();) {
            View view = (View) iterator.next();
            // The int is boxed, so only Integer tags can match, and every pooled view must have a
            // non-null tag.
            if (view.getTag().equals(tag)) {
                recycledViews.remove(view);
                return view;
            }
        }

        return null;
	}
}
