/*
 * Base for PaymentFragment2 requests that moves the fragment between loading, result and error
 * states. onBeforeRequest raises fragment.loading and shows either the full-screen or the inline
 * progress view, and shouldHandleResult clears loading and hides both views while the fragment is
 * visible. Each error handler sets an error message but shows it only for page 1. pageNo must be
 * set through setStatus before the request starts, since onBeforeRequest and every error handler
 * read it.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.session.PaymentSession;

/**
 * Shared UI handling for payment requests shown inside a PaymentFragment2; pageNo picks between
 * full-screen loading and an inline load-more spinner.
 */
public abstract class StatusTask extends PaymentTask
{
    /**
     * Stays 0 until setStatus runs, and 0 counts as inline, not full-screen.
     */
    protected int pageNo;
    /**
     * Stored by setStatus; this class never reads the dates itself.
     */
    protected String startDate;
    protected String endDate;

    final PaymentFragment2 fragment;

    public StatusTask( PaymentFragment2 owner, PaymentSession session )
    {
        super( owner.getActivity(), session );
        fragment = owner;
    }

    /**
     * Argument order differs from field order: start date first, end date second, page last.
     */
    protected void setStatus( String start, String end, int page )
    {
        pageNo = page;
        startDate = start;
        endDate = end;
    }

    @Override
    protected void onBeforeRequest()
    {
        // Cleared again in shouldHandleResult even when the fragment is hidden, so loading does
        // not stay true after a result arrives.
        fragment.loading = true;
        if ( isFullScreen() )
        {
            // Page 1 hides the list and any old error and shows the empty view with its progress
            // bar.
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
        boolean handled = false;
        fragment.loading = false;
        if ( fragment.isVisible() )
        {
            handled = true;
            fragment.mProgressBar.setVisibility(View.GONE);
            // Both progress views are hidden whatever the page, because which one was shown is not
            // recorded.
            fragment.appendProgress.setVisibility(View.GONE);
        }
        return handled;
    }

    @Override
    protected boolean onNetworkError()
    {
        // The text is set on every page, but only page 1 makes it visible; on later pages
        // errorText keeps the new text hidden.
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
    protected boolean onErrorCode( int errorCode )
    {
        // Compares the field mErrorCode, not the parameter errorCode.
        if ( mErrorCode == 1992 )
        {
            // Code 1992 picks the verify message; every other code gets the server message.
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
     * Only page 1 counts as full-screen; any other value uses the inline progress view.
     */
    protected boolean isFullScreen()
    {
        return pageNo == 1;
    }
}
