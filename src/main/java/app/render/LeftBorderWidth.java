/*
 * Filter bound to the border-left-width property, passing its integer argument on to SchemeFilter.
 */
package app.render;

public final class LeftBorderWidth extends SchemeFilter {
    public LeftBorderWidth(int i) {
        super("border-left-width", i);
    }
}
