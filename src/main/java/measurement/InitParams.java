package measurement;

import com.google.android.gms.internal.measurement.g0_2;

/** What a caller hands the measurement start-up. */
public final class InitParams {
    public long version;
    public g0_2 initData;
}
