/*
 * Carries one NamedReference as its data source and has no behavior of its own.
 */
package app.render;

public class DataSourceRef {
    public NamedReference source;
}
