/*
 * Callback receiving a broadcast's context and intent plus an extra object.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;

public interface NotifierCallback {

    void onNotify(Context context, Intent intent, Object object);

}
