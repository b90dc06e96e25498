package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Map;

import miui.mihome.app.screenelement.data.BroadcastVariableBinder;
import miui.mihome.app.screenelement.data.DataLoader;
import miui.mihome.app.screenelement.data.VariableBinder;
import miui.mihome.app.screenelement.data.VariableUpdaterManager;
import miui.mihome.app.screenelement.data.Variables;
import miui.mihome.app.screenelement.elements.ButtonScreenElement;
import miui.mihome.app.screenelement.elements.ButtonScreenElement$ButtonAction;
import miui.mihome.app.screenelement.elements.ElementGroup;
import miui.mihome.app.screenelement.elements.ScreenElement;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * One screen built from a manifest.xml: its elements and variables. The root tag's screenWidth
 * is the width that its coordinates are written for; the screen is scaled to the view's width.
 * Its updater attribute names the variable updaters, e.g. "DateTime,Battery"; its VariableBinders
 * child holds BroadcastBinder and ContentProviderBinder tags. Persisted variables come back on
 * the next load.
 */
public class ScreenElementRoot {
    protected final ScreenContext mContext;
    public final Variables variables;
    protected ElementGroup mElementGroup;
    private final VariableUpdaterManager mUpdaters;
    private final ArrayList<VariableBinder> mBinders = new ArrayList<VariableBinder>();
    private CommandHandler mCommandHandler;
    private float mFrameRate;
    private int mTargetDensity;
    private int mBaseWidth;
    private float mScale = 1;

    public ScreenElementRoot(ScreenContext context) {
        mContext = context;
        variables = context.mVariables;
        mUpdaters = new VariableUpdaterManager(context);
    }

    /**
     * Builds the elements from the manifest; false when it is missing or malformed.
     */
    public boolean load() {
        Element root = mContext.mResourceManager.getManifestRoot();
        if (root == null) {
            return false;
        }
        try {
            mBaseWidth = root.hasAttribute("screenWidth") ? Integer.parseInt(root.getAttribute("screenWidth")) : 0;
            mElementGroup = new ElementGroup(root, this);
        } catch (ScreenElementLoadException | NumberFormatException e) {
            Log.e("ScreenElementRoot", "fail to load manifest: " + e.getMessage());
            mElementGroup = null;
            return false;
        }
        for (Map.Entry<String, ?> e : getPersistPrefs().getAll().entrySet()) {
            if (e.getKey().startsWith("number:")) {
                variables.putNum(e.getKey().substring(7), Double.parseDouble((String) e.getValue()));
            } else {
                variables.putStr(e.getKey().substring(7), (String) e.getValue());
            }
        }
        mUpdaters.parseUpdaters(root.getAttribute("updater"));
        mUpdaters.init();
        Element binders = ElementUtils.getChildElement(root, "VariableBinders");
        if (binders != null) {
            ElementUtils.forEachChildElement(binders, "BroadcastBinder", e -> mBinders.add(new BroadcastVariableBinder(e, this)));
            ElementUtils.forEachChildElement(binders, "ContentProviderBinder", e -> mBinders.add(new DataLoader(e, this)));
        }
        for (VariableBinder binder : mBinders) {
            binder.init();
        }
        mElementGroup.init();
        return true;
    }

    public void tick(long time) {
        mUpdaters.update(time);
        if (mElementGroup != null) {
            mElementGroup.tick(time);
        }
    }

    public void render(Canvas canvas) {
        if (mElementGroup != null) {
            canvas.save();
            canvas.scale(mScale, mScale);
            mElementGroup.render(canvas);
            canvas.restore();
        }
    }

    public boolean onTouch(MotionEvent event) {
        if (mElementGroup == null) {
            return false;
        }
        event.setLocation(event.getX() / mScale, event.getY() / mScale);
        boolean handled = mElementGroup.onTouch(event);
        event.setLocation(event.getX() * mScale, event.getY() * mScale);
        requestUpdate();
        return handled;
    }

    /**
     * Frames a second that the screen wants while it shows (0: only when something changes).
     */
    public void setFrameRate(float frameRate) {
        mFrameRate = frameRate;
    }

    public float getFrameRate() {
        return mFrameRate;
    }

    /**
     * "pause" and "resume" from the program that shows the screen.
     */
    public void onCommand(String command) {
        if ("pause".equals(command)) {
            pause();
        } else if ("resume".equals(command)) {
            resume();
        }
    }

    /**
     * Without a screenWidth, coordinates are taken as written for the baseline density (160 dpi)
     * and scaled to this one.
     */
    public void setTargetDensity(int density) {
        mTargetDensity = density;
    }

    public void setTargetWidth(int width) {
        mScale = mBaseWidth > 0 && width > 0 ? (float) width / mBaseWidth
                : mTargetDensity > 0 ? mTargetDensity / (float) DisplayMetrics.DENSITY_DEFAULT : 1;
    }

    public ScreenElement findElement(String name) {
        return mElementGroup == null ? null : mElementGroup.findElement(name);
    }

    public void pause() {
        mUpdaters.pause();
        for (VariableBinder binder : mBinders) {
            binder.pause();
        }
        if (mElementGroup != null) {
            mElementGroup.pause();
        }
    }

    public void resume() {
        mUpdaters.resume();
        for (VariableBinder binder : mBinders) {
            binder.resume();
        }
        if (mElementGroup != null) {
            mElementGroup.resume();
        }
    }

    public void finish() {
        mUpdaters.finish();
        for (VariableBinder binder : mBinders) {
            binder.finish();
        }
        if (mElementGroup != null) {
            mElementGroup.finish();
        }
    }

    /**
     * Told of each action of each button, after its triggers ran.
     */
    public void onButtonAction(ButtonScreenElement button, ButtonScreenElement$ButtonAction action) {
    }

    public VariableBinder findBinder(String name) {
        for (VariableBinder binder : mBinders) {
            if (name.equals(binder.getName())) {
                return binder;
            }
        }
        return null;
    }

    /**
     * Told by the binder of that name that its data changed: it reads them again.
     */
    public void onDataChanged(String name) {
        VariableBinder binder = findBinder(name);
        if (binder != null) {
            binder.refresh();
        }
    }

    public void setCommandHandler(CommandHandler handler) {
        mCommandHandler = handler;
    }

    /**
     * Hands a command of the screen (ExternCommand) to the program that shows it.
     */
    public void issueCommand(String command, Double number, String string) {
        if (mCommandHandler != null) {
            mCommandHandler.invoke(command, number, string);
        }
    }

    private SharedPreferences getPersistPrefs() {
        return mContext.mContext.getSharedPreferences("screen_element_variables", Context.MODE_PRIVATE);
    }

    public void persistNumber(String name, Double value) {
        getPersistPrefs().edit().putString("number:" + name, String.valueOf(value)).apply();
    }

    public void persistString(String name, String value) {
        getPersistPrefs().edit().putString("string:" + name, value).apply();
    }

    public void requestUpdate() {
        mContext.invalidate();
    }

    public ScreenContext getContext() {
        return mContext;
    }
}
