/*
 * Abstract LevelNode2 constructed with super(0); subclasses report whether it is active.
 */
package app.render;

public abstract class FlagNode extends LevelNode2 {
    public FlagNode() {
        super(0);
    }

    public abstract boolean isActive();
}
