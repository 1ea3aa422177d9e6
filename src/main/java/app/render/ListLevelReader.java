/*
 * Reads the attributes of a list-level-properties element into a ComputedStyle. Three lengths are
 * collected in twips and, after the attribute loop, turned into left and first-line indents by a
 * formula that depends on the cell's alignment. If a position-and-space-mode attribute is present,
 * it then scans the element's children for list-level-label-alignment, whose attributes override
 * those indents. Unknown or unsupported attributes are reported through FieldContext warnings.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class ListLevelReader {
    /**
     * The switch cases use each name's position in this array, so reordering it changes which
     * branch handles which attribute. Indices 0-10 serve list-level-properties and 11-14 serve the
     * label-alignment child.
     */
    public static final AttributeSet2 listLevelAttributes;

    static {
        listLevelAttributes = new AttributeSet2(new String[]{"space-before", "min-label-width", "min-label-distance", "text-align", "width", "height", "list-level-position-and-space-mode", "font-name", "vertical-pos", "vertical-rel", "y", "list-tab-stop-position", "text-indent", "margin-left", "label-followed-by"});
    }

    public static void readListLevel(FieldContext context, ComputedStyle cell) {
        // Default spacing. Only a label-followed-by attribute in the child loop replaces it.
        cell.setSpacing(1);
        int spaceBefore = 0;
        int minWidth = 0;
        int minDist = 0;
        boolean followedBySpace = false;
        XmlReaderWrapper2 reader = context.xmlReader;
        while(reader.skipXmlns()) {
            String value = reader.getValue();
            switch(ListLevelReader.listLevelAttributes.indexOf(reader.getName())) {
                case 0:
                    spaceBefore = FieldUtils.parseTwipsValue(value);
                    continue;
                case 1:
                    minWidth = FieldUtils.parseTwipsValue(value);
                    continue;
                case 2:
                    minDist = FieldUtils.parseTwipsValue(value);
                    continue;
                case 3:
                    // A value of "start" is reported as unsupported but is still passed on below.
                    if("start".equals(value)) {
                        context.warnUnsupportedValue("style:list-level-properties", "fo:text-align", value);
                    }

                    cell.setLineHeight(ConnectorType.getHorizontalPosition(value));
                    continue;
                case 4:
                    // Width and height are dropped when the cell has no font face.
                    if(cell.hasFont()) {
                        cell.getFontFace().properties.setOwn(4131, FieldUtils.parseLengthPoints(value));
                    }

                    continue;
                case 5:
                    if(cell.hasFont()) {
                        cell.getFontFace().properties.setOwn(4132, FieldUtils.parseLengthPoints(value));
                    }

                    continue;
                case 6:
                    // Only the attribute's presence matters; its value is not read.
                    followedBySpace = true;
                    continue;
                case 7:
                case 8:
                case 9:
                case 10:
                    context.warnUnsupportedAttr(256, false, "style:list-level-properties");
                    continue;
                default:
                    context.warnUnexpectedTag("style:list-level-properties", reader.getName());
                    continue;
            }
        }

        // Alignment 2 subtracts min-label-distance and line spacing from min-label-width. Other
        // alignments add space-before to the width for the left indent instead.
        if(cell.getAlignment() == 2) {
            if(minWidth != 0) {
                cell.getBox().setLeftIndent(minWidth);
            }

            cell.getBox().setFirstLineIndent(minWidth - minDist - cell.getBox().getLineSpacing());
        }
        else {
            // Example: space-before 720, min-label-width 360 and a line spacing of 100 give a left
            // indent of 1080 and a first-line indent of 620. A zero sum leaves the existing left
            // indent untouched.
            int followedBySpaceAsInt = minWidth + spaceBefore;
            if(followedBySpaceAsInt != 0) {
                cell.getBox().setLeftIndent(followedBySpaceAsInt);
            }

            cell.getBox().setFirstLineIndent(spaceBefore - cell.getBox().getLineSpacing());
        }

        if(followedBySpace) {
            XmlReaderWrapper2 dummy = context.xmlReader;
            // Walks the children of list-level-properties and skips any child other than the
            // label-alignment one whole. Values read there run after the block above, so they
            // override its indents.
            while(dummy.searchElement("list-level-properties", 0)) {
                if("list-level-label-alignment".equals(dummy.getName())) {
                    reader = context.xmlReader;
                    while(reader.skipXmlns()) {
                        String label_followed_bySpace = reader.getValue();
                        switch(ListLevelReader.listLevelAttributes.indexOf(reader.getName())) {
                            case 11:
                                cell.setFirstNumber(FieldUtils.parseLengthPoints(label_followed_bySpace));
                                continue;
                            case 12:
                                // A percentage is warned about but is still parsed as twips.
                                if(label_followed_bySpace.endsWith("%")) {
                                    context.warnUnsupportedValue("style:list-level-label-alignment", "fo:text-indent", "percent");
                                }

                                cell.getBox().setFirstLineIndent(FieldUtils.parseTwipsValue(label_followed_bySpace));
                                continue;
                            case 13:
                                cell.getBox().setLeftIndent(FieldUtils.parseTwipsValue(label_followed_bySpace));
                                continue;
                            case 14:
                                // lookup receives Integer.MIN_VALUE as its second argument, and
                                // whatever it returns replaces the default spacing of 1.
                                cell.setSpacing(ConnectorType.followCharacters.lookup(label_followed_bySpace, Integer.MIN_VALUE));
                                continue;
                            default:
                                // Names at indices 0-10 also arrive here, because this element
                                // accepts only indices 11-14.
                                context.warnUnexpectedTag("style:list-level-label-alignment", reader.getName());
                                continue;
                        }
                    }
                    continue;
                }

                dummy.skipElement();
            }
        }
    }
}
