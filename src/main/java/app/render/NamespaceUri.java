/*
 * Cloneable value whose copy() returns a field-by-field clone and rethrows a clone failure as
 * IllegalStateException.
 */
package app.render;

import doc.util.Strings;

public final class NamespaceUri implements Cloneable
{
    public final NamespaceUri copy() {
        NamespaceUri n;
        try {
            n = (NamespaceUri)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            final IllegalStateException ex2 = new IllegalStateException((Throwable)ex);
            throw ex2;
        }
        return n;
    }
    
    public NamespaceUri(final String uri, final String lhs, final String prefix, final String filePath) {
        // Only uri is passed to a check; the other arguments are not stored.
        Strings.requireNonNull(uri, "uri");
    }
}
