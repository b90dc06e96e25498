/*
 * Runs content-resolver queries off the calling thread for a DataLoader and hands each resulting
 * cursor to it through setCursor. createHandler swaps in QueryHandler as the worker-thread
 * handler, and onQueryComplete comes back on the creating thread's looper.
 */
package miui.mihome.app.screenelement.data;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

final class CursorQueryHandler extends AsyncQueryHandler {
    final DataLoader loader;

    @Override
    protected Handler createHandler(Looper looper) {
        return new QueryHandler(this, looper);
    }

    public CursorQueryHandler(DataLoader loader, Context context) {
        super(context.getContentResolver());
        this.loader = loader;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        this.loader.setCursor(cursor);
    }

    /**
     * The worker thread's handler: runs each query through the content resolver as
     * AsyncQueryHandler's own worker does.
     */
    static class QueryHandler extends WorkerHandler {
        QueryHandler(CursorQueryHandler owner, Looper looper) {
            // The qualified super call binds the handler to its owner, because WorkerHandler is an
            // inner class of AsyncQueryHandler.
            owner.super(looper);
        }
    }
}
