package measurement;

/** The app a measurement service call is for. */
public final class AppInfo {
    public String packageName;
    public String gmpAppId;
    public String admobAppId;
    public String versionName;
    /**
     * Null unless the caller asked for the instance id.
     */
    public String appInstanceId;
}
