package fonts;

import widget.TypefaceCallback;

/** A typeface load and the callback waiting for it. */
public class TypefaceRequest {
    /**
     * Null until set; told once the typeface is loaded.
     */
    public TypefaceCallback callback;
}
