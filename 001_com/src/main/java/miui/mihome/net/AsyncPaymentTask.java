/*
 * A request lives as a future that completes at most once: start binds the service,
 * onServiceConnected hands the binder to the subclass's doWork, and set or setException end it.
 * Once it is finished, done unbinds and posts the callback. The binding callbacks and done share
 * mBound and mService. getResult blocks on the future and turns each failure back into one of the
 * checked exceptions of the payment API.
 */
package miui.mihome.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import miui.mihome.net.exception.PaymentServiceFailureException;
import miui.net.exception.AuthenticationFailureException;
import miui.net.exception.OperationCancelledException;

/**
 * One request to the app's payment service: start binds the service and runs doWork against it;
 * the service answers through getResponse, which completes this future. The callback then gets the
 * finished task on the given handler's thread, or on the main thread when there is none.
 */
abstract class AsyncPaymentTask extends FutureTask<Bundle> implements PaymentResult<Bundle>, ServiceConnection {
    final PaymentManager mManager;
    final Activity mActivity;
    final Handler mHandler;
    ResultCallback<Bundle> mCallback;
    private final PaymentManagerResponse mResponse;
    private PaymentManager2 mService;
    private boolean mBound;

    AsyncPaymentTask(PaymentManager manager) {
        this(manager, null, null, null);
    }

    AsyncPaymentTask(PaymentManager manager, Activity activity, Handler handler, ResultCallback<Bundle> callback) {
        // Nothing in this class runs the callable; the future is finished only through set and
        // setException.
        super(new UnsupportedCallable(manager));
        mManager = manager;
        mActivity = activity;
        mHandler = handler;
        mCallback = callback;
        // Built once, so getResponse hands out the same object on every call for the life of the
        // task.
        mResponse = new ActivityResultHandler(this);
    }

    protected abstract void doWork() throws RemoteException;

    final PaymentManager2 getService() {
        return mService;
    }

    final PaymentManagerResponse getResponse() {
        return mResponse;
    }

    final AsyncPaymentTask start() {
        Intent intent = new Intent().setClassName(mManager.mContext, "com.xiaomi.xmsf.payment.PaymentService");
        // BIND_AUTO_CREATE lets the service be created if it is not running. mBound records
        // success so that onCancelled unbinds only a binding that exists, and only once.
        mBound = mManager.mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            // Failing here completes the future at once, so done still runs and the callback still
            // fires; mBound is false, so nothing is unbound.
            setException(new PaymentServiceFailureException(1, "payment service not found"));
        }
        // Returns itself so a caller can start the task and keep it in one expression.
        return this;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // getService returns this wrapped binder, so doWork must run only after this assignment.
        mService = PaymentServiceStub.asInterface(binder);
        try {
            doWork();
        } catch (RemoteException e) {
            // A failed remote call finishes the future, which releases the binding through done.
            setException(e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
        // FutureTask ignores setException once the task has finished, so a service that dies after
        // answering leaves the result as it was.
        setException(new PaymentServiceFailureException(1, "payment service died"));
    }

    @Override
    protected void set(Bundle result) {
        super.set(result);
    }

    @Override
    protected void setException(Throwable t) {
        super.setException(t);
    }

    /** Lets go of the service once the request is cancelled; done does the same. */
    void onCancelled() {
        if (mBound) {
            mBound = false;
            mManager.mContext.unbindService(this);
        }
    }

    @Override
    protected void done() {
        // FutureTask calls done once, for success, failure and cancel alike, so every path unbinds
        // here.
        onCancelled();
        // Without a callback nothing is posted, and the result waits in the future for getResult.
        if (mCallback != null) {
            (mHandler != null ? mHandler : mManager.mHandler).post(new TaskFinisher(this));
        }
    }

    /** The error codes that the callbacks report, turned back: 3, 4 and 5, else a service failure. */
    Exception convertErrorToException(int code, String message, Bundle result) {
        switch (code) {
            case 3:
                return new IOException(message);
            case 4:
                return new OperationCancelledException(message);
            case 5:
                return new AuthenticationFailureException(message);
            default:
                // Any other code keeps its number and result bundle; for example, code 7 gives a
                // PaymentServiceFailureException with code 7.
                return new PaymentServiceFailureException(code, message, result);
        }
    }

    /** Waits for the answer; only a finished task should be asked on the main thread. */
    @Override
    public Bundle getResult() throws IOException, PaymentServiceFailureException, AuthenticationFailureException, OperationCancelledException {
        try {
            return get();
        } catch (CancellationException | InterruptedException e) {
            // String.valueOf turns a null message into the text "null" rather than passing null
            // on.
            throw new OperationCancelledException(String.valueOf(e.getMessage()));
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            } else if (cause instanceof PaymentServiceFailureException) {
                throw (PaymentServiceFailureException) cause;
            } else if (cause instanceof AuthenticationFailureException) {
                throw (AuthenticationFailureException) cause;
            } else if (cause instanceof OperationCancelledException) {
                throw (OperationCancelledException) cause;
            }
            // A cause of any other type, such as the RemoteException stored by onServiceConnected,
            // comes back wrapped in an IOException.
            throw new IOException(cause);
        }
    }
}
