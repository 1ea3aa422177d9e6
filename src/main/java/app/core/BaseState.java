package app.core;

/**
 * A state in a stack of nested states; each but the root is made from the state it is nested in.
 */
public abstract class BaseState {
    public final int depth;

    public BaseState() {
        this.depth = 0;
    }

    public BaseState(ElementState parent) {
        this.depth = parent == null ? 0 : parent.depth + 1;
    }
}
