/*
 * Reads a folder row's id and title and resolves the title to display text. An empty title falls
 * back to the app's own folder name string. For one launcher authority, everything up to a
 * separator is dropped. A title in "package:string/key" form is looked up in that package's
 * resources. A failed resource lookup keeps the raw title, while any other exception makes
 * readFromCursor return false.
 */
package miui.mihome.launcher.migrate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;

import com.miui.mihome2.R;

import miui.mihome.launcher.HomeMigrateDataManager;

public class MigrateFolder extends MigrateType {
	// for folder
	public long folderId;
	public String title;

	@Override
	protected boolean readFromCursor(Context context, Cursor cursor) {
		boolean success = false;
		try {
			int index_id = cursor.getColumnIndexOrThrow("_id");
			int index_title = cursor.getColumnIndexOrThrow("title");

			folderId = cursor.getLong(index_id);
			title = cursor.getString(index_title);
			
			// Null and empty titles are replaced before the string checks below, so those checks
			// never see null.
			if (title == null || title.equals("")) {
				title = context.getResources().getString(R.string.folder_name);
			}

			// keep only the text after the "++++" separator
			if ("com.huawei.android.launcher.settings".equals(HomeMigrateDataManager.defaultHomeAuthority) && title.startsWith("@string/")) {
				// If the separator is missing, indexOf gives -1 and the substring starts at index
				// 3, so the first three characters are cut instead of the title being kept whole.
				int sepindex = title.indexOf("++++");
				title = title.substring(sepindex + "++++".length());
			}

			if (title.contains(":string/")) {
				// Example: "com.example:string/folder_games" splits into package "com.example" and
				// key "folder_games"; a title containing the marker twice splits into three parts
				// and is left unchanged.
				String[] packageNameAndKey = title.split(":string/");
				if (packageNameAndKey != null && packageNameAndKey.length == 2) {
					String packageNameTemp = packageNameAndKey[0];
					String keyNameTemp = packageNameAndKey[1];

					try {
						Resources resources = context.getPackageManager().getResourcesForApplication(packageNameTemp);
						int id = resources.getIdentifier(keyNameTemp, "string", packageNameTemp);
						// An identifier of 0 means the key is not defined in that package, so the
						// raw title stays.
						if (id != 0) {
							title = resources.getString(id);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
					}
				}
			}
			// Also reached when the resource lookup failed, so the folder is kept with its
			// unresolved title.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	@Override
	public String toString() {
		return "MigrateFolder: folderId = " + folderId + ", title = " + title + ", " + super.toString();
	}
}
