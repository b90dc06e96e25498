/*
 * Supplies a bitmap element whose image is replaced, on each reset, by a fresh capture sized to
 * the screen's width and height.
 */
package miui.mihome.app.screenelement.elements;

import android.view.Surface;

import miui.mihome.app.screenelement.ScreenContext;

class ScreenshotScreenElement extends BitmapScreenElement{
    public ScreenshotScreenElement(ScreenContext context) {
        super(context);
    }

    @Override
    public void reset() {
        super.reset();
        // capture every layer from 0 up to 109999
        mBitmap = Surface.screenshot(screen.getScreenWidth(), screen.getScreenHeight(), 0, 109999);
    }
}
