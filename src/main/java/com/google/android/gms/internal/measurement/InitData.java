package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Measurement init data: the origin and the settings bundle. */
public final class InitData {
    public String origin;
    /**
     * Settings bundle handed to measurement start-up along with origin.
     */
    public Bundle settings;
}
