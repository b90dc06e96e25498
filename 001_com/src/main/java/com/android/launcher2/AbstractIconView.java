/*
 * Base FrameLayout for home-screen icons that shows an icon image, a title, a message badge and an
 * optional tile image, and paints a shadow behind its children, or a reflection while a folder is
 * open. onFinishInflate looks up the child views, so it must run before any setter touches them.
 * On each draw pass, dispatchDraw arms needsDrawCache. The first drawChild call then paints the
 * reflection and the shadow bitmap, which lives in static fields shared by all instances: the
 * first icon that needs it builds it, and later icons reuse it until setFrame sees a resize or
 * shadows are turned off. Badge state goes in through store and comes back through getKey,
 * getValue, getBytes and isAvailable, while taps reach the click listener from onTouchEvent.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.gadget.GadgetInfo;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

public abstract class AbstractIconView extends FrameLayout implements DataStore, ScreenItem, OffsetProvider {
    
    public static int DEFAULT_ICON_STATE = 2;
    /**
     * Shadow bitmap shared across instances: drawShadowOrReflection builds it once and later icons
     * draw it as is, so it only fits views of the size it was built for. setFrame drops it on a
     * resize, and drawChild recycles it when shadows are disabled.
     */
    private static Bitmap sCachedShadow = null;
    /**
     * Counterpart of sCachedShadow used while isFolderOpen is true; drawShadowOrReflection stores
     * it and drawChild recycles it alongside the shadow.
     */
    private static Bitmap sCachedReflection = null;
    /**
     * Created on the first shadow build and kept afterwards, so the blur radius read at that
     * moment stays fixed for later builds.
     */
    private static Paint sShadowPaint = null;
    private static Paint sShadowFillPaint = null;
    /**
     * Reused canvas that is pointed at each new shadow bitmap with setBitmap.
     */
    private static Canvas sShadowCanvas = null;
    /**
     * Scratch rectangle for the icon's bounds while a shadow is built; it is static, so its
     * contents only hold within one draw call.
     */
    private static Rect sTempRect = new Rect();
    /**
     * Source image for the shadow and reflection; only setIconDrawable sets it, and while it is
     * null neither is built.
     */
    private Bitmap iconBitmap;
    
    /** The home screen that the icon belongs to; Launcher sets it as it makes the view. */
    protected Launcher mLauncher;
    /**
     * Looked up in onFinishInflate, so these are null before then.
     */
    protected ImageView mIcon;
    protected FrameLayout iconContainer;
    protected TextView titleView;
    protected ImageView iconTile;
    
    /**
     * Makes drawChild use the reflection cache instead of the shadow cache, and lets
     * drawReflection draw.
     */
    private boolean folderOpen;
    private View titleContainer;
    private TextView messageView;
    /**
     * Last byte array given to store; setMessageIcon compares it by reference to skip decoding the
     * same array again.
     */
    private byte[] messageIconBytes;
    /**
     * Written by setTouchEnabled and returned by isAnimating.
     */
    private boolean dragEnabled;
    /**
     * Written by setDragEnabled and returned by isInvalidated.
     */
    private boolean selectedFlag;
    /**
     * Color tinted over the content already drawn, just before the title container is drawn, while
     * hoverFlag is set.
     */
    private int maskColor;
    private OnViewAnimatedListener itemDragListener;
    private OnItemLoadedListener clickListener;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_CANCEL; a click fires on ACTION_UP only while it is
     * set.
     */
    private boolean pressedFlag;
    /**
     * True while the view is pressed or focused in a focused window, as computed in
     * drawableStateChanged; setHoverFlag can also set it without a redraw.
     */
    private boolean hoverFlag;
    /**
     * Badge scale factors computed in the constructor and applied in store on Honeycomb and later.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Background name from the last store call; isAvailable is true only when this is null and the
     * badge text is empty.
     */
    private String messageBackgroundName;
    /**
     * When true, drawChild skips the title container.
     */
    private boolean titleHidden;
    /**
     * Only stored and returned here.
     */
    private boolean titleDimmed;
    /**
     * Every dispatchDraw sets it and the first drawChild clears it, so the shadow work runs once
     * per pass, beneath the first child.
     */
    private boolean needsDrawCache = false;
    /**
     * Last bitmap returned by getDrawingCache.
     */
    private Bitmap drawingCache = null;
    
    public AbstractIconView(Context context, AttributeSet set) {
        super(context, set);
        this.iconBitmap = null;
        this.folderOpen = false;
        this.dragEnabled = false;
        this.selectedFlag = false;
        this.hoverFlag = false;
        this.needsDrawCache = false;
        this.drawingCache = null;
        Resources resources = this.getResources();
        // Hardware layer on Honeycomb and later, except on the one device excluded here;
        // otherwise the drawing cache is used instead.
        if (SdkUtils.isHoneycombOrLaterCompat() && !DeviceUtils.isLenovoA820t()) {
            this.setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            this.setDrawingCacheEnabled(true);
        }
        this.maskColor = resources.getColor(R.color.folder_foreground_mask);
        // Ratio of the actual cell size to the cell size in resources. For example, a 180 px cell
        // against a 160 px resource value gives 1.125, so the badge is drawn 12.5 percent larger.
        this.scaleX = (float)CellUtils.getCellWidthPx() / (float)this.getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
        this.scaleY = (float)CellUtils.getCellHeightPx() / (float)this.getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
    }
    
    @Override
    protected void onFinishInflate() {
        // The layout must contain these ids; only iconTile is later checked for null (in
        // setMessageIcon), so any other missing view fails on first use, titleView right below.
        this.iconContainer = (FrameLayout)this.findViewById(R.id.icon_container);
        this.iconTile = (ImageView)this.findViewById(R.id.icon_tile);
        this.mIcon = (ImageView)this.findViewById(R.id.icon_icon);
        this.messageView = (TextView)this.findViewById(R.id.icon_msg);
        this.titleView = (TextView)this.findViewById(R.id.icon_title);
        this.titleContainer = this.findViewById(R.id.icon_title_container);
        this.titleView.setTextColor(this.mContext.getResources().getColor(R.color.icon_title_text));
        // Screens below 320 dpi get a 1 px vertical title shadow offset and denser ones get 3.8
        // px; the density comes from the system resources, not from this view's context.
        if (Resources.getSystem().getDisplayMetrics().densityDpi < 320) {
            this.titleView.setShadowLayer(2.0f, 0.0f, 1.0f, this.mContext.getResources().getColor(R.color.icon_title_text_shadow));
        } else {
            this.titleView.setShadowLayer(2.0f, 0.0f, 3.8f, this.mContext.getResources().getColor(R.color.icon_title_text_shadow));
        }
    }
    
    /**
     * Draws the shared shadow bitmap at 0,0, or the reflection bitmap while a folder is open. When
     * bitmap is null and both sizes are positive, a new width by height bitmap is built from the blurred
     * alpha of iconBitmap and drawn with a shadow layer where the icon sits. Folder icons never
     * build one. The result is cached for the next icon to reuse.
     */
    private void drawShadowOrReflection(Canvas canvas, Bitmap bitmap, int width, int height) {
        if (this.iconBitmap != null && bitmap == null && width > 0 && height > 0 && !(this instanceof FolderIcon)) {
            // One dimension serves as the blur radius, the shadow-layer radius and the vertical
            // shadow offset.
            float dimension = this.getContext().getResources().getDimension(R.dimen.icon_shadow_size);
            if (AbstractIconView.sShadowPaint == null) {
                AbstractIconView.sShadowPaint = new Paint();
                AbstractIconView.sShadowPaint.setMaskFilter(new BlurMaskFilter(dimension, BlurMaskFilter.Blur.INNER));
            }
            // Alpha mask of the icon with its edges blurred inward by sShadowPaint; the shadow
            // layer of sShadowFillPaint is what makes it visible.
            Bitmap extractAlpha = this.iconBitmap.extractAlpha(AbstractIconView.sShadowPaint, (int[])null);
            if (AbstractIconView.sShadowFillPaint == null) {
                (AbstractIconView.sShadowFillPaint = new Paint()).setColor(0);
                AbstractIconView.sShadowFillPaint.setShadowLayer(dimension, 1.0f, dimension, this.getContext().getResources().getColor(R.color.icon_shadow));
            }
            if (AbstractIconView.sShadowCanvas == null) {
                AbstractIconView.sShadowCanvas = new Canvas();
            }
            // Sized to the whole view so drawChild can draw it at 0,0; because the fill is
            // invisible, the bitmap holds only the shadow.
            bitmap = Bitmap.createBitmap(width, height, extractAlpha.getConfig());
            AbstractIconView.sShadowCanvas.setBitmap(bitmap);
            // For PresetAppIcon the horizontal position comes from mIcon's parent instead of mIcon
            // itself; the vertical position and the size still come from mIcon.
            if (this instanceof PresetAppIcon) {
                AbstractIconView.sTempRect.left = this.iconContainer.getLeft() + (((FrameLayout)this.mIcon.getParent()).getLeft() + 0);
            } else {
                AbstractIconView.sTempRect.left = this.iconContainer.getLeft() + this.mIcon.getLeft();
            }
            AbstractIconView.sTempRect.top = this.iconContainer.getTop() + this.mIcon.getTop();
            AbstractIconView.sTempRect.right = AbstractIconView.sTempRect.left + this.mIcon.getWidth();
            AbstractIconView.sTempRect.bottom = AbstractIconView.sTempRect.top + this.mIcon.getHeight();
            AbstractIconView.sShadowCanvas.drawBitmap(extractAlpha, null, AbstractIconView.sTempRect, AbstractIconView.sShadowFillPaint);
        }
        // A cached bitmap passed in skips the build above and is drawn directly; whichever bitmap
        // was drawn is stored for the next icon.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // While a folder is open the bitmap goes to the reflection cache and the shadow cache
            // is left untouched.
            if (this.isFolderOpen()) {
                AbstractIconView.sCachedReflection = bitmap;
                return;
            }
            AbstractIconView.sCachedShadow = bitmap;
        }
    }
    
    /**
     * Draws a vertically flipped, faded copy of iconBitmap below the icon, only while a folder is
     * open and mIcon has a size. Unlike the shadow, the bitmap is created anew on every call and
     * not cached.
     */
    private void drawReflection(Canvas canvas) {
        if (this.isFolderOpen() && this.iconBitmap != null && this.mIcon.getWidth() > 0 && this.mIcon.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(this.mIcon.getWidth(), this.mIcon.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            // The negative vertical scale flips the image, and both scales map the bitmap onto
            // mIcon's size, pivoting on the bitmap's center. For example, a 96 px bitmap in a 120
            // px view scales by 1.25 and -1.25.
            matrix.setScale((float)this.mIcon.getWidth() / this.iconBitmap.getWidth(), (float)-this.mIcon.getHeight() / this.iconBitmap.getHeight(), this.iconBitmap.getWidth() / 2.0f, this.iconBitmap.getHeight() / 2.0f);
            canvas2.drawBitmap(this.iconBitmap, matrix, null);
            Paint paint = new Paint();
            // Top edge of the reflection: mIcon's bottom plus the reflection gap.
            int n = (int)(this.mIcon.getBottom() + this.getContext().getResources().getDimension(R.dimen.icon_reflection_gap));
            // The gradient spans the reflection's height, the view height minus that top edge,
            // starting from the reflection color at its top.
            paint.setShader((Shader)new LinearGradient(0.0f, 0.0f, 0.0f, (float)(this.getHeight() - n), this.getContext().getResources().getColor(R.color.icon_reflection_level), 16777215, Shader.TileMode.CLAMP));
            // DST_IN keeps the flipped pixels scaled by the gradient's alpha, so the copy fades
            // out downward.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas2.drawRect(0.0f, 0.0f, (float)this.mIcon.getWidth(), (float)this.mIcon.getHeight(), paint);
            // Only the top rows of the flipped copy, as many as fit between n and the view's
            // bottom, are drawn into that space. The left edge centers iconBitmap's width, so a
            // 160 px view with a 96 px bitmap starts at 32.
            canvas.drawBitmap(bitmap, new Rect(0, 0, this.mIcon.getWidth(), this.getHeight() - n), new Rect((this.getWidth() - this.iconBitmap.getWidth()) / 2, (int)(this.mIcon.getBottom() + this.getContext().getResources().getDimension(R.dimen.icon_reflection_gap)), this.mIcon.getWidth() + (this.getWidth() - this.iconBitmap.getWidth()) / 2, this.getHeight()), null);
        }
    }
    
    /**
     * Shortcut for store with no background name and no tile bytes, so a changed text gets the
     * default badge background and any tile is cleared.
     */
    public void setMessage(String message) {
        this.store(message, null, null);
    }
    
    @Override
    public void store(String message, String backgroundName, byte[] array) {
        CharSequence text = this.messageView.getText();
        // Nothing changes when the text is unchanged or when both old and new are empty. For
        // example, old "" and new null compare unequal, but both are empty, so the badge is left
        // as is.
        if (!TextUtils.equals(text, message) && (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(message))) {
            // Clearing also nulls messageBackgroundName, which makes isAvailable true again.
            if (TextUtils.isEmpty(message)) {
                this.messageView.setText(null);
                this.messageView.setVisibility(INVISIBLE);
                this.messageBackgroundName = null;
            } else {
                // A background is only applied when the text changes; a new background name with
                // the same text is ignored.
                this.setNotificationBackground(backgroundName);
                this.messageView.setVisibility(VISIBLE);
                this.messageView.setText(message);
                // Scales the badge to the cell size, around the pivot set in onLayout.
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    this.messageView.setScaleX(this.scaleX);
                    this.messageView.setScaleY(this.scaleY);
                }
            }
        }
        // Runs even when the text is unchanged, and it must come before messageIconBytes is
        // updated, because setMessageIcon compares against the old array.
        this.setMessageIcon(array);
        this.messageIconBytes = array;
    }
    
    /**
     * Returns null when name is null or when the package or resource cannot be found.
     */
    private Drawable loadNotificationDrawable(String name) {
        Drawable drawable = null;
        if (name != null) {
            try {
                // getIdentifier with a null type and package only resolves a fully qualified
                // resource name, and the package part of that name selects whose resources are
                // searched.
                Resources resourcesForApplication = this.mContext.getPackageManager().getResourcesForApplication(this.getPackageName(name));
                drawable = resourcesForApplication.getDrawable(resourcesForApplication.getIdentifier(name, null, null));
            } catch (Resources.NotFoundException ex) {} catch (PackageManager.NameNotFoundException ex2) {}
        }
        return drawable;
    }
    
    /**
     * The requested name is stored even when its drawable cannot be loaded and the default
     * background is shown, so getValue returns what was asked for, not what is displayed.
     */
    private void setNotificationBackground(String messageBackgroundName) {
        Drawable loadNotificationDrawable = this.loadNotificationDrawable(messageBackgroundName);
        if (loadNotificationDrawable != null) {
            // setBackground is used on Jelly Bean and later, and setBackgroundDrawable on older
            // versions.
            if (SdkUtils.isJellyBeanOrLater()) {
                this.messageView.setBackground(loadNotificationDrawable);
                this.messageBackgroundName = messageBackgroundName;
                return;
            }
            this.messageView.setBackgroundDrawable(loadNotificationDrawable);
            this.messageBackgroundName = messageBackgroundName;
            return;
        }
        this.messageView.setBackgroundResource(R.drawable.icon_notification_bg);
        this.messageBackgroundName = messageBackgroundName;
    }
    
    /**
     * Only a different array reference triggers work: the same array is skipped, while a new array
     * with equal bytes is decoded again. A null array empties and hides the tile, and views
     * without an icon_tile view ignore all of this.
     */
    private void setMessageIcon(byte[] array) {
        if (this.messageIconBytes != array && this.iconTile != null) {
            if (array != null) {
                // decodeByteArray returns null for bytes it cannot decode, which leaves the tile
                // visible but empty.
                Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
                this.iconTile.setImageBitmap(bitmap);
                this.iconTile.setVisibility(VISIBLE);
                return;
            }
            this.iconTile.setImageBitmap(null);
            this.iconTile.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * name must contain the separator character; if indexOf returns -1, substring throws
     * StringIndexOutOfBoundsException.
     */
    private String getPackageName(String name) {
        return name.substring(0, name.indexOf(58));
    }
    
    /**
     * Returns the badge text while the badge is occupied (isAvailable false), which can be empty
     * when only a background name is set; otherwise returns null.
     */
    @Override
    public String getKey() {
        String string = null;
        if (!this.isAvailable()) {
            string = this.messageView.getText().toString();
        }
        return string;
    }
    
    @Override
    public String getValue() {
        return this.messageBackgroundName;
    }
    
    @Override
    public byte[] getBytes() {
        return this.messageIconBytes;
    }
    
    /**
     * A background name alone, with no text, still counts as occupied.
     */
    @Override
    public boolean isAvailable() {
        return this.messageView.getText().length() == 0 && this.messageBackgroundName == null;
    }
    
    public void setClickListener(OnItemLoadedListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A click is reported on ACTION_UP if a DOWN was seen and isPointInside accepts the point;
        // CANCEL clears the press. The event always goes on to the superclass.
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.pressedFlag = true;
            break;

        case MotionEvent.ACTION_UP:
            int x = (int)motionEvent.getX();
            int y = (int)motionEvent.getY();
            // Coordinates are relative to this view, and the cast to int drops the fraction before
            // the bounds check.
            if (this.pressedFlag && this.isPointInside((float)x, (float)y) && this.clickListener != null) {
                this.clickListener.onItemLoaded(this);
            }
            break;
            
        case MotionEvent.ACTION_CANCEL:
            this.pressedFlag = false;
            break;
        
        }
        // super.onTouchEvent still handles the pressed state, and its return value decides whether
        // the event is consumed.
        return super.onTouchEvent(motionEvent);
    }
    
    /**
     * Half-open bounds in this view's own coordinates: for a 160 px wide view, x from 0 up to but
     * not including 160 counts as inside.
     */
    private boolean isPointInside(float x, float y) {
        return x >= 0.0f && x < this.mRight - this.mLeft && y >= 0.0f && y < this.mBottom - this.mTop;
    }
    
    @Override
    protected void drawableStateChanged() {
        int[] drawableState = this.getDrawableState();
        boolean hoverFlag;
        if (StateSet.stateSetMatches(View.PRESSED_STATE_SET, drawableState) || StateSet.stateSetMatches(View.FOCUSED_WINDOW_FOCUSED_STATE_SET, drawableState)) {
            hoverFlag = true;
        } else {
            hoverFlag = false;
        }
        // Invalidates only when the flag flips, so drawChild repaints the title tint when the
        // press or focus changes.
        if (this.hoverFlag != hoverFlag) {
            this.hoverFlag = hoverFlag;
            this.invalidate();
        }
        super.drawableStateChanged();
    }
    
    /**
     * Unlike drawableStateChanged, this does not invalidate; the new value shows on the next
     * redraw.
     */
    public void setHoverFlag(boolean hoverFlag) {
        this.hoverFlag = hoverFlag;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Arms the once-per-pass shadow drawing before the children are drawn.
        this.needsDrawCache = true;
        super.dispatchDraw(canvas);
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View view, long drawingTime) {
        boolean b = false;
        canvas.save();
        if (this.needsDrawCache) {
            Object tag = this.getTag();
            boolean drawsShadow;
            // drawsShadow is false for ItemInfo tags whose CT() is true and for gadgets; those get no
            // shadow or reflection.
            if (!(tag != null && tag instanceof ItemInfo && ((ItemInfo)tag).CT()) && !(tag instanceof GadgetInfo)) {
                drawsShadow = true;
            } else {
                drawsShadow = false;
            }
            // Turning shadows off recycles the shared bitmaps for every icon; they are nulled, so
            // they are rebuilt once shadows come back on.
            if (Launcher.isIconShadowEnabled()) {
                if (drawsShadow) {
                    // The fresh reflection is drawn first, then the cached shadow or reflection
                    // bitmap, which is built here if the cache is empty.
                    this.drawReflection(canvas);
                    Bitmap bitmap;
                    if (this.isFolderOpen()) {
                        bitmap = AbstractIconView.sCachedReflection;
                    } else {
                        bitmap = AbstractIconView.sCachedShadow;
                    }
                    this.drawShadowOrReflection(canvas, bitmap, this.getMeasuredWidth(), this.getMeasuredHeight());
                }
            } else {
                if (AbstractIconView.sCachedShadow != null) {
                    AbstractIconView.sCachedShadow.recycle();
                    AbstractIconView.sCachedShadow = null;
                }
                if (AbstractIconView.sCachedReflection != null) {
                    AbstractIconView.sCachedReflection.recycle();
                    AbstractIconView.sCachedReflection = null;
                }
            }
            // Cleared so the remaining children of this pass do not paint the shadow again.
            this.needsDrawCache = false;
        }
        if (this.hoverFlag && view == this.titleContainer) {
            // SRC_ATOP tints only the pixels already drawn and keeps their alpha; it happens right
            // before the title container is drawn.
            canvas.drawColor(this.maskColor, PorterDuff.Mode.SRC_ATOP);
        }
        canvas.restore();
        // A hidden title container is not drawn and the method returns false for it.
        if (!this.titleHidden || view != this.titleContainer) {
            b = super.drawChild(canvas, view, drawingTime);
        }
        return b;
    }
    
    /**
     * An explicit bitmap wins, else a BitmapDrawable's bitmap is used; any other drawable keeps
     * the previous iconBitmap.
     */
    public void setIconDrawable(Drawable drawable, Bitmap iconBitmap) {
        this.mIcon.setImageDrawable(drawable);
        if (iconBitmap != null) {
            this.iconBitmap = iconBitmap;
        } else if (drawable instanceof BitmapDrawable) {
            this.iconBitmap = ((BitmapDrawable)drawable).getBitmap();
        }
    }
    
    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public ImageView getIconView() {
        return this.mIcon;
    }
    
    /**
     * Gives mIcon's position inside its parent only, whereas fillOffset adds iconContainer's
     * position.
     */
    public void getOffset(int[] array) {
        array[0] = this.mIcon.getLeft();
        array[1] = this.mIcon.getTop();
    }
    
    public void setTitle(CharSequence text) {
        // The text and content description are set only when the new text differs by equals from
        // the current one.
        if (!this.titleView.getText().equals(text)) {
            this.titleView.setText(text);
            this.setContentDescription(text);
        }
    }
    
    public void setTitleColor(int n) {
        this.titleView.setTextColor(n);
    }
    
    public void setTitlePaddingBottom(final int n) {
        this.titleContainer.setPadding(this.titleContainer.getPaddingLeft(), this.titleContainer.getPaddingTop(), this.titleContainer.getPaddingRight(), n);
    }
    
    public boolean isFolderOpen() {
        return this.folderOpen;
    }
    
    public void setFolderOpen(boolean folderOpen) {
        if (this.folderOpen != folderOpen) {
            this.folderOpen = folderOpen;
            // Redraws so drawChild switches between the shadow and the reflection.
            this.invalidate();
        }
    }
    
    @Override
    public void setDragEnabled(boolean selectedFlag) {
        this.selectedFlag = selectedFlag;
    }
    
    @Override
    public void setTouchEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }
    
    @Override
    public boolean isAnimating() {
        return this.dragEnabled;
    }
    
    @Override
    public boolean isInvalidated() {
        return this.selectedFlag;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec larger than one cell becomes EXACTLY the cell size. For example, 200 px offered
        // with a 160 px cell measures at exactly 160. Smaller specs pass through unchanged.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(size > CellUtils.getCellWidthPx() ? View.MeasureSpec.makeMeasureSpec(CellUtils.getCellWidthPx(), View.MeasureSpec.EXACTLY) : widthMeasureSpec, size2 > CellUtils.getCellHeightPx() ? View.MeasureSpec.makeMeasureSpec(CellUtils.getCellHeightPx(), View.MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
    
    // Applies the frame directly, bypassing the animated layout in setFrame.
    @Override
    public boolean containsRect(int left, int top, int right, int bottom) {
        return super.setFrame(left, top, right, bottom);
    }
    
    @Override
    protected boolean setFrame(int left, int top, int rght, int btm) {
        // Size before the layout, compared afterwards to detect a resize.
        int width = this.getWidth();
        int height = this.getHeight();
        boolean layoutWithAnimation = LayoutAnimationHelper.layoutWithAnimation(this, left, top, rght, btm);
        // After a resize the shared shadow is dropped, so the next draw rebuilds it at the new
        // size.
        if (layoutWithAnimation && AbstractIconView.sCachedShadow != null && (width != this.getWidth() || height != this.getHeight())) {
            AbstractIconView.sCachedShadow = null;
        }
        return layoutWithAnimation;
    }
    
    /**
     * Reports every point as outside each child, so ViewGroup touch dispatch picks no child target
     * and this view's own onTouchEvent receives the events.
     */
    @Override
    protected boolean isTransformedTouchPointInView(final float x, final float y, final View view, final PointF pointF) {
        return false;
    }
    
    @Override
    public void setItemInfo(OnViewAnimatedListener itemDragListener) {
        this.itemDragListener = itemDragListener;
    }
    
    @Override
    public OnViewAnimatedListener getItemInfo() {
        return this.itemDragListener;
    }
    
    public void setTitleAlpha(float alpha) {
        this.titleContainer.setAlpha(alpha);
    }
    
    /** Where the icon image stands inside this view. */
    public void fillOffset(int[] offset) {
        offset[0] = iconContainer.getLeft() + mIcon.getLeft();
        offset[1] = iconContainer.getTop() + mIcon.getTop();
    }

    public void setTitleHidden(boolean titleHidden) {
        this.titleHidden = titleHidden;
    }
    
    public boolean isTitleHidden() {
        return this.titleHidden;
    }
    
    public void setTitleDimmed(boolean titleDimmed) {
        this.titleDimmed = titleDimmed;
    }
    
    public boolean isTitleDimmed() {
        return this.titleDimmed;
    }
    
    @Override
    public Bitmap getDrawingCache(boolean b) {
        // Keeps the last cache bitmap the superclass returned.
        this.drawingCache = super.getDrawingCache(b);
        return this.drawingCache;
    }
    
    @Override
    public String toString() {
        return this.getClass() + "(" + this.titleView.getText() + ")";
    }
    
    @Override
    public void setAlpha(float alpha) {
        // Ignored below Honeycomb, where View has no setAlpha.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            super.setAlpha(alpha);
        }
    }
    
    @Override
    public void setLayerType(int n, Paint paint) {
        // Same guard; the constructor only calls this on Honeycomb and later.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            super.setLayerType(n, paint);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only while a badge is shown and the scale APIs exist. For example, a right edge of
        // 150 and a width of 40 give a pivot x of 130, with pivot y at 0.
        if (!this.isAvailable() && SdkUtils.isHoneycombOrLaterCompat()) {
            this.messageView.setPivotX(this.messageView.getRight() - this.messageView.getWidth() / 2);
            this.messageView.setPivotY(0.0f);
        }
    }
}
