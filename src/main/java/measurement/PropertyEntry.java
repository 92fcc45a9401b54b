package measurement;

import java.util.Map;

/** Service side: a user property for an app; a null value removes it. */
public final class PropertyEntry {
    public final String appId;
    public final Map.Entry<String, Object> value;

    public PropertyEntry(String appId, Map.Entry<String, Object> value) {
        this.appId = appId;
        this.value = value;
    }
}
