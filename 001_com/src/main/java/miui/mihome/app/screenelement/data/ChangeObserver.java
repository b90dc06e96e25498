/*
 * Data-set observer that, on any change or invalidation, resets its DataLoader and passes the
 * loader's name to the loader's callback, unless the loader has finished.
 */
package miui.mihome.app.screenelement.data;

import android.database.DataSetObserver;

class ChangeObserver extends DataSetObserver {
    final DataLoader loader;

    ChangeObserver(DataLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onChanged() {
        // Once the loader is finished, notifications are ignored, so it is neither reset nor
        // reported.
        if(!this.loader.mFinished) {
            this.loader.reset();
            if(this.loader.callback != null) {
                this.loader.callback.onDataChanged(this.loader.mName);
            }
        }

    }

    @Override
    public void onInvalidated() {
        if(!this.loader.mFinished) {
            this.loader.reset();
            if(this.loader.callback != null) {
                this.loader.callback.onDataChanged(this.loader.mName);
            }
        }

    }
}
