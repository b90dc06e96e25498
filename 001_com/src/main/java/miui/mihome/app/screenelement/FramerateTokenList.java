/*
 * Tracks frame-rate requests from named tokens and keeps the highest requested rate as the
 * effective rate. Tokens come from createToken and report their own changes back through onChange.
 * The listener is called by the token, not by this list.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class FramerateTokenList {
    private ArrayList mTokens = new ArrayList();
    FramerateChangeListener mListener;
    private float mFramerate;

    public FramerateTokenList() {
    }

    public FramerateTokenList(FramerateChangeListener listener) {
        this.mListener = listener;
    }

    public FramerateToken createToken(String name) {
        Log.d("FramerateTokenList", "createToken: " + name);
        FramerateToken token = new FramerateToken(this, name);
        // Adding a token and the scan in onChange lock the same list, so the two never run at
        // once.
        synchronized (this.mTokens) {
            this.mTokens.add(token);
        }
        return token;
    }

    final void onChange() {
        // Starting at zero means an empty list, or one where every token is at zero or below,
        // yields 0. For example, tokens at 30 and 60 give 60.
        float maxRate = 0.0f;
        synchronized (this.mTokens) {
            Iterator iterator = this.mTokens.iterator();
            while (iterator.hasNext()) {
                FramerateToken token = (FramerateToken) iterator.next();
                float rate = token.mFramerate;
                if (rate > maxRate) {
                    maxRate = rate;
                }
            }
        }
        this.mFramerate = maxRate;
    }

    public float getFramerate() {
        return this.mFramerate;
    }
}
