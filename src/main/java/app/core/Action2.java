package app.core;

/**
 * Base for the streams of a font program, tied to the font whose program they hold.
 */
public abstract class Action2 extends StreamObject {

    public BaseTableAdapter owner;

    public Action2(Context2 doc, BaseTableAdapter owner)  {
        super(doc);
        this.owner = owner;
    }

    /**
     * Each subclass supplies its own action type name.
     */
    public abstract String getTypeName();
}
