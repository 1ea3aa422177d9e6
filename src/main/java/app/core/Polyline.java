package app.core;

import doc.util.Strings;
import java.util.Collections;

/**
 Represents a sequence of connected straight lines.
 */
public final class Polyline extends ContainerNode
{
    /**
     Gets the end point of the line at the specified index.
     @param index The item index.
     @return The element from the specified line index.
     */
    public final Vector32 getStroke(int index)
    {
        return (Vector32) this.children.get(index);
    }

    /**
     Gets the child at specified index.
     @param index The target index.
     @return The child at the specified index.
     */
    @Override
    public final CopyableObject childAt(int index)
    {
        // A child that is not a Vector32 throws ClassCastException here.
        return (Vector32) this.children.get(index);
    }

    /**
     Sets the orientation of the polygon.

     !Hint: The polygon orientation is updated
     only if it differs from the specified value.

     @param clockwise The desired clockwise orientation.
     */
    public final void setOrientation(boolean clockwise)
    {
        // Points are narrowed to float and packed one long per point for the orientation test.
        Vector32[] array = Strings.toTypedArray(this.children, Vector32.class);
        long[] coords = new long[array.length];
        for (int i = 0; i < array.length; i++)
        {
            Vector32 v = array[i];
            long num = DateParseHelper.packFloats((float)v.x, (float)v.y);
            coords[i] = num;
        }

        // Items are reversed in place only when the test result differs from the requested
        // orientation.
        if (DateParseHelper.isValidField(coords) != clockwise)
        {
            Collections.reverse(this.children);
        }

    }

    /**
     Writes the current object to the specified encoder.
     @param encoder The source encoder.
     */
    @Override
    public final void render(AbstractHandler encoder)
    {
        // Children render between flush and reset. If super.render throws, reset is skipped.
        encoder.flush();
        super.render(encoder);
        encoder.reset();
    }

    /**
     Gets the index of the specified object.
     @param item The source object.
     @return The index of the specified object or -1 if
     it is not in the collection.
     */
    public final int indexOf(Vector32 item)
    {
        return super.indexOf(item);
    }

    /**
     Appends a point to the line.
     */
    public final void addPoint(Vector32 point)
    {
        super.addChild(point);
    }

}
