/*
 * Turns service responses into outcomes of an AsyncPaymentTask. Errors become exceptions set on
 * the task, and error code 4 cancels it instead. A result that carries an "intent" launches that
 * intent on the task's activity without completing the task here.
 */
package miui.mihome.net;

import android.content.Intent;
import android.os.Bundle;

import miui.mihome.net.exception.PaymentServiceFailureException;

class ActivityResultHandler extends PaymentResponseStub {

    final AsyncPaymentTask task;

    ActivityResultHandler(AsyncPaymentTask task) {
        this.task = task;
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle errorResult) {
        // Code 4 is treated as cancellation rather than failure, the same code ResultHandler
        // reports for OperationCancelledException.
        if (errorCode == 4) {
            this.task.cancel(true);
            this.task.onCancelled();
            return;
        }
        this.task.setException(this.task.convertErrorToException(errorCode, errorMessage, errorResult));
    }

    @Override
    public void onResult(Bundle result) {
        Intent intent = (Intent) result.getParcelable("intent");
        if (intent != null) {
            if (this.task.mActivity != null) {
                this.task.mActivity.startActivity(intent);
            } else {
                this.task.setException(new PaymentServiceFailureException(2, "activity cannot be null"));
            }
        } else {
            this.task.set(result);
        }
    }
}
