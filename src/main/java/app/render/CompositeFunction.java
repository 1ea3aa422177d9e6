/*
 * Base for formula functions whose arguments are child processor factories. create checks the
 * child count, evaluates the children in order, collects their results and passes them to the
 * subclass's combine. A terminal child result (not for NotFunction), or a kind 6 result when
 * isRequired is false, ends evaluation and is returned instead of combine's value.
 */
package app.render;

import doc.util.Strings;

public abstract class CompositeFunction implements ProcessorFactory
{
    public ObjectList children;
    
    public abstract int maxArgs();
    
    public abstract int minArgs();
    
    public abstract FormulaValue combine(final NestedItemList values);
    
    public abstract boolean isRequired();
    
    public boolean isShortCircuit() {
        return false;
    }
    
    public CompositeFunction() {
        this.children = new ObjectList();
    }
    
    @Override
    public final FormulaValue create(final ElementStack elementStack) {
        // Both bounds are inclusive: with minArgs 1 and maxArgs 2, zero or three children give the
        // argument count error before any child is evaluated.
        if (this.children.items.size() < this.minArgs() || this.children.items.size() > this.maxArgs()) {
            return ConstantFactory.argumentCountError();
        }
        final NestedItemList list = new NestedItemList();
        for (final Object next : this.children) {
            final FormulaValue create = ((ProcessorFactory)next).create(null);
            if (create.isTerminal() && !(this instanceof NotFunction)) {
                return create;
            }
            // Kind 6 results stop evaluation unless the function accepts them
            if (create.getKind() == 6 && !this.isRequired()) {
                return ConstantFactory.errorValue(create.getString());
            }
            // Results are collected in child order, so combine sees argument i at index i.
            Strings.addAndGetIndex(list.items, create);
        }
        return this.combine(list);
    }
}
