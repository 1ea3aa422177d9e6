/*
 * Mutable pair of a name and a DataSourceRef, with no behaviour.
 */
package app.render;

public final class NamedValue {
    public String name;
    public DataSourceRef value;
}
