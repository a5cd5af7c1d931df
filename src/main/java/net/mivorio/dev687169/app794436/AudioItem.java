/*
 * A Parcelable with no state: writeToParcel writes nothing, and CREATOR returns a fresh instance
 * on read.
 */
package net.mivorio.dev687169.app794436;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

        @Override
        public final AudioItem createFromParcel(Parcel source) {
            // Reads nothing, to match writeToParcel; a field added later must be written and read
            // in the same order.
            return new AudioItem();
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
