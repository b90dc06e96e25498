/*
 * Pinch listener for ScreenView: a scale gesture may start only in scroll state 0, can move the
 * panel to state 4, and calls onPinchIn or onPinchOut when one event's scale change is strong
 * enough.
 */
package miui.mihome.widget;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScreenView panel;

    ScaleListener(ScreenView screenView) {
        this.panel = screenView;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return this.panel.scrollState == 0;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
        // The end of a scale gesture calls cancelTouch on the panel.
        this.panel.cancelTouch();
    }

    public boolean onScale(ScaleGestureDetector detector) {
        boolean consumedByDrag = true;

        float deltaScale = detector.getScaleFactor();

        if (panel.scrollState == 0) {
            // Moves to state 4 once the gesture is older than 200 ms or its scale leaves the band
            // 0.95 to 1.0526316, the reciprocal of 0.95.
            if (detector.getTimeDelta() > 200 || deltaScale < 0.95f || deltaScale > 1.0526316f)
                panel.setScrollState(null, 4);
        }

        // A factor below 0.8 or above 1.2 triggers a pinch and returns true; in between it returns
        // false, so ScaleGestureDetector keeps accumulating the factor and a slow pinch can still
        // reach a threshold.
        if (deltaScale < 0.8f) {
            panel.onPinchIn(detector);
        } else if (deltaScale > 1.2f) {
            panel.onPinchOut(detector);
        } else {
            consumedByDrag = false;
        }

        return consumedByDrag;

    }

}
