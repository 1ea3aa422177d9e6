/*
 * A PdfObject subtype whose constructor passes null to the superclass and whose writeTo produces
 * no output.
 */
package app.core;

public final class UnsupportedFilter extends PdfObject {
    public boolean enabled;

    protected UnsupportedFilter() {
        super(null);
    }

    // Always fails with a NullPointerException.
    @Override
    public final void writeTo(final ObjectWriter writer) {
        throw null;
    }
}
