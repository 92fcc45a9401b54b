package com.google.android.gms.internal.measurement;

/** Feature switch; the caller drops its value. */
public final class k4 {
    public static boolean a() {
        return true;
    }
}
