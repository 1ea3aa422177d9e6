/*
 * Wraps a PackagePart built from the given provider, with a limit that defaults to 95.
 */
package app.core;

public final class CodecWrapper extends ClipPath2 {
    public PackagePart wrapped;

    public int limit = 95;

    public CodecWrapper(final ResourceProvider writer) {
        wrapped = new PackagePart(writer);
    }

}
