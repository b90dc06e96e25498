/*
 * Shows a bitmap behind an optional frame and mask, and lets the user pan, pinch-zoom and
 * double-tap to refit it. Touch events change imageMatrix. Each draw renders the image, mask and
 * frame into an offscreen buffer, then dims the area outside the frame. Matrix values go in and
 * out in frame-local coordinates: adjustMatrixForFrame shifts them by the frame's centering
 * offset. Values set before layout wait in pendingValues until onLayout. composeImage and
 * saveComposedImage turn the current state into a frame-sized bitmap, or a PNG on disk.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.FileUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoFrameView extends View {

	/**
	 * Distance in pixels, along each axis, within which two taps count as the same spot; also the
	 * minimum finger spacing for a pinch.
	 */
	private final static int TAP_PROXIMITY_THRESHOLD = 20;

	/**
	 * Longest gap in milliseconds between the previous down and this up for the pair to count as a
	 * double tap.
	 */
	private final static long MULTI_TAP_THRESHOLD = 500;

	/**
	 * Reuses the 20-pixel threshold as the smallest length, in pixels, that the image's shorter
	 * side may be zoomed down to.
	 */
	private final static float MINIMUM_SCALE = TAP_PROXIMITY_THRESHOLD;

	private final static int TOUCH_MODE_IDLE = 0x00;

	private final static int TOUCH_MODE_PAN = 0x01;

	private final static int TOUCH_MODE_ZOOM = 0x02;

	// Track movement
	private final PointF downPoint = new PointF();

	private final PointF lastPoint = new PointF();

	private final PointF midPoint = new PointF();

	private int mMode = TOUCH_MODE_IDLE;

	/**
	 * Finger distance at the previous pinch step, so each move scales by the change since that
	 * step.
	 */
	private float pinchSpacing = TAP_PROXIMITY_THRESHOLD;

	private final PointF lastTapPoint = new PointF();

	private long lastEventTime = 0;

	/**
	 * Starts at -1 so that isDoubleTap cannot fire before two downs have been seen.
	 */
	private long lastTapTime = -1;

	private boolean fitOnSet = true;

	private final Matrix imageMatrix = new Matrix();

	private int rotation = 0;

	/**
	 * Copy of values given before the view had a width; onLayout applies it instead of fitting.
	 */
	private float[] pendingValues = null;

	/**
	 * Scratch array shared by getScale, setMatrixValues, onLayout and composeImage; its contents
	 * are only valid right after each writer.
	 */
	private final float[] matrixValues = new float[9];

	/**
	 * Scratch matrix used by getScale to undo rotation and by composeImage to hold the frame-local
	 * transform.
	 */
	private final Matrix rotatedMatrix = new Matrix();

	private Bitmap image = null;

	private Bitmap frame = null;

	/**
	 * Processed copy of the mask used for on-screen drawing; rawFrame keeps the bitmap as passed
	 * in and is what composeImage uses.
	 */
	private Bitmap frameMask = null;

	private Bitmap rawFrame = null;

	private float minScale = 0.1f;

	private Paint maskPaint = new Paint();

	private Paint outsidePaint = new Paint();

	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG);

	/**
	 * Offscreen bitmap the size of the view, rebuilt whenever the view size changes.
	 */
	private Bitmap buffer = null;

	private PhotoFrameViewListener listener;

	public PhotoFrameView(Context context) {
		this(context, null);
	}

	public PhotoFrameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public PhotoFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// DST_IN keeps destination pixels only where the mask has alpha, so the image is cut to
		// the mask's shape.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// DST_OUT with alpha 175 removes about 69% of the destination's alpha, which dims the area
		// outside the frame rather than erasing it.
		outsidePaint.setAlpha(175);
		outsidePaint
				.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	public void setImageBitmap(Bitmap bmp) {
		setImage(bmp, 0);
	}

	public void setFrameBitmap(Bitmap bmp) {
		frame = bmp;
		invalidate();
	}

	/**
	 * Keeps the mask unchanged as rawFrame and builds frameMask from a pixel copy. Pixels that are
	 * not fully transparent stay as they are. Fully transparent pixels become black with alpha
	 * 0x50, so under DST_IN the image still shows faintly outside the mask. A null mask clears
	 * both fields without invalidating.
	 */
	public void applyFrameMask(Bitmap mask) {

		rawFrame = mask;
		if (mask == null) {
			frameMask = null;
			return;
		}

		int width = mask.getWidth();
		int height = mask.getHeight();

		int[] pixels = new int[width * height];

		mask.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int i = 0; i < pixels.length; i++) {
			// Leave everything that's not transparent alone.
			if ((pixels[i] & 0xFF000000) != 0) {
				continue;
			}

			// Clear the pixel.
			pixels[i] = 0x00000000;

			// Then give it a partial alpha.
			pixels[i] |= 0x50000000;
		}

		frameMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(frameMask);

		c.setDrawFilter(drawFilter);

		// The true argument tells the canvas the pixel array carries alpha, so the 0x50 values
		// survive.
		c.drawBitmap(pixels, 0, width, 0, 0, width, height, true, null);

		invalidate();
	}

	/**
	 * The caller must not draw with or reuse any of these bitmaps afterwards, including ones it
	 * passed in; the view stays usable only after new bitmaps are set.
	 */
	public void recycleBitmaps() {
		if (frameMask != null) {
			frameMask.recycle();
			frameMask = null;
		}

		if (rawFrame != null) {
			rawFrame.recycle();
			rawFrame = null;
		}

		if (frame != null) {
			frame.recycle();
			frame = null;
		}

		if (image != null) {
			image.recycle();
			image = null;
		}
		
		System.gc();		
	}

	/**
	 * Expects at least nine frame-local values. Before layout, getWidth() is 0, so the frame
	 * offset cannot be known and the values are deferred. After layout, they are shifted into view
	 * coordinates at once.
	 */
	public void setMatrixValues(float[] values) {
		if (getWidth() == 0) {
			pendingValues = new float[9];
			System.arraycopy(values, 0, pendingValues, 0, 9);
		} else {
			pendingValues = null;
			System.arraycopy(values, 0, matrixValues, 0, 9);
			adjustMatrixForFrame(matrixValues, true);

			imageMatrix.setValues(matrixValues);
			invalidate();
		}
	}

	/**
	 * Gives the inverse of setMatrixValues: it shifts view coordinates back into frame-local ones.
	 */
	public void getMatrixValues(float[] fillMe) {
		imageMatrix.getValues(fillMe);
		adjustMatrixForFrame(fillMe, false);
	}

	public void refitImage() {
		if (image != null) {
			fitImageToView();
			invalidate();
		}
	}

	public int getRotationDegrees() {
		return rotation;
	}

	private boolean isUnrotated() {
		// Treats 90 and 270 as rotated, so getFitScale swaps the image's width and height. A
		// negative rotation such as -90 also counts as rotated.
		return ((rotation % 180) == 0);
	}

	public void setRotationDegrees(int degrees, boolean fit) {
		// The rotation only reaches imageMatrix through fitImageToView, so with fit false it waits
		// for the next refit.
		rotation = degrees % 360;

		if (fit) {
			fitImageToView();
			invalidate();
		}
	}

	/**
	 * Expects image to be set. It returns the larger of the two axis ratios, so the image covers
	 * the frame, or the view when there is no frame. Example: a 300x200 frame and a 600x800 image
	 * give max(0.5, 0.25) = 0.5, so the width matches and the height overflows.
	 */
	public float getFitScale() {
		int vWidth = getWidth();
		int vHeight = getHeight();

		float wid, hei;

		if (frame != null) {
			wid = frame.getWidth();
			hei = frame.getHeight();
		} else {
			wid = vWidth;
			hei = vHeight;
		}

		if (isUnrotated()) {
			return Math.max(wid / image.getWidth(), hei / image.getHeight());
		} else {
			return Math.max(wid / image.getHeight(), hei / image.getWidth());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			// The previous down becomes the last tap before this down is recorded. isDoubleTap on
			// the coming up then compares against the earlier down's time and place.
			lastTapPoint.set(downPoint.x, downPoint.y);

			lastTapTime = lastEventTime;
			lastEventTime = event.getEventTime();

			downPoint.set(event.getX(), event.getY());
			lastPoint.set(event.getX(), event.getY());

			mMode = TOUCH_MODE_PAN;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			pinchSpacing = getPinchSpacing(event);

			// A pinch starts only if the fingers are more than 20 pixels apart. Otherwise the mode
			// stays PAN, and the first finger's moves keep panning.
			if (pinchSpacing > TAP_PROXIMITY_THRESHOLD) {
				computeMidpoint(midPoint, event);
				mMode = TOUCH_MODE_ZOOM;
			}
			break;

		case MotionEvent.ACTION_UP:
			mMode = TOUCH_MODE_IDLE;
			if (isDoubleTap(event)) {
				refitImage();
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mMode = TOUCH_MODE_IDLE;
			break;

		case MotionEvent.ACTION_MOVE:

			if (mMode == TOUCH_MODE_PAN) {
				float dx = event.getX() - lastPoint.x;
				float dy = event.getY() - lastPoint.y;

				lastPoint.set(event.getX(), event.getY());

				RectF r = getImageBounds();
				if (r != null) {

					// Clamps each step so the image can at most touch the opposite edge and never
					// fully leaves the view. Example: bottom at 10 and dy -30 gives dy -10, which
					// leaves the bottom at 0.
					if (dy < 0 && r.bottom + dy < 0) {
						dy = -r.bottom;
					} else if (dy > 0 && r.top + dy > getHeight()) {
						dy = getHeight() - r.top;
					}

					if (dx < 0 && r.right + dx < 0) {
						dx = -r.right;
					} else if (dx > 0 && r.left + dx > getWidth()) {
						dx = getWidth() - r.left;
					}

					panBy(dx, dy);
				}
			} else if (mMode == TOUCH_MODE_ZOOM) {
				// Compares a view-local x with the view's own width.
				if (event.getX() > getWidth() || event.getX() < 0) {
					break;
				}

				float spacing = getPinchSpacing(event);

				if (spacing > TAP_PROXIMITY_THRESHOLD) {
					// Example: fingers moving from 100 to 120 pixels apart give a scale of 1.2.
					// Storing the new spacing makes the next move relative to 120.
					float scale = (spacing / pinchSpacing);
					pinchSpacing = spacing;
					float newScale = getScale() * scale;

					// minScale comes from computeMinScale, so the shorter side cannot shrink below
					// about 20 pixels.
					if (newScale < minScale) {
						newScale = minScale;
					}

					zoomTo(newScale, midPoint.x, midPoint.y);
				}
			}
			break;

		default:
			break;
		}

		return true;
	}

	private boolean isDoubleTap(MotionEvent event) {
		// The time is measured from the previous down to this up, and the place from that down to
		// this up's position.
		return lastTapTime > 0
				&& (event.getEventTime() - lastTapTime < MULTI_TAP_THRESHOLD)
				&& Math.abs(event.getX() - lastTapPoint.x) < TAP_PROXIMITY_THRESHOLD
				&& Math.abs(event.getY() - lastTapPoint.y) < TAP_PROXIMITY_THRESHOLD;
	}

	private void panBy(float dx, float dy) {
		imageMatrix.postTranslate(dx, dy);
		invalidate();
	}

	/**
	 * Reads pointer indices 0 and 1, so it is only valid when at least two pointers are down.
	 */
	private static float getPinchSpacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);

		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	private static void computeMidpoint(PointF point, MotionEvent event) {
		final float x = (event.getX(0) + event.getX(1)) / 2;
		final float y = (event.getY(0) + event.getY(1)) / 2;

		point.set(x, y);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Without pending values, each layout change refits the image and discards any pan or
		// zoom.
		if (changed) {
			if (pendingValues == null) {
				fitImageToView();
			} else {
				System.arraycopy(pendingValues, 0, matrixValues, 0, 9);
				adjustMatrixForFrame(matrixValues, true);

				imageMatrix.setValues(matrixValues);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Lets the listener react once the new size is known, for example to re-read matrix
        // values.
        if (listener!=null) listener.onPhotoFrameUpdated(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.setDrawFilter(drawFilter);

		// The whole scene is rebuilt into the buffer on every draw and then copied in one call.
		renderBuffer();

		canvas.drawBitmap(buffer, 0, 0, null);
	}

	/**
	 * The stickiness argument is passed through but not read further down.
	 */
	private void setImage(Bitmap bm, int stickiness) {
		if (bm != null) {
			storeImage(bm, bm.getWidth(), bm.getHeight(), stickiness);
		} else {
			storeImage(bm, 0, 0, stickiness);
		}
	}

	private void storeImage(Bitmap bm, int intrinsicWidth, int intrinsicHeight,
			int stickiness) {
		this.image = bm;

		// Only recomputes the zoom limit; the matrix is not refit, so a new image keeps the old
		// transform until refitImage or a layout change.
		if (fitOnSet) {
			computeMinScale();
		}

		invalidate();
	}

	/**
	 * Maps the image rectangle through the matrix, then moves the left and top edges inward by the
	 * frame's centering offset. The right and bottom edges move by the same amount in the opposite
	 * direction.
	 */
	private RectF getImageBounds() {
		if (image == null) {
			return null;
		}

		RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
		imageMatrix.mapRect(bounds);

		if (frame != null) {
			int leftDiff = (getWidth() - frame.getWidth()) / 2;

			bounds.left += leftDiff;
			bounds.right -= leftDiff;

			int topDiff = (getHeight() - frame.getHeight()) / 2;

			bounds.top += topDiff;
			bounds.bottom -= topDiff;

		}

		return bounds;
	}

	private float getScale() {

		Matrix m;

		// Rotating back by 360 - rotation removes the rotation, so MSCALE_X holds the true scale.
		// For 90 degrees, MSCALE_X of the rotated matrix would be 0.
		if (rotation != 0) {
			rotatedMatrix.set(imageMatrix);
			m = rotatedMatrix;
			m.postRotate(360 - rotation);
		} else {
			m = imageMatrix;
		}

		m.getValues(matrixValues);

		return matrixValues[Matrix.MSCALE_X];
	}

	private void fitImageToView() {
		if (image == null) {
			return;
		}

		float imgWidth = image.getWidth();
		float imgHeight = image.getHeight();

		imageMatrix.reset();

		if (rotation != 0) {
			// Rotation is about the image centre. Scaling and centering then act on the image's
			// unrotated size.
			imageMatrix.postRotate(rotation, imgWidth / 2, imgHeight / 2);
		}

		float fitScale = getFitScale();

		imageMatrix.postScale(fitScale, fitScale);

		int vWidth = getWidth();
		int vHeight = getHeight();

		// Center the image
		float redundantXSpace = vWidth - (fitScale * imgWidth);
		float redundantYSpace = vHeight - (fitScale * imgHeight);
		imageMatrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2);
	}

	private void computeMinScale() {
		float min = 1.0f;

		if (image != null) {
			int smallest;
			if (image.getWidth() < image.getHeight()) {
				smallest = image.getWidth();
			} else {
				smallest = image.getHeight();
			}

			// Example: a 400x1000 image has a shorter side of 400, so min = 20/400 = 0.05. An
			// image with a side of 20 pixels or less keeps a minimum of 1.
			if (smallest > MINIMUM_SCALE) {
				min = MINIMUM_SCALE / smallest;
			}
		}

		minScale = min;
	}

	private void zoomTo(float scale, float centerX, float centerY) {
		float oldScale = getScale();

		// Converts the absolute target into a relative factor. Example: 0.6 wanted at a current
		// 0.5 gives a post-scale of 1.2 about the pinch midpoint.
		float nextScale = scale / oldScale;

		imageMatrix.postScale(nextScale, nextScale, centerX, centerY);

		// With both flags false no shift is computed, so this only redraws.
		clampToBounds(false, false);
	}

	/**
	 * On each enabled axis it centres an image smaller than the view. Otherwise it pulls a gap at
	 * the leading or trailing edge back to the view border.
	 */
	private void clampToBounds(boolean centerHorizontal, boolean centerVertical) {
		if (image == null) {
			invalidate();
			return;
		}

		RectF r = new RectF(0, 0, image.getWidth(), image.getHeight());

		imageMatrix.mapRect(r);

		float deltaX = 0, deltaY = 0;
		float height = r.height();
		float width = r.width();

		if (centerVertical) {
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = ((viewHeight - height) / 2) - r.top;
			} else if (r.top > 0) {
				deltaY = -r.top;
			} else if (r.bottom < viewHeight) {
				deltaY = getHeight() - r.bottom;
			}
		}

		if (centerHorizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = ((viewWidth - width) / 2) - r.left;
			} else if (r.left > 0) {
				deltaX = -r.left;
			} else if (r.right < viewWidth) {
				deltaX = viewWidth - r.right;
			}
		}

		imageMatrix.postTranslate(deltaX, deltaY);
		invalidate();
	}

	/**
	 * The frame is drawn centred in the view, so frame-local and view coordinates differ by half
	 * the size difference. Example: a 400-pixel view and a 300-pixel frame give 50. apply adds it
	 * and otherwise subtracts it. The result is false, with values untouched, before layout.
	 */
	private boolean adjustMatrixForFrame(float[] matrixValues, boolean apply) {

		if (getWidth() == 0) {
			return false;
		}

		if (frame == null) {
			return true;
		}

		Matrix m = new Matrix();
		m.setValues(matrixValues);

		int deltaX = (getWidth() - frame.getWidth()) / 2;
		int deltaY = (getHeight() - frame.getHeight()) / 2;

		if (!apply) {
			deltaX = -deltaX;
			deltaY = -deltaY;
		}

		m.postTranslate(deltaX, deltaY);
		m.getValues(matrixValues);

		return true;
	}

	private void renderBuffer() {

		int viewH = getHeight();
		int viewW = getWidth();

		if (buffer != null) {
			if (buffer.getHeight() != viewH || buffer.getWidth() != viewW) {
				buffer.recycle();
				buffer = Bitmap.createBitmap(viewW, viewH,
						Bitmap.Config.ARGB_8888);
			}
		} else {
			buffer = Bitmap.createBitmap(viewW, viewH,
					Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(buffer);

		canvas.setDrawFilter(drawFilter);

		// CLEAR wipes the reused buffer to transparent, so the last frame's pixels do not show
		// through.
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		Bitmap localImage = image;

		if (localImage != null) {
			canvas.save();

			final Matrix localMatrix = imageMatrix;

			if (localMatrix != null) {
				canvas.concat(localMatrix);
			}

			canvas.drawBitmap(localImage, 0, 0, null);

			canvas.restore();
		}

		int right = getWidth();
		int bottom = getHeight();

		int deltaX = 0, deltaY = 0;
		int deltaW = 0, deltaH = 0;

		if (frameMask != null) {
			deltaX = (right - frameMask.getWidth()) / 2;
			deltaY = (bottom - frameMask.getHeight()) / 2;

			canvas.drawBitmap(frameMask, deltaX, deltaY, maskPaint);

			deltaW = frameMask.getWidth();
			deltaH = frameMask.getHeight();
		}

		if (frame != null) {
			deltaX = (right - frame.getWidth()) / 2;
			deltaY = (bottom - frame.getHeight()) / 2;

			canvas.drawBitmap(frame, deltaX, deltaY, null);

			// Without a mask, use the frame's size.
			if (deltaH <= 0) {
				deltaW = frame.getWidth();
				deltaH = frame.getHeight();
			}
		}

		// Dims only when the frame rectangle lies strictly inside the view on every side. The
		// DIFFERENCE clip keeps the frame area itself undimmed.
		if (deltaX > 0 && deltaY > 0 && deltaX + deltaW < right
				&& deltaY + deltaH < bottom) {
			canvas.clipRect(deltaX, deltaY, deltaX + deltaW, deltaY + deltaH,
					Region.Op.DIFFERENCE);
			canvas.drawRect(0, 0, right, bottom, outsidePaint);
		}
	}

	/**
	 * Returns the absolute path of a PNG written into the app's private directory named dir. It
	 * returns null if an IOException occurs or composeImage gives null. The stream is closed on
	 * every path.
	 */
	public String saveComposedImage(Context ctx, String dir, String filename) {

		String saved = null;

		FileOutputStream fos = null;

		try {
			Bitmap bmp = composeImage();
			if (bmp != null) {
				File outDir = ctx.getDir(dir, Context.MODE_PRIVATE);
				File outFile = new File(outDir, filename);

				fos = new FileOutputStream(outFile);

				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				// The composed bitmap belongs only to this method, so it is recycled once written.
				bmp.recycle();

				int mode = 0644; // -rw-r--r--
				FileUtils.setPermissions(outFile.getAbsolutePath(), mode, -1,
						-1);

				saved = outFile.getAbsolutePath();
			}
		} catch (IOException e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		return saved;
	}

	public Bitmap composeImage() {

		// Moves the current transform into frame-local coordinates, so the output lines up with a
		// frame drawn at the origin.
		this.imageMatrix.getValues(matrixValues);
		this.adjustMatrixForFrame(matrixValues, false);
		this.rotatedMatrix.setValues(matrixValues);

		// Passes rawFrame, the mask as supplied, not the processed frameMask. The faint 0x50 area
		// therefore does not appear in the saved image.
		return composeBitmaps(this.frame, this.rawFrame, this.image,
				this.rotatedMatrix, getHeight(), getWidth());
	}

	/**
	 * The output has the frame's size if there is a frame, and the container size otherwise. The
	 * image is drawn through transform, then cut by the mask with DST_IN, and the frame is laid on
	 * top. The mask and frame are drawn at the origin without scaling.
	 */
	public static Bitmap composeBitmaps(Bitmap frame, Bitmap frameMask,
			Bitmap image, Matrix transform, int containerHeight,
			int containerWidth) {

		Bitmap bmp = Bitmap.createBitmap(frame != null ? frame.getWidth()
				: containerWidth, frame != null ? frame.getHeight()
				: containerHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

		if (image != null) {
			if (transform != null) {
				canvas.drawBitmap(image, transform, null);
			} else {
				canvas.drawBitmap(image, 0, 0, null);
			}
		}

		if (frameMask != null) {
			// Sub-select out part of the image.
			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(frameMask, 0, 0, p);
		}

		if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, null);
		}

		return bmp;
	}
}
