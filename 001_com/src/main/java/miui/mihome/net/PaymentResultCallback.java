/*
 * Receives payment service callbacks and settles the owning PaymentTask: an error becomes a
 * cancellation or an exception, and a result either starts a returned Intent or completes the task
 * with the Bundle.
 */
package miui.mihome.net;

import android.content.Intent;
import android.os.Bundle;

import miui.mihome.net.exception.PaymentServiceFailureException;

class PaymentResultCallback extends PaymentResponseStub
{
    final PaymentTask task;

    PaymentResultCallback(PaymentTask paymentTask)
    {
        super();
        task = paymentTask;
    }

    public void onError(int i, String s, Bundle bundle)
    {
        // Code 4 takes the cancel path, cancel(true) then handleCancel, instead of setting an
        // exception.
        if (i == 4)
        {
            task.cancel(true);
            task.handleCancel();
        } else
        {
            task.setException(task.createException(i, s, bundle));
        }
    }

    public void onResult(Bundle bundle)
    {
        // When the bundle holds an "intent", the task is not completed here: the intent is started
        // from mActivity, or the task fails with code 2 if there is none.
        Intent intent = (Intent)bundle.getParcelable("intent");
        if (intent != null)
        {
            if (task.mActivity != null)
            {
                task.mActivity.startActivity(intent);
                return;
            } else
            {
                task.setException(new PaymentServiceFailureException(2, "activity cannot be null"));
                return;
            }
        } else
        {
            task.set(bundle);
            return;
        }
    }
}
