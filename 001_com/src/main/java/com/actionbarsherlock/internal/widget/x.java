package com.actionbarsherlock.internal.widget;

// Deferred call that hands its stored values to the owner, which then keeps it for reuse.
class x implements Runnable
{
    /**
     * The owner is read back in run, which also hands this instance to it.
     */
    final D cR;
    private int mId;
    private int afM;
    private boolean afN;

    x(D owner, int id, int value, boolean flag)
    {
        this.cR = owner;
        this.mId = id;
        this.afM = value;
        this.afN = flag;
    }

    @Override
    public void run()
    {
        // The owner is called first, and only then is this instance stored in its aob field.
        this.cR.a(this.mId, this.afM, this.afN, true);
        this.cR.aob = this;
    }

    /**
     * Overwrites all three stored values so a kept instance can run again with new ones.
     */
    public void d(int id, int value, boolean flag)
    {
        this.mId = id;
        this.afM = value;
        this.afN = flag;
    }
}
