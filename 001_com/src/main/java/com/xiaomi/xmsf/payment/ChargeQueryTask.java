/*
 * Queries the server for the result of one charge order and updates the owning ChargeFragment's
 * screen from the answer. onBeforeRequest locks the fragment's action button behind a progress
 * dialog, and shouldHandleResult releases both only while the fragment is visible.
 * onSuccessResponse checks the JSON and stores status, fee and balance in fields that onSuccess
 * reads to choose a success, pending-with-countdown, contact-error or plain error screen. The
 * attempt count lives in the fragment's retryCount, not in this task.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeQueryTask extends PaymentTask
{

    final ChargeFragment owner;
    private ProgressDialog progressDialog;
    private long chargeFee;
    private String chargeStatus;
    /**
     * Set from errDesc on every response by checkResponse and shown by onSuccess when the status
     * is neither TRADE_SUCCESS nor WAIT_BUYER_PAY.
     */
    private String errorDesc;
    private String orderId;
    private long balance;

    public ChargeQueryTask( ChargeFragment chargefragment, PaymentSession paymentsession, String s )
    {
        super( chargefragment.getActivity(), paymentsession );
        owner = chargefragment;
        orderId = s;
    }

    @Override
    protected void onBeforeRequest()
    {
        owner.actionButton.setEnabled( false );
        progressDialog = new ProgressDialog( owner.getActivity() );
        progressDialog.setMessage( owner.getString( R.string.progress_querying ) );
        progressDialog.show();
    }

    @Override
    protected boolean shouldHandleResult()
    {
        boolean flag;
        // When the fragment is no longer visible the result is dropped, and the button and dialog
        // are left as they are.
        if ( !owner.isVisible() )
        {
            flag = false;
        } else
        {
            owner.actionButton.setEnabled( true );
            progressDialog.dismiss();
            flag = true;
        }
        return flag;
    }

    @Override
    protected boolean onNetworkError()
    {
        owner.showError( owner.getString( R.string.progress_error_network ), false );
        return true;
    }

    @Override
    protected boolean onServerError()
    {
        owner.showError( owner.getString( R.string.progress_error_server ), false );
        return true;
    }

    @Override
    protected boolean onFailure()
    {
        owner.showError( owner.getString( R.string.progress_error_common ), false );
        return true;
    }

    @Override
    protected boolean onErrorCode( int i )
    {
        // Unlike the other error handlers, an error code passes true to showError, as the
        // unknown-status branch of onSuccess does.
        owner.showError( owner.getString( R.string.progress_error_server ), true );
        return true;
    }

    @Override
    protected boolean onSuccess()
    {
        // The count rises before the status check, so from 0 four WAIT_BUYER_PAY replies in a row
        // get a countdown of 30, and a fifth makes it 5 and goes to showContactError; success
        // replies also raise it.
        owner.retryCount = 1 + owner.retryCount;
        if ( TextUtils.equals( chargeStatus, "TRADE_SUCCESS" ) )
        {
            owner.showSuccess( chargeFee, balance );
        } else
        if ( TextUtils.equals( chargeStatus, "WAIT_BUYER_PAY" ) )
        {
            // Keep polling a few times before giving up
            if ( owner.retryCount <= 4 )
            {
                owner.showQueryPending( chargeFee, owner.getString( R.string.progress_error_waiting ) );
                owner.startCountdown( false, 30 );
            } else
            {
                owner.showContactError( chargeFee, orderId );
            }
        } else
        {
            owner.showError( errorDesc, true );
        }
        return true;
    }

    @Override
    protected Connection createConnection()
    {
        // The order id is written through a RequestParams that wraps the request, and only the
        // request is returned as the connection.
        ApiRequest apirequest = new ApiRequest( mSession, PaymentUtils.URL_RECHARGE_RESULT );
        RequestParams requestparams = new RequestParams( apirequest );
        requestparams.put( "chargeOrderId", orderId );
        return apirequest;
    }

    @Override
    protected com.xiaomi.xmsf.payment.data.Connection.NetworkError checkResponse( JSONObject jsonobject )
    {
        // Always returns OK, so this hook only records errDesc and never rejects a response.
        errorDesc = jsonobject.optString( "errDesc" );
        return com.xiaomi.xmsf.payment.data.Connection.NetworkError.OK;
    }

    @Override
    protected com.xiaomi.xmsf.payment.data.Connection.NetworkError onSuccessResponse( JSONObject jsonobject )
    {
        String s;
        long l1;
        long l;
        try
        {
            // Both keys are required: getString and getLong throw JSONException when a key is
            // missing or not convertible, which maps to SERVER_ERROR, while balance is optional
            // and defaults to -1.
            s = jsonobject.getString( "chargeStatus" );
            l = jsonobject.getLong( "chargeFee" );
        }
        catch ( JSONException jsonexception )
        {
            return com.xiaomi.xmsf.payment.data.Connection.NetworkError.SERVER_ERROR;
        }
        l1 = jsonobject.optLong( "balance", -1L );
        // TRADE_SUCCESS needs balance >= 0 and fee > 0 or SERVER_ERROR is returned before any
        // field is written, so the previous values stay; e.g. fee 1000 with no balance gives -1
        // and is rejected.
        if ( TextUtils.equals( s, "TRADE_SUCCESS" ) )
        {
            if ( l1 < 0L )
            {
                return com.xiaomi.xmsf.payment.data.Connection.NetworkError.SERVER_ERROR;
            }
            if ( l <= 0L )
            {
                return com.xiaomi.xmsf.payment.data.Connection.NetworkError.SERVER_ERROR;
            }
            chargeStatus = s;
            chargeFee = l;
            balance = l1;
        } else
        {
            chargeStatus = s;
            chargeFee = l;
            // For any other status a non-positive fee becomes the fragment's denomination, e.g.
            // WAIT_BUYER_PAY with chargeFee 0 stores owner.denomination for the pending screen.
            if ( chargeFee <= 0L )
            {
                chargeFee = owner.denomination;
            }
        }
        return com.xiaomi.xmsf.payment.data.Connection.NetworkError.OK;
    }
}
