/*
 * Final PdfObject subclass whose protected constructor passes null to its superclass.
 */
package app.core;

public final class BaseHolder extends PdfObject {
    protected BaseHolder() {
        super(null);
    }
}
