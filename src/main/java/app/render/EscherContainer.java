/*
 * Element group with code 61440 whose getShapeRecord returns a child of type ItemList14 found via
 * findChild, cast to that type.
 */
package app.render;

public final class EscherContainer extends ElementGroup
{
    public final ItemList14 getShapeRecord()
    {
        return (ItemList14)findChild(ItemList14.class);
    }

    public EscherContainer()
    {
        super(61440);
    }
}
