/*
 * Answers the payment stub's remote calls by checking their arguments and then opening a payment
 * screen through the owning PaymentService. Each call that gets past its checks builds a
 * PaymentSession for the account and puts it in the launch intent under payment_session. The two
 * token calls report bad input to the caller's PaymentManagerResponse with code 2 and hand that
 * response on inside the session as a PaymentCallback. The other four calls return silently on bad
 * input and have no way to answer the caller.
 */
package com.xiaomi.xmsf.payment;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.session.PaymentCallback;
import com.xiaomi.xmsf.payment.session.PaymentSession;
import com.xiaomi.xmsf.payment.session.PaymentToken;

import miui.mihome.net.PaymentManagerResponse;
import miui.mihome.net.PaymentServiceStub;

class PaymentBinder extends PaymentServiceStub
{

    final PaymentService service;
    /**
     * Used only to build explicit intents; activities are started through service.
     */
    private Context mContext;

    public PaymentBinder( PaymentService paymentservice, Context context )
    {
        super();
        service = paymentservice;
        mContext = context;
    }

    @Override
    public void getAuthToken( PaymentManagerResponse paymentmanagerresponse, Account account, String s, Bundle bundle )
        throws RemoteException
    {
        // Checks stop at the first failure, so a null account is reported even when the order
        // string is also empty.
        if ( account == null )
        {
            paymentmanagerresponse.onError( 2, "account is null", new Bundle() );
        } else
        if ( TextUtils.isEmpty( s ) )
        {
            paymentmanagerresponse.onError( 2, "order is empty", new Bundle() );
        } else
        {
            Intent intent = new Intent( mContext, PaymentActivity.class );
            PaymentToken paymenttoken;
            try
            {
                // A string that PaymentToken.fromString rejects with IllegalArgumentException is
                // reported as malformed, and nothing is started.
                paymenttoken = PaymentToken.fromString( s );
            }
            catch ( IllegalArgumentException illegalargumentexception )
            {
                paymentmanagerresponse.onError( 2, "order not well formated", new Bundle() );
                return;
            }
            intent.putExtra( "payment_order", paymenttoken );
            // On this path the method never answers the response itself; it is only passed on,
            // wrapped in a PaymentCallback inside the session.
            intent.putExtra( "payment_session", PaymentSession.createWithCallback( service, account, new PaymentCallback( paymentmanagerresponse ) ) );
            // Read during the incoming binder call, so it gives the uid of the remote caller
            // rather than this process.
            intent.putExtra( "payment_uid", Binder.getCallingUid() );
            intent.addFlags( 0x4000000 );
            intent.addFlags( 0x10000000 );
            // Started with startActivity directly, whereas the other entry points go through
            // service.startPayment with the session.
            service.startActivity( intent );
        }
    }

    @Override
    public void removeAccount( Account account )
    {
        // A null account is ignored with no reply; otherwise MiliCenterActivity opens with the
        // session only and no payment_entry extra.
        if ( account != null )
        {
            Intent intent = new Intent( mContext, MiliCenterActivity.class );
            PaymentSession paymentsession = PaymentSession.create( service, account );
            intent.putExtra( "payment_session", paymentsession );
            intent.addFlags( 0x4000000 );
            intent.addFlags( 0x10000000 );
            service.startPayment( paymentsession, intent );
        }
    }

    @Override
    public void setUserData( Account account, String s, String s1 )
    {
        // Both strings must be non-empty; they travel as payment_market_type and
        // payment_market_verify, with payment_entry 1.
        if ( account != null && !TextUtils.isEmpty( s ) && !TextUtils.isEmpty( s1 ) )
        {
            Intent intent = new Intent( mContext, MiliCenterActivity.class );
            PaymentSession paymentsession = PaymentSession.create( service, account );
            intent.putExtra( "payment_session", paymentsession );
            intent.putExtra( "payment_entry", 1 );
            intent.putExtra( "payment_market_type", s );
            intent.putExtra( "payment_market_verify", s1 );
            intent.addFlags( 0x4000000 );
            intent.addFlags( 0x10000000 );
            service.startPayment( paymentsession, intent );
        }
    }

    @Override
    public void confirmCredentials( Account account, String s, String s1 )
    {
        if ( account != null && !TextUtils.isEmpty( s ) && !TextUtils.isEmpty( s1 ) )
        {
            Intent intent = new Intent( mContext, MiliCenterActivity.class );
            PaymentSession paymentsession = PaymentSession.create( service, account );
            intent.putExtra( "payment_session", paymentsession );
            // Same as setUserData except for payment_entry 2, the only extra that tells the two
            // launches apart.
            intent.putExtra( "payment_entry", 2 );
            intent.putExtra( "payment_market_type", s );
            intent.putExtra( "payment_market_verify", s1 );
            intent.addFlags( 0x4000000 );
            intent.addFlags( 0x10000000 );
            service.startPayment( paymentsession, intent );
        }
    }

    @Override
    public void setPassword( Account account, String s, String s1 )
    {
        if ( account != null && !TextUtils.isEmpty( s ) && !TextUtils.isEmpty( s1 ) )
        {
            // Same checks as setUserData, but it opens RechargeActivity and sets no payment_entry.
            Intent intent = new Intent( mContext, RechargeActivity.class );
            PaymentSession paymentsession = PaymentSession.create( service, account );
            intent.putExtra( "payment_session", paymentsession );
            intent.putExtra( "payment_market_type", s );
            intent.putExtra( "payment_market_verify", s1 );
            intent.addFlags( 0x4000000 );
            intent.addFlags( 0x10000000 );
            service.startPayment( paymentsession, intent );
        }
    }

    @Override
    public void getAuthTokenForKey( PaymentManagerResponse paymentmanagerresponse, Account account, String s, String s1 )
        throws RemoteException
    {
        if ( account == null )
        {
            paymentmanagerresponse.onError( 2, "account is null", new Bundle() );
        } else
        if ( TextUtils.isEmpty( s ) )
        {
            paymentmanagerresponse.onError( 2, "service id is empty", new Bundle() );
        } else
        if ( TextUtils.isEmpty( s1 ) )
        {
            paymentmanagerresponse.onError( 2, "verify is empty", new Bundle() );
        } else
        {
            // No activity is started here; the reply to the caller depends on the BalanceRequest
            // run with the callback session and both strings.
            PaymentSession paymentsession = PaymentSession.createWithCallback( service, account, new PaymentCallback( paymentmanagerresponse ) );
            ( new BalanceRequest( service, paymentsession, s, s1 ) ).execute( new Void[0] );
        }
    }
}
