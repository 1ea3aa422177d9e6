/*
 * Lets subclasses be copied through Object.clone in two depths: copy also gives the clone its own
 * state collection, while duplicate leaves both objects sharing one.
 */
package app.render;

public abstract class CopyableNode2 extends TypeBase implements Cloneable
{
    public ValueCollection state = new ValueCollection();

    @Override
    public final TypeBase copy()
    {
        CopyableNode2 twin;
        try
        {
            twin = (CopyableNode2) this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }

        // A field-by-field clone still points at this object's state, so replacing it keeps later
        // edits to either object apart.
        twin.state  = this.state.copy();
        return twin;
    }

    @Override
    public final Object duplicate()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
