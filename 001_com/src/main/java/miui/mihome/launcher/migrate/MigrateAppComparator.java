/*
 * Orders migrated items so that a folder comes before a non-folder of a different itemType, and
 * otherwise orders them by a weighted sum of container, screen, row and column.
 */
package miui.mihome.launcher.migrate;

import java.util.Comparator;

public class MigrateAppComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		// Throws ClassCastException if either argument is not a MigrateType.
		return compareItems((MigrateType) object1, (MigrateType) object2);
	}

	public int compareItems(MigrateType app1, MigrateType app2) {
		if (app1.itemType != app2.itemType) {
			if (app1 instanceof MigrateFolder && !(app2 instanceof MigrateFolder)) {
				return -1;
			} else if (app2 instanceof MigrateFolder && !(app1 instanceof MigrateFolder)) {
				return 1;
			}
		}

		// order by container, then screen, then row, then column
		int app1X = app1.container * 200 + app1.screen * 36 + app1.cellY * 6 + app1.cellX;
		int app2X = app2.container * 200 + app2.screen * 36 + app2.cellY * 6 + app2.cellX;

		// Example: container -100, screen 1, cellY 2, cellX 3 gives -20000 + 36 + 12 + 3 = -19949.
		return app1X - app2X;
	}

}
