/*
 * Keeps which screen a ScreenView showed in the view's saved state, written after the base state
 * so the Parcel constructor can read it back through CREATOR.
 */
package miui.mihome.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The screen a ScreenView shows, kept across a restart of its activity; -1 is none.
 */
class ScreenSavedState extends View.BaseSavedState {
    int currentScreen = -1;

    ScreenSavedState(Parcelable superState) {
        super(superState);
    }

    private ScreenSavedState(Parcel in) {
        super(in);
        // This runs after super(in) has read the base state, which is the same order writeToParcel
        // uses; any other order would read the int from the wrong place.
        currentScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }

    public static final Parcelable.Creator<ScreenSavedState> CREATOR = new Parcelable.Creator<ScreenSavedState>() {
        public ScreenSavedState createFromParcel(Parcel in) {
            return new ScreenSavedState(in);
        }

        public ScreenSavedState[] newArray(int size) {
            return new ScreenSavedState[size];
        }
    };
}
