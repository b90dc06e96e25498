package miui.mihome.app.screenelement.data;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * A ContentProviderBinder tag: sets its Variable children (name, type, column) from the first row
 * that the provider gives for uri, queried off the main thread on start, on resume and on refresh.
 * A change that the provider tells of at uri, or of the cursor, makes it query again.
 */
public class DataLoader extends VariableBinder {
    final ScreenElementRoot callback;
    /** Set by finish: a query that ends later is dropped. */
    boolean mFinished;
    private final Uri mUri;
    private final ArrayList<ElementData> mElements = new ArrayList<ElementData>();
    private final ChangeObserver mObserver = new ChangeObserver(this);
    private final CursorQueryHandler mQueryHandler;
    private Cursor mCursor;
    private final ContentObserver mProviderObserver;
    private boolean mRegistered;

    public DataLoader(Element node, ScreenElementRoot root) {
        super(node.getAttribute("name"));
        callback = root;
        mUri = Uri.parse(node.getAttribute("uri"));
        mQueryHandler = new CursorQueryHandler(this, root.getContext().mContext);
        mProviderObserver = new ContentObserver(mQueryHandler) {
            @Override
            public void onChange(boolean selfChange) {
                mObserver.onChanged();
            }
        };
        ElementUtils.forEachChildElement(node, "Variable", e -> mElements.add(new ElementData(e, root.variables)));
    }

    @Override
    public void refresh() {
        mQueryHandler.startQuery(0, null, mUri, null, null, null, null);
    }

    @Override
    public void init() {
        resume();
    }

    @Override
    public void resume() {
        if (!mRegistered) {
            mRegistered = true;
            callback.getContext().mContext.getContentResolver().registerContentObserver(mUri, true, mProviderObserver);
            refresh();
        }
    }

    @Override
    public void pause() {
        if (mRegistered) {
            mRegistered = false;
            callback.getContext().mContext.getContentResolver().unregisterContentObserver(mProviderObserver);
        }
    }

    @Override
    public void finish() {
        mFinished = true;
        pause();
        reset();
    }

    /** Lets go of the cursor of the last query. */
    void reset() {
        if (mCursor != null) {
            mCursor.unregisterDataSetObserver(mObserver);
            mCursor.close();
            mCursor = null;
        }
    }

    void setCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (mFinished) {
            cursor.close();
            return;
        }
        reset();
        mCursor = cursor;
        cursor.registerDataSetObserver(mObserver);
        if (cursor.moveToFirst()) {
            for (ElementData data : mElements) {
                data.update(cursor);
            }
            callback.requestUpdate();
        }
    }
}
