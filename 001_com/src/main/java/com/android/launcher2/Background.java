/*
 * Keeps a view that is invisible with no background until showBackground paints the preview colour
 * and shows it.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.miui.mihome2.R;

public class Background extends View
{
    public Background(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Starts hidden, so nothing is drawn until showBackground is called.
        clearAndHide();
    }

    public void showBackground()
    {
        setBackgroundResource(R.color.preview_background);
        setVisibility(VISIBLE);
    }

    public void hide()
    {
        clearAndHide();
    }

    private void clearAndHide()
    {
        // Clearing the drawable as well as hiding it means a later show always applies a fresh
        // background.
        setBackgroundDrawable(null);
        // INVISIBLE keeps the view's layout space while hidden.
        setVisibility(INVISIBLE);
    }
}
