package app.render;

/**
 * The type data of a checkbox structured document tag (type 13): whether the box is checked, and
 * the symbols shown when it is checked and when it is not.
 */
public final class CopyableState5 extends TypeBase {
    public boolean dirty;
    public CheckboxSymbol innerState = CheckboxSymbol.checkedSymbol.copy();
    public CheckboxSymbol outerState = CheckboxSymbol.uncheckedSymbol.copy();

    @Override
    public final int getType() {
        return 13;
    }

    @Override
    public final TypeBase copy() {
        CopyableState5 copy = (CopyableState5) this.duplicate();
        copy.innerState = this.innerState.copy();
        copy.outerState = this.outerState.copy();
        return copy;
    }
}
