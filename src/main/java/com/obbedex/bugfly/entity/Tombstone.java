/*
 * Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step and a parcel round trip carries no data.
 */
package com.obbedex.bugfly.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Tombstone implements Parcelable {
    protected Tombstone(Parcel in) {
    }

    public static final Creator<Tombstone> CREATOR = new Creator<Tombstone>() {
        @Override
        public Tombstone createFromParcel(Parcel in) {
            return new Tombstone(in);
        }

        @Override
        public Tombstone[] newArray(int size) {
            return new Tombstone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
