/*
 * Operand value of type 4 holding an ordered list of NodeValue items, with equality and hashing
 * extended over that list.
 */
package app.render;

import app.core.DateParseHelper;
import java.util.ArrayList;
import java.util.Iterator;

public final class CollectionOperand extends NodeValue
{
    public CollectionOperand()
    {
        items = new ArrayList();
    }

    @Override
    public final int value()
    {
        return 4;
    }

    @Override
    public final boolean equals(Object rhs)
    {
        if (!super.equals(rhs)) {
            return false;
        } else {
            // This runs only after super.equals accepts rhs; the two item lists are then compared
            // by DateParseHelper.listsEqual.
            return DateParseHelper.listsEqual(((CollectionOperand)rhs).items, items);
        }
    }

    @Override
    public final int hashCode()
    {
        // Starts from the type code and XORs each item hash, so an empty list hashes to 4 and two
        // equal items cancel each other out.
        int hashCode = value();
        Iterator it = items.iterator();
        while (it.hasNext())
        {
            hashCode = hashCode ^ ((NodeValue)it.next()).hashCode();
        }
        return hashCode;
    }

    public ArrayList items;
}
