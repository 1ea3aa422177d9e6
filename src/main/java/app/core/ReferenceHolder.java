/*
 * Carries one DestinationWriter, set by the constructor and kept in a public field.
 */
package app.core;

public class ReferenceHolder {
    public DestinationWriter delegate;

    public ReferenceHolder(DestinationWriter delegate) {
        this.delegate = delegate;
    }
}
