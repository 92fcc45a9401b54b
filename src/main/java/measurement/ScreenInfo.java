/*
 * Immutable record of the current screen: an id, a name and a class name, all set once in the
 * constructor.
 */
package measurement;

/** The screen the app shows. */
public final class ScreenInfo {
    public final long screenId;
    public final String name;
    public final String className;

    public ScreenInfo(long screenId, String name, String className) {
        this.screenId = screenId;
        this.name = name;
        this.className = className;
    }
}
