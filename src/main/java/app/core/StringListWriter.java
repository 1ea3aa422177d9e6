/*
 * Writes its string entries between brackets, each followed by a space: a, b gives [a b ].
 */
package app.core;

import java.util.ArrayList;

public final class StringListWriter extends ArrayList
{
    public final void writeTo(PdfWriter writer)
    {
        writer.writeRaw("[");
        for (int i = 0; i < size(); i++) {
            writer.writeRaw((String) get(i));
            writer.writeRaw(" ");
        }
        writer.writeRaw("]");
    }
}
