/*
 * Keeps one ImageFormCache reference, set by the constructor and held in a public mutable field.
 */
package app.core;

// A helper struct
public final class SourceHolder {
    public SourceHolder(ImageFormCache source) {
        this.source = source;
    }

    public ImageFormCache source;
}
