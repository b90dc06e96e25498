/*
 * Checked exception carrying a numeric error code and a result Bundle alongside the message.
 */
package miui.mihome.net.exception;

import android.os.Bundle;

public class PaymentServiceFailureException extends Exception
{

    private static final long serialVersionUID = 1L;
    private int mErrorCode;
    private Bundle mErrorResult;

    public PaymentServiceFailureException(int i, String s)
    {
        this(i, s, ((Bundle) (null)));
    }

    public PaymentServiceFailureException(int i, String s, Bundle bundle)
    {
        super(s);
        mErrorCode = i;
        // A null bundle becomes an empty one, so getErrorResult never returns null; the
        // two-argument constructor relies on this.
        if (bundle == null)
        {
            mErrorResult = new Bundle();
            return;
        } else
        {
            mErrorResult = bundle;
            return;
        }
    }

    public int getError()
    {
        return mErrorCode;
    }

    public Bundle getErrorResult()
    {
        return mErrorResult;
    }

}
