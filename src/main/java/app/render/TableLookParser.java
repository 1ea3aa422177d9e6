/*
 * Turns a table look element into a bit mask: it starts from the val attribute or a default, then
 * lets each named boolean attribute set or clear its own bit.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;
import doc.util.Strings;

public final class TableLookParser {
    public static int parseLook(ElementReader reader, NamespaceContext2 constraintFlags) {
        String val = reader.getAttribute("val", null);
        int k;
        if (StringUtil.isNonEmpty(val)) {
            // The XOR with 0x600 inverts bits 512 and 1024 of val, matching noHBand and noVBand
            // being stored inverted below; e.g. val "0" gives 1536.
            k = (OfficeValueUtil.parseIntValue(val) ^ 0x600);
        } else {
            // Without val the mask is 672, that is 32 + 128 + 512: firstRow, firstColumn, and the
            // bit that noHBand clears.
            k = 672;
        }
        while (reader.hasNextAttribute()) {
            int id = lookNames.indexOf(reader.getName());
            switch (id) {
                case 0: {
                    // Each recognised attribute calls ensureMinimum on the flags before it changes
                    // its bit; unknown names match no case and leave the mask alone.
                    constraintFlags.ensureMinimum();
                    k = Strings.setBit(k, 32, reader.readBoolean());
                    break;
                }
                case 1: {
                    constraintFlags.ensureMinimum();
                    k = Strings.setBit(k, 128, reader.readBoolean());
                    break;
                }
                case 2: {
                    constraintFlags.ensureMinimum();
                    k = Strings.setBit(k, 256, reader.readBoolean());
                    break;
                }
                case 3: {
                    constraintFlags.ensureMinimum();
                    k = Strings.setBit(k, 64, reader.readBoolean());
                    break;
                }
                case 4: {
                    constraintFlags.ensureMinimum();
                    // Stored inverted: noHBand="1" clears 512 and "0" sets it; noVBand does the
                    // same with 1024.
                    k = Strings.setBit(k, 512, !reader.readBoolean());
                    break;
                }
                case 5: {
                    constraintFlags.ensureMinimum();
                    k = Strings.setBit(k, 1024, !reader.readBoolean());
                    break;
                }
            }
        }
        return k;
    }

    /**
     * A name's position here is its case number in parseLook.
     */
    public static final AttributeSet2 lookNames =
            new AttributeSet2("firstRow", "firstColumn", "lastColumn", "lastRow", "noHBand", "noVBand");
}
