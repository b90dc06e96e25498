/*
 * Applies a list of content provider operations to one authority as a single batch when run, so
 * the batch can be posted as a task. Both checked failures from the batch call are rethrown as
 * unchecked runtime exceptions whose fixed message names the failure type.
 */
package com.android.launcher2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

final class ApplyBatchRunnable implements Runnable {
    final ContentResolver resolver;
    final String authority;
    final ArrayList<ContentProviderOperation> operations;

    ApplyBatchRunnable(ContentResolver resolver, String authority, ArrayList<ContentProviderOperation> operations) {
        super();
        this.resolver = resolver;
        this.authority = authority;
        this.operations = operations;
    }

    public void run() {
        try {
            // The operations list is stored by reference in the constructor, so any changes made
            // to it before this runs are applied too.
            this.resolver.applyBatch(this.authority, this.operations);
        } catch (RemoteException e) {
            throw new RuntimeException("applyBatch failed with RemoteException.");
        } catch (OperationApplicationException e2) {
            throw new RuntimeException("applyBatch failed with OperationApplicationException.");
        }
    }
}
