package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

/** Feature switch; the caller drops its value. */
public final class v4 {
    public static final Supplier<Boolean> m = () -> Boolean.TRUE;
}
