/*
 * MatchState whose getStyle reports the stored style's base typeface instead of the style itself.
 */
package app.render;

public final class IndexedStream extends MatchState {

    public IndexedStream(Typeface2 style, int index) {
        super(style, index);
    }

    @Override
    public final Typeface2 getStyle() {
        return style.getBaseTypeface();
    }
}
