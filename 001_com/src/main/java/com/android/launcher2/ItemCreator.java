/*
 * A Parcelable creator that rebuilds a SystemToggleBackend from a parcel; newArray returns an
 * array of the given size with every slot null.
 */
package com.android.launcher2;

import android.os.Parcel;

final class ItemCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public SystemToggleBackend createFromParcel(Parcel parcel)
    {
        return new SystemToggleBackend(parcel);
    }

    @Override
    public SystemToggleBackend[] newArray(int i)
    {
        return new SystemToggleBackend[i];
    }
}
