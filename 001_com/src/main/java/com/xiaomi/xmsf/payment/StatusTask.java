package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.session.PaymentSession;

/**
 * Shared UI handling for payment requests shown inside a PaymentFragment2; mode picks between
 * full-screen loading and an inline load-more spinner.
 */
public abstract class StatusTask extends PaymentTask
{
    protected int mode;
    protected String message;
    protected String detail;

    final PaymentFragment2 fragment;

    public StatusTask( PaymentFragment2 paymentfragment2, PaymentSession paymentsession )
    {
        super( paymentfragment2.getActivity(), paymentsession );
        fragment = paymentfragment2;
    }

    /**
     * Argument order differs from field order: message first, detail second, mode last.
     */
    protected void setStatus( String s, String s1, int i )
    {
        mode = i;
        message = s;
        detail = s1;
    }

    @Override
    protected void onBeforeRequest()
    {
        // Set before any view change so the fragment can tell a request is in flight.
        fragment.loading = true;
        if ( isFullScreen() )
        {
            fragment.listView.setVisibility(View.GONE);
            fragment.mEmptyView.setVisibility(View.VISIBLE);
            fragment.mProgressBar.setVisibility(View.VISIBLE);
            fragment.errorText.setVisibility(View.GONE);
        } else
        {
            fragment.appendProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean shouldHandleResult()
    {
        boolean flag = false;
        // Cleared even when the fragment is no longer visible, so the loading flag never sticks.
        fragment.loading = false;
        // Views are touched only while the fragment is visible; returning false leaves the result
        // unhandled.
        if ( fragment.isVisible() )
        {
            flag = true;
            fragment.mProgressBar.setVisibility(8);
            fragment.appendProgress.setVisibility(8);
        }
        return flag;
    }

    @Override
    protected boolean onNetworkError()
    {
        // The error text is always set, but the error view is shown only in full-screen mode.
        fragment.errorText.setText( R.string.error_network_summary );
        if ( isFullScreen() )
        {
            fragment.errorText.setVisibility( View.VISIBLE );
        }
        return true;
    }

    @Override
    protected boolean onServerError()
    {
        fragment.errorText.setText( R.string.error_server_summary );
        if ( isFullScreen() )
        {
            fragment.errorText.setVisibility( View.VISIBLE );
        }
        return true;
    }

    @Override
    protected boolean onAuthError()
    {
        fragment.errorText.setText( R.string.error_auth_summary );
        if ( isFullScreen() )
        {
            fragment.errorText.setVisibility( View.VISIBLE );
        }
        return true;
    }

    @Override
    protected boolean onFailure()
    {
        fragment.errorText.setText( R.string.error_common_summary );
        if ( isFullScreen() )
        {
            fragment.errorText.setVisibility( View.VISIBLE );
        }
        return true;
    }

    @Override
    protected boolean onErrorCode( int i )
    {
        // Compares the field mErrorCode, not the parameter i.
        if ( mErrorCode == 1992 )
        {
            fragment.errorText.setText( R.string.error_verify_summary );
        } else
        {
            fragment.errorText.setText( R.string.error_server_summary );
        }
        if ( isFullScreen() )
        {
            fragment.errorText.setVisibility( View.VISIBLE );
        }
        return true;
    }

    /**
     * Only mode 1 counts as full-screen; any other value uses the inline progress view.
     */
    protected boolean isFullScreen()
    {
        return mode == 1;
    }
}
