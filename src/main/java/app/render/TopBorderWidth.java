package app.render;

/** Property handler for border-top-width. */
public final class TopBorderWidth extends SchemeFilter {
    /**
     * The result code is passed to the base handler unchanged.
     */
    public TopBorderWidth(int fresult) { super("border-top-width", fresult); }
}
