package app.render;

/**
 * One piece of a head pattern: it matches input, formats itself back to text and reports a name.
 */
public abstract class PatternPart {
    public BooleanPropertyBase owner;

    public PatternPart(BooleanPropertyBase owner) {
        this.owner = owner;
    }

    public abstract MatchState createRenderer(Typeface2 matchInput);

    public abstract String getTitle(boolean includeSelector);

    public abstract String getName();
}
