package app.core;

/**
 * Base for actions tied to an owning viewport.
 */
public abstract class Action2 extends StreamObject {

    public Viewport owner;

    public Action2(Context2 doc, Viewport owner)  {
        super(doc);
        this.owner = owner;
    }

    /**
     * Each subclass supplies its own action type name.
     */
    public abstract String getTypeName();
}
