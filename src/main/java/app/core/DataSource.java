/*
 * Supplies a CopyableOperation through a single getter.
 */
package app.core;

public interface DataSource {
    CopyableOperation getData();
}
