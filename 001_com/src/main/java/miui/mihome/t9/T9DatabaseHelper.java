/*
 * Opens t9_lookup.db at version 1 and passes it, with this helper, to the T9SearchManager
 * singleton both when the database is created and on every open. createInstance runs first each
 * time so that getInstance has an instance, built from the application context rather than the
 * caller's context.
 */
package miui.mihome.t9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class T9DatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;

    public T9DatabaseHelper(Context context) {
        super(context, "t9_lookup.db", null, 1);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        T9SearchManager.createInstance(this.mContext.getApplicationContext());
        T9SearchManager.getInstance().onDatabaseCreate(this, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        T9SearchManager.createInstance(this.mContext.getApplicationContext());
        T9SearchManager.getInstance().onDatabaseOpen(this, db);
    }

    public static void deleteDatabase(Context context) {
        context.getDatabasePath("t9_lookup.db").delete();
    }
}
