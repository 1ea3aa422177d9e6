/*
 * Turns parsed table styles into integer-keyed property registries. toShapeProps maps a whole
 * table style and calls toPropertyMap for each part style it has, and toPropertyMap calls
 * toValueHolder for each border. Values written directly in the style are converted at once.
 * References by index become IndexedRefSource, IndexedValueSource or ListItemSource objects, which
 * look up a fill or line style in a DocumentModel later. A key is set only when its part is
 * present, so an absent part leaves no entry rather than a null one.
 */
package app.document.convert;

import app.drawingml.parser.TableBackgroundStyle;
import app.drawingml.parser.TablePartStyleParser;
import app.drawingml.parser.TableStyle;
import app.drawingml.parser.TableStyleCellStyle;
import app.drawingml.parser.TableStyleTextStyleHandler;
import app.drawingml.parser.ThemeableLineStyle;
import app.render.DocUtils;
import app.style.BooleanValue;
import app.style.GuidValue;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.ShapeRegistry;
import app.style.StringValue;
import app.style.ValueRegistry;
import app.style.ValueWrapper;
import app.style.Wrapper;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ElementMapper {
    public List entries = new ArrayList();

    /**
     * Reads the on/off strings of a text style: "on" gives true, while "off" and "def" both give
     * false. Any other string throws a RuntimeException that names it. toPropertyMap calls this
     * only for a non-null bold or italic.
     */
    public static boolean parseBoolean(String str) {
        if ("def".equals(str)) {
            return false;
        }
        if ("off".equals(str)) {
            return false;
        }
        if ("on".equals(str)) {
            return true;
        }
        throw new RuntimeException(Helpers.concatStrings("Illgal type:", str));
    }

    /**
     * Builds the registry for one table part, such as the whole table, a band or a corner cell,
     * from its text style and cell style. Either style may be null, and then it adds nothing.
     */
    public final ShapeRegistry toPropertyMap(TablePartStyleParser tablePartStyleParser) {
        ShapeRegistry shapeRegistry = new ShapeRegistry();
        TableStyleTextStyleHandler tableStyleTextStyleHandler = tablePartStyleParser.textStyle;
        if (tableStyleTextStyleHandler != null) {
            if (tableStyleTextStyleHandler.bold != null) {
                shapeRegistry.set(2501, BooleanValue.of(parseBoolean(tablePartStyleParser.textStyle.bold)));
            }
            if (tablePartStyleParser.textStyle.italic != null) {
                shapeRegistry.set(2502, BooleanValue.of(parseBoolean(tablePartStyleParser.textStyle.italic)));
            }
            TableStyleTextStyleHandler tableStyleTextStyleHandler2 = tablePartStyleParser.textStyle;
            // Only the presence of font or fontRef is recorded: key 2503 gets the
            // PropertyValue.EMPTY marker and neither font is copied.
            if (!(tableStyleTextStyleHandler2.font == null && tableStyleTextStyleHandler2.fontRef == null)) {
                shapeRegistry.set(2503, PropertyValue.EMPTY);
            }
            // A null colour from getTextColor leaves key 2504 unset.
            if (DocUtils.getTextColor(tablePartStyleParser.textStyle) != null) {
                shapeRegistry.set(2504, DocUtils.getTextColor(tablePartStyleParser.textStyle));
            }
        }
        TableStyleCellStyle tableStyleCellStyle = tablePartStyleParser.cellStyle;
        if (tableStyleCellStyle != null) {
            // Each border side that is set goes through toValueHolder, so a side with neither line
            // properties nor a reference throws there. The keys are not in field order: top is
            // 2506 and right is 2507.
            if (tableStyleCellStyle.borders != null) {
                if (tableStyleCellStyle.borders.left != null) {
                    shapeRegistry.set(2505, toValueHolder(tablePartStyleParser.cellStyle.borders.left));
                }
                if (tablePartStyleParser.cellStyle.borders.right != null) {
                    shapeRegistry.set(2507, toValueHolder(tablePartStyleParser.cellStyle.borders.right));
                }
                if (tablePartStyleParser.cellStyle.borders.top != null) {
                    shapeRegistry.set(2506, toValueHolder(tablePartStyleParser.cellStyle.borders.top));
                }
                if (tablePartStyleParser.cellStyle.borders.bottom != null) {
                    shapeRegistry.set(2508, toValueHolder(tablePartStyleParser.cellStyle.borders.bottom));
                }
                if (tablePartStyleParser.cellStyle.borders.insideH != null) {
                    shapeRegistry.set(2509, toValueHolder(tablePartStyleParser.cellStyle.borders.insideH));
                }
                if (tablePartStyleParser.cellStyle.borders.insideV != null) {
                    shapeRegistry.set(2510, toValueHolder(tablePartStyleParser.cellStyle.borders.insideV));
                }
                if (tablePartStyleParser.cellStyle.borders.tl2br != null) {
                    shapeRegistry.set(2511, toValueHolder(tablePartStyleParser.cellStyle.borders.tl2br));
                }
                if (tablePartStyleParser.cellStyle.borders.tr2bl != null) {
                    shapeRegistry.set(2512, toValueHolder(tablePartStyleParser.cellStyle.borders.tr2bl));
                }
            }
            TableStyleCellStyle tableStyleCellStyle2 = tablePartStyleParser.cellStyle;
            // An explicit fill wins over fillRef, and with both absent key 2513 stays unset. The
            // fillRef index is narrowed to int and kept in an IndexedRefSource, so the actual fill
            // is found only when a DocumentModel resolves it.
            if (tableStyleCellStyle2.fill != null) {
                shapeRegistry.set(2513, new ValueWrapper(new Wrapper(new FillConverter().convert(tablePartStyleParser.cellStyle.fill))));
            } else if (tableStyleCellStyle2.fillRef != null) {
                shapeRegistry.set(2513, new ValueWrapper(new IndexedRefSource(this, (int) tablePartStyleParser.cellStyle.fillRef.idx, tablePartStyleParser.cellStyle.fillRef)));
            }
        }
        return shapeRegistry;
    }

    /**
     * Builds the registry for a whole table style: the id and name are always set, then the
     * background and each of the thirteen part styles that are present.
     */
    public final ValueRegistry toShapeProps(TableStyle tableStyle) {
        ValueRegistry valueRegistry = new ValueRegistry();
        // Every brace in the id becomes a space and the ends are trimmed before parsing, so
        // "{12345678-1234-1234-1234-123456789abc}" becomes "12345678-1234-1234-1234-123456789abc".
        // An id that is still not a UUID makes UUID.fromString throw IllegalArgumentException, and
        // a null id throws NullPointerException.
        valueRegistry.set(2401, new GuidValue(UUID.fromString(tableStyle.styleId.replace('{', ' ').replace('}', ' ').trim())));
        valueRegistry.set(2402, new StringValue(tableStyle.styleName));
        TableBackgroundStyle tableBackgroundStyle = tableStyle.tblBg;
        // Same precedence as for cell fills: an explicit fill first, otherwise the fillRef, which
        // here is kept in an IndexedValueSource.
        if (tableBackgroundStyle != null) {
            if (tableBackgroundStyle.fill != null) {
                valueRegistry.set(2403, new ValueWrapper(new Wrapper(new FillConverter().convert(tableStyle.tblBg.fill))));
            } else if (tableBackgroundStyle.fillRef != null) {
                valueRegistry.set(2403, new ValueWrapper(new IndexedValueSource(this, (int) tableBackgroundStyle.fillRef.idx, tableBackgroundStyle.fillRef)));
            }
        }
        // Each part style that is present is converted by toPropertyMap and stored as an
        // ObjectValue under its own key, from 2405 for wholeTbl up to 2417 for nwCell, in the
        // order written below.
        TablePartStyleParser tablePartStyle = tableStyle.wholeTbl;
        if (tablePartStyle != null) {
            valueRegistry.set(2405, new ObjectValue(toPropertyMap(tablePartStyle)));
        }
        TablePartStyleParser tablePartStyle2 = tableStyle.band1H;
        if (tablePartStyle2 != null) {
            valueRegistry.set(2406, new ObjectValue(toPropertyMap(tablePartStyle2)));
        }
        TablePartStyleParser tablePartStyle3 = tableStyle.band2H;
        if (tablePartStyle3 != null) {
            valueRegistry.set(2407, new ObjectValue(toPropertyMap(tablePartStyle3)));
        }
        TablePartStyleParser tablePartStyle4 = tableStyle.band1V;
        if (tablePartStyle4 != null) {
            valueRegistry.set(2408, new ObjectValue(toPropertyMap(tablePartStyle4)));
        }
        TablePartStyleParser tablePartStyle5 = tableStyle.band2V;
        if (tablePartStyle5 != null) {
            valueRegistry.set(2409, new ObjectValue(toPropertyMap(tablePartStyle5)));
        }
        TablePartStyleParser tablePartStyle6 = tableStyle.lastCol;
        if (tablePartStyle6 != null) {
            valueRegistry.set(2410, new ObjectValue(toPropertyMap(tablePartStyle6)));
        }
        TablePartStyleParser tablePartStyle7 = tableStyle.firstCol;
        if (tablePartStyle7 != null) {
            valueRegistry.set(2411, new ObjectValue(toPropertyMap(tablePartStyle7)));
        }
        TablePartStyleParser tablePartStyle8 = tableStyle.lastRow;
        if (tablePartStyle8 != null) {
            valueRegistry.set(2412, new ObjectValue(toPropertyMap(tablePartStyle8)));
        }
        TablePartStyleParser tablePartStyle9 = tableStyle.seCell;
        if (tablePartStyle9 != null) {
            valueRegistry.set(2413, new ObjectValue(toPropertyMap(tablePartStyle9)));
        }
        TablePartStyleParser tablePartStyle10 = tableStyle.swCell;
        if (tablePartStyle10 != null) {
            valueRegistry.set(2414, new ObjectValue(toPropertyMap(tablePartStyle10)));
        }
        TablePartStyleParser tablePartStyle11 = tableStyle.firstRow;
        if (tablePartStyle11 != null) {
            valueRegistry.set(2415, new ObjectValue(toPropertyMap(tablePartStyle11)));
        }
        TablePartStyleParser tablePartStyle12 = tableStyle.neCell;
        if (tablePartStyle12 != null) {
            valueRegistry.set(2416, new ObjectValue(toPropertyMap(tablePartStyle12)));
        }
        TablePartStyleParser tablePartStyle13 = tableStyle.nwCell;
        if (tablePartStyle13 != null) {
            valueRegistry.set(2417, new ObjectValue(toPropertyMap(tablePartStyle13)));
        }
        return valueRegistry;
    }

    /**
     * Prefers explicit lineProperties, which LineStyleConverter converts now. Otherwise the
     * lineStyleReference index is kept in a ListItemSource, which looks it up later in the
     * DocumentModel's line styles.
     */
    public final ValueWrapper toValueHolder(ThemeableLineStyle themeableLineStyle) {
        if (themeableLineStyle.lineProperties != null) {
            return new ValueWrapper(new Wrapper(new ObjectValue(LineStyleConverter.convertProperties(themeableLineStyle.lineProperties))));
        }
        if (themeableLineStyle.lineStyleReference != null) {
            return new ValueWrapper(new ListItemSource(this, (int) themeableLineStyle.lineStyleReference.idx, themeableLineStyle.lineStyleReference));
        }
        // Reached when the line style has neither properties nor a reference; the exception
        // carries no message.
        throw new RuntimeException();
    }
}
