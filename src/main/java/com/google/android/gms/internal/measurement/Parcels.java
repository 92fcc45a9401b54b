/*
 * Encodes a possibly-null Parcelable as an int flag, 0 for null and 1 for present, followed by the
 * value's own fields when present.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes and reads nullable parcelables. */
public final class Parcels {
    public static void writeNullable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Must read at the same position writeNullable wrote to, or the flag and the fields get
        // out of step.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
