/*
 * Keeps a stack of Renderer handlers, each new one wrapping the one on top before it. pushStyle
 * pushes a ShapeGroupBuilder when the style changes padding and a DelegatingHandler otherwise.
 * apply hands a run to the top handler and does nothing on an empty stack, and pop removes the top
 * handler and resets it.
 */
package app.render;

import app.core.ReverseStack;

public final class HandlerStack
{
    public ReverseStack handlers = new ReverseStack();

    /**
     * 以默认样式将节点交给栈顶的处理器。
     */
    public final void applyDefault(final StyledBox node) {
        this.apply(node, PropertyBag.EMPTY);
    }

    public final void pushStyle(final PropertyBag splitStyle) {
        final Renderer next = (this.handlers.size() > 0) ? (Renderer)this.handlers.peek() : null;
        final BoxPadding status = new BoxPadding(splitStyle);
        Renderer handler;
        if (status.isPaddingChanged()) {
            handler = new ShapeGroupBuilder(next, status);
        }
        else {
            handler = new DelegatingHandler(next);
        }
        this.handlers.push(handler);
    }

    public final void apply(final StyledBox node, final PropertyBag data) {
        if (this.handlers.size() == 0) {
            return;
        }
        ((Renderer)this.handlers.peek()).visitRun(node, new BoxPadding(data));
    }

    public final void pop() {
        this.handlers.size();
        ((Renderer)this.handlers.pop()).reset();
    }
}
