package measurement;

/** A measurement setting with its value. */
public final class Flag<V> {
    public final String name;
    public V value;

    public Flag(String name, V value) {
        this.name = name;
        this.value = value;
    }

    public V get(Object appId) {
        return value;
    }
}
