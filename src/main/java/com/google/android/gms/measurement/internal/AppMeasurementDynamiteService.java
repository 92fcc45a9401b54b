package com.google.android.gms.measurement.internal;

import measurement.MeasurementRuntime;

/** The measurement entry point loaded into the app; holds its runtime. */
public class AppMeasurementDynamiteService {
    /**
     * Null until assigned from outside.
     */
    public MeasurementRuntime runtime;
}
