/*
 * A column-name interface that adds nothing to the standard BaseColumns names.
 */
package com.android.launcher2;

import android.provider.BaseColumns;

public interface ItemColumns
    extends BaseColumns
{
}
