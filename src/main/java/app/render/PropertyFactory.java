package app.render;

/**
 * A combinator of a selector sequence (descendant, child, adjacent or general sibling) together
 * with the compound selector after it, its owner. createRenderer yields the candidate elements
 * the combinator leads to from the matched element.
 */
public abstract class PropertyFactory {
    public BooleanPropertyBase owner;

    public PropertyFactory(BooleanPropertyBase owner) {
        this.owner = owner;
    }

    public abstract MatchState createRenderer(Typeface2 input);

    /**
     * The selector text of the combinator and its owner, for example " > p".
     */
    public abstract String getTitle(boolean detailed);

    /**
     * The name part this combinator adds to a selector's plain text.
     */
    public abstract String getName();
}
