/*
 * Draws a frame-rate label at a fixed position on a canvas. Callers report the current count
 * through set, and draw renders it.
 */
package miui.mihome.app.screenelement;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;

class FpsDisplay {
    private String mFpsText;
    private TextPaint mPaint = new TextPaint();
    private int mX;
    private int mY;
    private int mFrames;
    private int mLastFrames;

    public FpsDisplay(int color, int textSize, int x, int y) {
        this.mPaint.setColor(color);
        this.mPaint.setTextSize(textSize);
        this.mX = x;
        this.mY = y;
    }

    public FpsDisplay() {
        // Opaque red, size 14, at (10, 10).
        this(Color.RED, 14, 10, 10);
    }

    public void draw(Canvas c) {
        // The label is formatted again only when the count has changed since the last draw. For
        // example, set(60) followed by two draws formats once and reuses the cached text the
        // second time.
        if (this.mFpsText == null || this.mLastFrames != this.mFrames) {
            this.mLastFrames = this.mFrames;
            this.mFpsText = String.format("FPS %d", Integer.valueOf(this.mLastFrames));
        }
        c.drawText(this.mFpsText, this.mX, this.mY, this.mPaint);
    }

    public void set(int frames) {
        this.mFrames = frames;
    }
}
