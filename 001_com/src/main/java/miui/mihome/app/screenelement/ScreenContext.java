/*
 * Shared environment for a screen: the application context, resource manager, element factory,
 * variable store, and a Handler for posting work. The constructors chain down to the full one,
 * creating a new ScreenElementFactory, Handler or Variables when none is supplied. A
 * ResourceLoader is wrapped in a ResourceManager built with two fixed durations. invalidate,
 * requestLayout and createFramerateToken go to the listener if one is set, otherwise to the parent
 * context. With neither, they do nothing or return null.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.os.Handler;

import miui.mihome.app.screenelement.data.Variables;
import miui.mihome.app.screenelement.elements.ScreenElementFactory;

public class ScreenContext {
    public final ResourceManager mResourceManager;
    public final Variables mVariables;
    public final Context mContext;
    private ScreenUpdateListener mListener;
    private ScreenContext mParentContext;
    private final Handler mHandler;
    public final ScreenElementFactory mElementFactory;

    public ScreenContext(Context ctx, ResourceManager resourceManager) {
        // new Handler() binds to the calling thread's Looper, so the constructors that create one
        // must run on a thread that has a Looper.
        this(ctx, resourceManager, new ScreenElementFactory(), new Handler());
    }

    public ScreenContext(Context ctx, ResourceLoader loader) {
        this(ctx, loader, new Handler());
    }

    public ScreenContext(Context ctx, ResourceLoader loader, Handler handler) {
        this(ctx, new ResourceManager(loader, 86400000L, 3600000L), new ScreenElementFactory(), handler);
    }

    public ScreenContext(Context ctx, ResourceManager resourceManager, ScreenElementFactory factory) {
        this(ctx, resourceManager, factory, new Handler());
    }

    public ScreenContext(Context ctx, ResourceManager resourceManager, ScreenElementFactory factory, Handler handler) {
        this(ctx, resourceManager, factory, handler, new Variables());
    }

    public ScreenContext(Context ctx, ResourceManager resourceManager, ScreenElementFactory factory, Handler handler, Variables variables) {
        Context applicationContext = ctx.getApplicationContext();
        // The application context is kept when available, falling back to ctx itself when
        // getApplicationContext returns null.
        this.mContext = applicationContext != null ? applicationContext : ctx;
        this.mResourceManager = resourceManager;
        this.mElementFactory = factory;
        this.mHandler = handler;
        this.mVariables = variables;
    }

    public void invalidate() {
        if (this.mListener != null) {
            this.mListener.invalidate();
        } else if (this.mParentContext != null) {
            this.mParentContext.invalidate();
        }
    }

    public void requestLayout() {
        if (this.mListener != null) {
            this.mListener.requestLayout();
        } else if (this.mParentContext != null) {
            this.mParentContext.requestLayout();
        }
    }

    public void setListener(ScreenUpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns null when neither a listener nor a parent context is set, so callers must handle a
     * missing token.
     */
    public FramerateToken createFramerateToken(String name) {
        if (this.mListener != null) {
            return this.mListener.createFramerateToken(name);
        }
        if (this.mParentContext != null) {
            return this.mParentContext.createFramerateToken(name);
        }
        return null;
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return this.mHandler.postDelayed(r, delayMillis);
    }

    public Handler getHandler() {
        return this.mHandler;
    }
}
