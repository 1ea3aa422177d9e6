/*
 * Places a box of a given size inside a container rectangle using a horizontal and a vertical
 * alignment code. fromProperties turns the "horzAlign" and "vertAlign" names in a property
 * collection into these codes through the Codes tables. align then picks x and y from the two
 * codes and returns the box at that origin with its size unchanged. Any code outside 0-3 makes
 * align throw.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.OrderedCollection;
import app.core.Rect2;
import doc.util.Strings;

public final class CellAlignment
{
    public CellAlignment(int horzAlign, int vertAlign)
    {
        mHorzAlign = horzAlign;
        mVertAlign = vertAlign;
    }

    public static CellAlignment fromProperties(OrderedCollection props)
    {
        // These defaults apply when a key is absent; a present key with a name the table does not
        // know becomes 2 instead.
        int horzAlign = 0;
        int vertAlign = 1;
        boolean hasHorzAlign;
        int index = props.indexOfKey("horzAlign");
        if (index >= 0) {
            hasHorzAlign = true;
        } else {
            hasHorzAlign = false;
        }
        if (hasHorzAlign)
        {
            String propName = (String)props.get("horzAlign");
            horzAlign = Codes.HALIGN_TYPES.getIntOrDefault(propName, 2);
        }
        if (props.indexOfKey("vertAlign") >= 0)
        {
            String propName = (String)props.get("vertAlign");
            vertAlign = Codes.VALIGN_OPTIONS.getIntOrDefault(propName, 2);
        }
        return new CellAlignment(horzAlign, vertAlign);
    }

    // packedSize holds the width in its low 32 bits and the height in its high 32 bits
    public final Rect2 align(long packedSize, Rect2 container)
    {
        // x reads the box width from the low 32 bits of packedSize, and y reads the height from
        // the high 32 bits.
        float x;
        float y;
        switch (mHorzAlign)
        {
            case 0:
            {
                // Code 0 centers the box; for example, left 10, width 100 and box width 20 give
                // (100-20)/2+10 = 50.
                x = (container.width - Float.intBitsToFloat((int)packedSize)) / 2.0F + container.left;
                break;
            }
            case 1:
            case 2:
            {
                // Codes 1 and 2 both pin the box to container.left.
                x = container.left;
                break;
            }
            case 3:
            {
                // Code 3 lines up the box's far edge with the container's; the same numbers give
                // 100-20+10 = 90.
                x = (container.width - Float.intBitsToFloat((int)packedSize)) + container.left;
                break;
            }
            default:
                throw new IllegalStateException("Unexpected alignment.");
        }
        switch (mVertAlign)
        {
            case 0:
            {
                // Vertical code 0 puts the box's far edge on the container's far edge; for
                // example, top 0, height 50 and box height 10 give 40.
                y = (container.height - Strings.unpackHigh(packedSize)) + container.top;
                break;
            }
            case 1:
            {
                // Vertical code 1 centers the box; the same numbers give (50-10)/2+0 = 20.
                y = (container.height - Strings.unpackHigh(packedSize)) / 2.0F + container.top;
                break;
            }
            case 2:
            case 3:
            {
                y = container.top;
                break;
            }
            default:
                throw new IllegalStateException("Unexpected alignment.");
        }
        // The origin is packed from x and y, and the original packedSize is passed through as the
        // size.
        return new Rect2(DateParseHelper.packFloats(x, y), packedSize);
    }

    public int mHorzAlign;
    public int mVertAlign;
}
