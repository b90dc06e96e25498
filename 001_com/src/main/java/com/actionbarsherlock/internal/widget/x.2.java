/*
 * Runnable holding an id, a second int and a flag, which c can overwrite for reuse; run passes
 * them with true to bO.a, then stores itself in bO.aae.
 */
package com.actionbarsherlock.internal.widget;

class x implements Runnable {
    private int mId;
    private int Tj;
    private boolean Tk;
    final D bO;

    x(D d, int i, int j, boolean flag)
    {
        bO = d;
        mId = i;
        Tj = j;
        Tk = flag;
    }

    public void c(int i, int j, boolean flag)
    {
        mId = i;
        Tj = j;
        Tk = flag;
    }

    public void run()
    {
        bO.a(mId, Tj, Tk, true);
        bO.aae = this;
    }
}
