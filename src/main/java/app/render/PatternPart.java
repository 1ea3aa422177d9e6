package app.render;

/**
 * One piece of a head pattern: it matches input, formats itself back to text and reports a name.
 */
public abstract class PatternPart {
    public HeadPattern owner;

    public PatternPart(HeadPattern owner) {
        this.owner = owner;
    }

    public abstract MatchState match(MatchInput matchInput);

    public abstract String format(boolean includeSelector);

    public abstract String name();
}
