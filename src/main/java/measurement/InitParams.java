package measurement;

import com.google.android.gms.internal.measurement.InitData;

/** What a caller hands the measurement start-up. */
public final class InitParams {
    /**
     * The caller's version, kept as a long.
     */
    public long version;
    public InitData initData;
}
