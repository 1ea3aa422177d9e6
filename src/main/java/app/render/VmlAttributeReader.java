/*
 * Walks every attribute of the current VML element and stores each recognized one as a numbered
 * property on the frame. Each name is looked up in ATTRIBUTE_NAMES. Some cases write through
 * helper setters and continue, while others compute a value and break to the single setOwn at the
 * end of the loop. Unknown names produce a warning and are not stored.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MessageFormatter;

/**
 * Reads VML element attributes into the properties of a frame.
 */
public final class VmlAttributeReader extends AttributeReader {

    public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2("", "type", "color", "color2", "opacity", "origin", "offset", "offset2", "matrix", "obscured");

    public static void readAttributes(DrawingElement frame, ElementReader r) {

        attributes:
        while (r.moveToNextAttribute()) {
            String value = r.getValue();
            int index = ATTRIBUTE_NAMES.indexOf(r.getLocalName());

            // Starts as the index only so the variable is set; every case that reaches the final
            // setOwn assigns its own id first.
            int propertyId = index;
            Object propertyValue;

            switch (index) {
                case 0:
                    propertyId = 574;
                    // If setBooleanAttr rejects the value with IllegalStateException, true is
                    // stored instead and the import goes on.
                    try {
                        setBooleanAttr(frame, propertyId, value);
                    } catch (java.lang.IllegalStateException e) {
                        propertyValue = true;
                        frame.properties.setOwn(propertyId, propertyValue);
                    }
                    continue;

                case 1:
                    propertyId = 512;
                    propertyValue = EnumMappings.bevelStyleOptions.parse(value, 0);
                    break;

                case 2:
                    propertyId = 513;
                    propertyValue = ColorParser.parseColor(value);
                    break;

                case 3:
                    propertyId = 514;
                    propertyValue = ColorParser.parseColor(value);
                    break;

                case 4:
                    setSingleAttr(frame, 516, value);
                    continue;

                case 5:
                    setPairAttr(frame, 528, 529, value);
                    continue;

                case 6:
                    applyPair(frame, 517, 518, value);
                    continue;

                case 7:
                    applyPair(frame, 519, 520, value);
                    continue;

                case 8:
                    // The list fills ids 521 to 524 first, then 525 and 526 scaled by 16777216,
                    // and stops once values run out. For "1,0,0,1", the fourth value makes i
                    // exceed lastIndex, so the labeled continue leaves 525 and 526 unset. A fifth
                    // value "0.5" gives 0.5 × 16777216 = 8388608 for 525.
                    String[] values = MessageFormatter.split(value, ',');
                    int lastIndex = values.length - 1;
                    int i = 0;
                    for (int id = 521; id <= 524; ++id) {
                        setSingleAttr(frame, id, values[i]);
                        if (++i > lastIndex) {
                            continue attributes;
                        }
                    }
                    for (int id = 525; id <= 526; ++id) {
                        String prop = values[i];
                        // An empty entry leaves its property unset but still uses up its position.
                        if (!"".equals(prop)) {
                            Integer converted = MathUtil.toInt(FormatUtils.parseDoubleOrZero(prop) * 16777216.0);
                            frame.properties.setOwn(id, converted);
                        }
                        if (++i > lastIndex) {
                            break;
                        }
                    }
                    continue;

                case 9:
                    setBooleanAttr(frame, 575, value);
                    continue;

                default:
                    // The warning is the only effect; the attribute is not stored.
                    r.sendWarning(0xFF0000, 4, MessageFormatter.format(
                            "Import of element '{0}' is not supported upon VML import by Folio.Docs.",
                            r.getLocalName()));
                    continue;
            }

            frame.properties.setOwn(propertyId, propertyValue);
        }
    }

    /** Sets a pair of properties from a list of lengths. */
    public static void applyPair(DrawingElement frame, int y1, int y2, String value) {

        // The first length is always applied; the second property is set only when a second length
        // is present.
        CssLength[] lengths = parseList(value);

        setPointsAsEmu(frame, y1, lengths[0]);

        if (lengths.length > 1) {
            setPointsAsEmu(frame, y2, lengths[1]);
        }
    }
}
