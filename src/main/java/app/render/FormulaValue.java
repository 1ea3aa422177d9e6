/*
 * Base for formula results, where getKind names the variant and kind 8 counts as terminal. Default
 * accessors either throw IllegalStateException or report no value, so subclasses override the ones
 * their kind supports. create returns the value itself, so a result can serve as its own processor
 * factory.
 */
package app.render;

/** Value produced by evaluating a formula. */
public abstract class FormulaValue implements ProcessorFactory {
    public abstract int getKind();

    public final boolean isTerminal() {
        return getKind() == 8;
    }

    /**
     * Reports no numeric value by writing 0.0 into dst[0] and returning false; dst needs at least
     * one slot.
     */
    public boolean tryGetValue(double[] dst) {
        dst[0] = 0.0;
        return false;
    }

    public String getString() {
        throw new IllegalStateException();
    }

    public String asString(String pfx, boolean measure, boolean subscript) {
        return null;
    }

    public String asStringAt(String str, int row) {
        return null;
    }

    public boolean getBoolean() {
        throw new IllegalStateException();
    }

    public double getNumber() {
        throw new IllegalStateException();
    }

    @Override
    public final FormulaValue create(ElementStack context) {
        return this;
    }
}
