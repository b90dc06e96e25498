/*
 * A Runnable that applies a list of content-provider operations to one authority as a single batch
 * when it runs.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.os.RemoteException;

import java.util.ArrayList;

final class BatchApplyTask
    implements Runnable
{

    final String authority;
    final ContentResolver resolver;
    final ArrayList operations;

    BatchApplyTask(ContentResolver contentResolver, String authorityName, ArrayList operationList)
    {
        resolver = contentResolver;
        authority = authorityName;
        operations = operationList;
    }

    @Override
    public void run()
    {
        try
        {
            // Both checked failures from applyBatch are rethrown as unchecked RuntimeException, so
            // run keeps the Runnable signature. Only the message tells the two cases apart, and
            // the caught exception is not attached.
            resolver.applyBatch(authority, operations);
            return;
        }
        catch(RemoteException e)
        {
            throw new RuntimeException("applyBatch failed with RemoteException.");
        }
        catch(android.content.OperationApplicationException operationapplicationexception)
        {
            throw new RuntimeException("applyBatch failed with OperationApplicationException.");
        }
    }
}
