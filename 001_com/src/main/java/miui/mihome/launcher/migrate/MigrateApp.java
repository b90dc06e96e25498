/*
 * Turns one launcher database row into an app or shortcut entry by parsing its intent column.
 * readFromCursor runs from MigrateType.create after the base fields are read. It accepts the row
 * when the intent names a component and has the MAIN or VIEW action, or, for one launcher package,
 * when the intent's data holds a flattened component name. Any exception, including a missing
 * intent column, leaves the row rejected.
 */
package miui.mihome.launcher.migrate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.xiaomi.common.library.util.IntentUtils;

import miui.mihome.launcher.HomeMigrateDataManager;

public class MigrateApp extends MigrateType {
	// for app
	public String packageName;
	public String className;

	// for shortcut
	public Intent intent;

	@Override
	protected boolean readFromCursor(Context context, Cursor cursor) {
		try {
			String intentUri = cursor.getString(cursor.getColumnIndexOrThrow("intent"));
			intent = IntentUtils.parseIntentUri(intentUri);
			if (intent != null) {
				// An intent that has a component but a different action falls through to the next
				// branch, and is rejected if that branch does not match either.
				if (intent != null && intent.getComponent() != null && intent.getComponent().getPackageName() != null && intent.getAction() != null
						&& (intent.getAction().equals(Intent.ACTION_MAIN) || intent.getAction().equals(Intent.ACTION_VIEW))) {
					packageName = intent.getComponent().getPackageName();
					className = intent.getComponent().getClassName();
					return true;
				} else if (intent != null && "com.bbk.launcher2".equals(HomeMigrateDataManager.defaultHomePkg) && intent.getData() != null) {
					// The data string is read as "package/class". If it does not unflatten, cn is
					// null and the resulting NullPointerException is caught below, which rejects
					// the row.
					ComponentName cn = ComponentName.unflattenFromString(intent.getData().toString());
					packageName = cn.getPackageName();
					className = cn.getClassName();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached on a parse failure, a null intent, or an intent matching neither branch; the
		// intent field may already be set even though false is returned.
		return false;
	}

	@Override
	public String toString() {
		return "MigrateApp: packageName = " + packageName + ", " + "   className = " + className + ", " + "   intent =" + intent + super.toString();
	}
}
