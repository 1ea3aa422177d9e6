package app.core;

/**
 * Base of a pattern: uncolored tells whether the pattern leaves its colour to the operator that
 * paints with it.
 */
public abstract class PatternBase {
    public final boolean uncolored;

    public PatternBase(boolean uncolored) {
        this.uncolored = uncolored;
    }
}
