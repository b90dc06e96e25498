/*
 * Callback that receives the view an animation concerns.
 */
package com.android.launcher2;

import android.view.View;

public interface OnViewAnimatedListener {
    void onViewAnimated(View view);
}
