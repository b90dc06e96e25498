/*
 * Caller-facing outcome of a payment: either a failure with a code and message, or a success with
 * extras.
 */
package miui.mihome.net;

import android.os.Bundle;

public interface PaymentListener {
    void onFailure(String str, int i, String str2, Bundle bundle);

    void onSuccess(String str, Bundle bundle);
}
