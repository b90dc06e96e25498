/*
 * Hosts, as a gadget, a screen-element scene described by an XML manifest. setConfigPath must come
 * first: it builds the ScreenContext that onCreate loads. onCreate checks that the manifest root
 * is a gadget tag and reads its update_interval in milliseconds. A successful load creates a
 * ScreenElementRoot, ticked by the RenderThread from globalThread, and adds a full-size
 * ScreenElementView. Any load failure leaves both null, after which most lifecycle calls skip the
 * scene. Pause and resume are sent as commands to the root while holding its lock, and start and
 * stop map to the view's resume and pause.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.Calendar;

import miui.mihome.app.screenelement.RenderThread;
import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementView;
import miui.mihome.app.screenelement.util.FileResourceLoader;

import org.w3c.dom.Element;

public class ScreenElementGadgetView extends FrameLayout implements Gadget, TimedGadget {

    private ScreenElementView screenView;
    private ScreenContext screenConfig;
    private ScreenElementRoot screenElement;
    private int updateInterval;
    private int mTargetDensity;

    public ScreenElementGadgetView(Context context) {
        super(context);
        // Layouts skip their own drawing by default, so this lets onDraw run.
        setWillNotDraw(false);
    }

    @Override
    public void updateConfig(Bundle savedState) {
    }

    @Override
    public void setConfigPath(String xmlPath) {
        screenConfig = new ScreenContext(mContext, new FileResourceLoader(xmlPath));
    }

    @Override
    public void updateTime(Calendar time) {
        // screenView is set only after screenElement has loaded, so screenElement is non-null
        // whenever the update is requested.
        if (screenConfig != null && screenView != null) {
            screenElement.requestUpdate();
        }
    }

    // Falls back to one second when no valid interval was loaded.
    @Override
    public int getUpdateInterval() {
        // Before a load this stays 0 and yields 1000; after an unparsable attribute the loaded
        // value is 60000.
        int interval = 0;

        if (screenView != null) {
            interval = updateInterval;
        }
        if (interval <= 0) {
            return 1000;
        }
        return interval;
    }

    @Override
    public void hideContent() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onDeleted() {
        if (screenView != null) {
            screenView.cleanUp();
        }
    }

    public void onCreate() {
        if (screenConfig != null) {
            try {
                Element root = screenConfig.resourceManager.getManifestRoot();
                if (!"gadget".equalsIgnoreCase(root.getNodeName())) {
                    throw new ScreenElementLoadException("bad root tag " + root.getNodeName());
                }
                try {
                    // A missing or non-numeric attribute falls back to 60000 ms.
                    updateInterval = Integer.parseInt(root.getAttribute("update_interval"));
                } catch (NumberFormatException nfe) {
                    updateInterval = 60 * 1000;
                }
                screenElement = new ScreenElementRoot(screenConfig);
                screenElement.setTargetDensity(mTargetDensity);
                // Frames per second come from the interval in ms: 1000 gives 1 fps, and 60000
                // gives about 0.0167 fps.
                screenElement.setFrameRate(1000F / updateInterval);
                screenElement.load();
            } catch (ScreenElementLoadException sele) {
                sele.printStackTrace();
                screenElement = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                screenElement = null;
            }
            if (screenElement != null) {
                RenderThread ticker = RenderThread.globalThread();
                // The thread is started only if it is not yet running; the
                // IllegalThreadStateException thrown for an already started thread is ignored.
                if (!ticker.isStarted()) {
                    try {
                        ticker.start();
                    } catch (IllegalThreadStateException itse) {
                    }
                }
                screenView = new ScreenElementView(mContext, screenElement, ticker);
                screenView.setFocusable(false);
                // The scene view fills this layout in both directions.
                FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                addView(screenView, params);
            }
        }
    }

    public void onDestroy() {
        if (screenView != null) {
            screenView.cleanUp();
        }
    }

    public void onPause() {
        if (screenElement != null) {
            // Commands run while holding the root's monitor, so they do not interleave with other
            // code that synchronizes on it.
            synchronized (screenElement) {
                screenElement.onCommand("pause");
            }
        }
        if (screenView != null) {
            // Redraws the view after the pause command.
            screenView.invalidate();
        }
    }

    public void onResume() {
        if (screenElement != null) {
            synchronized (screenElement) {
                screenElement.onCommand("resume");
            }
        }
        if (screenView != null) {
        }
        if (screenConfig != null) {
            // This runs even if loading failed, because screenConfig exists once setConfigPath has
            // run.
            screenConfig.requestUpdate();
        }
    }

    public void onStart() {
        if (screenView != null) {
            // Resumes the view, separately from the root's resume command sent in onResume.
            screenView.onResume();
        }
    }

    public void onStop() {
        if (screenView != null) {
            screenView.onPause();
        }
    }

}
