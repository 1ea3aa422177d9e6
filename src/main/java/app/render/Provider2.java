package app.render;

/**
 * Supplies an CssStyle on demand.
 */
public interface Provider2 {
   CssStyle get();
}
