/*
 * Loads an activity's launcher icon as this provider's bitmap. The source must be
 * "package,activityClass"; init asks the package manager for that activity's icon and keeps it in
 * mBitmap only when it is a BitmapDrawable. Malformed sources and unknown components are logged,
 * and mBitmap is left as the superclass init set it.
 */
package miui.mihome.app.screenelement.elements;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementRoot;

class ApplicationIconProvider extends BitmapProvider {
    public ApplicationIconProvider(ScreenElementRoot context) {
        super(context);
    }

    @Override
    public void init(String src) {
        super.init(src);
        if (src != null) {
            // src has the form "package,activityClass"
            String[] comps = src.split(",");
            // Exactly two comma-separated parts are needed, so a name without a comma or with
            // extra commas falls through to the invalid-source log.
            if (comps.length == 2) {
                try {
                    Drawable d = ScreenEnvironment.getInstance().mContext.getPackageManager().getActivityIcon(new ComponentName(comps[0], comps[1]));
                    // Other drawable types are dropped without any log, leaving mBitmap unchanged.
                    if (d instanceof BitmapDrawable) {
                        this.mBitmap = ((BitmapDrawable) d).getBitmap();
                        return;
                    }
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown package or activity is only logged; init still returns normally.
                    Log.e("BitmapProvider", "fail to get icon for src of ApplicationIcon type: " + src);
                    return;
                }
            }
            Log.e("BitmapProvider", "invalid src of ApplicationIcon type: " + src);
            return;
        }
        Log.e("BitmapProvider", "invalid src of ApplicationIcon type: " + src);
    }
}
