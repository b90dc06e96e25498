/*
 * Parcelable creator that rebuilds a saved state from a parcel and allocates arrays of it when the
 * platform unparcels saved states.
 */
package com.android.launcher2;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<SavedState> {
    SavedStateCreator() {
    }

    public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel);
    }

    public SavedState[] newArray(int i) {
        return new SavedState[i];
    }
}
