/*
 * Turns touches on a strip into scrolling of a ScreenView: the clamped x picks a screen index, a
 * drag scrolls in proportion, and lifting or cancelling snaps smoothly to that screen.
 */
package miui.mihome.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final ScreenView scroller;
    
    ScrollTouchListener(ScreenView scroller) {
        this.scroller = scroller;
    }
    
    public boolean onTouch(View v, MotionEvent event) {
        int width = v.getWidth();
        float x = Math.max(0.0f, Math.min(event.getX(), (float) (width - 1)));
        int screenCount = scroller.getScreenCount();
        // Clamping x to width - 1 keeps index below screenCount; width 300, 3 screens, x 150 gives
        // floor(450 / 300) = 1.
        int index = (int) Math.floor(x * ((float) screenCount) / width);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.mScroller.isFinished()) {
                    scroller.mScroller.abortAnimation();
                }
                scroller.setScrollState(event, 3);
                break;
            case MotionEvent.ACTION_MOVE:
                scroller.onPageSwitch(index);
                // Maps x across all screens' total width, then subtracts half a screen to centre
                // the view on the touch.
                scroller.scrollTo((int) ((((float) (screenCount * scroller.screenWidth)) * x) / width - (scroller.screenWidth / 2)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scroller.smoothScrollToScreen(index);
                scroller.updateIndicatorSelection(scroller.currentScreen, scroller.nextScreen);
                break;
        }
        return true;
    }

}
