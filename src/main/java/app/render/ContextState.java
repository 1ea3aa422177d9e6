/*
 * Groups a ValueHolder2 created for each instance with a baseline style container and a property
 * source.
 */
package app.render;

public final class ContextState {
    public ValueHolder2 state = new ValueHolder2();
    public StyleContainer baseline;
    public DefaultPropertySet source;
}
