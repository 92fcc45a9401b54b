package com.google.android.gms.internal.measurement;

/** Feature switch; the caller drops its value. */
public final class i3 {
    public static boolean a() {
        return true;
    }
}
