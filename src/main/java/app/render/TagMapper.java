/*
 * Maps drawing element tag names to numeric ids, and reports unexpected or unsupported tags to the
 * reader as warnings.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public class TagMapper
{
    public static final AttributeSet2 TAG_NAMES;

    public static void reportUnexpectedTag(final ElementReader reader) {
        reader.sendWarning(16777216, 2, MessageFormatter.format("Tag or attribute with name '{0}' is unexpected.", reader.getName()));
    }

    public static void reportUnsupportedTag(final ElementReader reader) {
        reader.sendWarning(1, 2, MessageFormatter.format("Tag with name '{0}' is not supported.", reader.getName()));
        // The unsupported element is skipped so reading resumes after it; unexpected tags are only
        // reported.
        reader.skipElement();
    }

    public static int tagIdOf(final String s) {
        // Ids follow their own order, not the list position: "grpSp" at index 5 maps to 3 and
        // "pic" at index 10 maps to 2; unknown names throw.
        switch (TagMapper.TAG_NAMES.indexOf(s)) {
            case 0: {
                return 0;
            }
            case 1: {
                return 8;
            }
            case 2: {
                return 1;
            }
            case 3: {
                return 5;
            }
            case 4: {
                return 10;
            }
            case 5: {
                return 3;
            }
            case 6: {
                return 9;
            }
            case 7: {
                return 4;
            }
            case 8: {
                return 6;
            }
            case 9: {
                return 7;
            }
            case 10: {
                return 2;
            }
            case 11: {
                return 12;
            }
            default: {
                throw new IllegalArgumentException("Unexpected tag name");
            }
        }
    }

    static {
        // Positions in this list must stay aligned with the cases in tagIdOf.
        TAG_NAMES = new AttributeSet2("sp", "wsp", "cxnSp", "lockedCanvas", "wpc", "grpSp", "wgp", "spTree", "chart", "relIds", "pic", "graphicFrame");
    }
}
