/*
 * Base for shorthands built from three longhand properties supplied by subclasses. buildShorthand
 * looks each longhand up in the bag and passes its first value, or null when it is absent, into a
 * PropertySet.
 */
package app.render;

public abstract class TripleOperandFunction extends SequenceMerger {
    public PendingEntry[] longhands;

    @Override
    public final StyleProperty buildShorthand(PropertyBag mb) {
        StyleRule firstRule = mb.getEntry(getFirstOperand().name);
        StyleRule secondRule = mb.getEntry(getSecondOperand().name);
        StyleRule thirdRule = mb.getEntry(getThirdOperand().name);
        return new PropertySet(firstRule != null ? firstRule.rule.first() : null, secondRule != null ? secondRule.rule.first() : null, thirdRule != null ? thirdRule.rule.first() : null);
    }

    public TripleOperandFunction(String shorthand) {
        super(shorthand, false);
    }

    @Override
    public final PendingEntry[] getLonghandProps() {
        // The longhand array is built on the first call and cached, so later calls return the same
        // array.
        if (this.longhands != null) {
            return this.longhands;
        }
        this.longhands = new PendingEntry[]{new PendingEntry(getFirstOperand(), false), new PendingEntry(getSecondOperand(), false), new PendingEntry(getThirdOperand(), false)};
        return this.longhands;
    }

    public abstract AbstractStyleFactory getFirstOperand();

    public abstract AbstractStyleFactory getSecondOperand();

    public abstract AbstractStyleFactory getThirdOperand();
}
