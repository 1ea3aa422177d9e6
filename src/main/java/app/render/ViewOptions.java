package app.render;

/**
 * How a rendered page is handed on: mode 0 as drawn, mode 1 with a chained operation attached to
 * the page's drawable.
 */
public final class ViewOptions {
    public int mode;
}
