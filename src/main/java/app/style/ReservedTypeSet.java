/*
 * TypeSet subclass whose isReserved always returns true.
 */
package app.style;

public final class ReservedTypeSet extends TypeSet {

    public ReservedTypeSet() {
        super();
    }

    @Override
    public final boolean isReserved() {
        return true;
    }
}
