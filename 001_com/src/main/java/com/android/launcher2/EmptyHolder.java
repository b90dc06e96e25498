package com.android.launcher2;

/**
 * Has no fields or behaviour beyond its constructor.
 */
class EmptyHolder
{

    EmptyHolder()
    {
    }
}
