package app.render;

public final class IndexedStream extends MatchState {

    public IndexedStream(MatchInput style, int index) {
        super(style, index);
    }

    /**
     * Returns the style's base typeface, not the style itself.
     */
    @Override
    public final MatchInput getStyle() {
        return style.getBaseTypeface();
    }
}
