/*
 * A drawable node that stores an index, an operand and a count, and wraps the inherited visit
 * between the renderer's visitStart and visitEnd calls.
 */
package app.core;

public final class ArrayElementNode extends Drawable {
    public int index;
    public Operand operand;
    public int count;

    public ArrayElementNode(int tag, Operand captureContext, int elemType) {
        index = tag;
        operand = captureContext;
        count = elemType;
    }

    @Override
    public final void accept(AbstractRenderer visitor) {
        visitor.visitStart(this);
        super.accept(visitor);
        visitor.visitEnd(this);
    }
}
