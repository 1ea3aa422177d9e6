package app.render;

/**
 * The candidates that a selector combinator leads to from a matched element, yielded one at a
 * time: getStyle steps from the current candidate to the next, null when there is none. Level 0
 * allows a single step (child, adjacent sibling); any other level walks on (descendant, general
 * sibling). enabled tells whether a step has been taken.
 */
public abstract class MatchState {
    public Typeface2 style;
    public int level;
    public boolean enabled;

    public MatchState(Typeface2 style, int level) {
        this.style = style;
        this.level = level;
    }

    public abstract Typeface2 getStyle();
}
