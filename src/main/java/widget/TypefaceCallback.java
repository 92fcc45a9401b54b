package widget;

import android.graphics.Typeface;

/** Receives a loaded typeface. */
public interface TypefaceCallback {
    /**
     * Receives the typeface a TypefaceRequest was waiting for.
     */
    void onTypefaceReady(Typeface typeface);
}
