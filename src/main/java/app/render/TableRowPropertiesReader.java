/*
 * Reads the children of a trPr element into a ChartSeriesProperties. Most children set one value
 * under a numeric key, stored by the single setOwn call after the switch. Children that set
 * several values, use dedicated setters or call revision handling end with continue and skip that
 * call. When the builder's context is skipped, nothing is read and only the pending warning is
 * cleared.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

/**
 * Reads a {@code w:trPr} element, storing each table row property
 * ({@code w:trHeight}, {@code w:tblHeader}, {@code w:cantSplit},
 * {@code w:divId}, ...) on a {@link ChartSeriesProperties} under its key.
 */
public final class TableRowPropertiesReader {
    /**
     * Indexes 0 to 14 match child elements of trPr, and 15 and 16 match the hRule and val
     * attributes of trHeight.
     */
    public static final AttributeSet2 ROW_PROPERTY_NAMES = new AttributeSet2("cnfStyle", "divId", "wBefore", "wAfter", "gridBefore", "gridAfter", "cantSplit", "trHeight", "tblHeader", "tblCellSpacing", "jc", "trPrChange", "del", "ins", "hidden", "hRule", "val");

    public static void readRowProperties(TreeBuilder builder, ChartSeriesProperties properties) {
        ElementReader reader = builder.getFontTable();
        NamespaceContext2 sink = builder.sink;
        if(builder.context.isSkipped()) {
            reader.clearWarning();
            return;
        }

        // Each pass either assigns key and value and reaches setOwn, or ends with continue.
        while(reader.searchElement("trPr", 0)) {
            int key;
            Object value;
            switch(TableRowPropertiesReader.ROW_PROPERTY_NAMES.indexOf(reader.getName())) {
                // cnfStyle is not stored; only the reader's warning is cleared.
                case 0: {
                    reader.clearWarning();
                    continue;
                }
                case 1: {
                    key = 5015;
                    value = reader.readValInt();
                    break;
                }
                case 2: {
                    // wBefore is stored twice with the same width: as the category index and under
                    // key 4251.
                    int width = reader.readWidthValue(sink);
                    properties.setCategoryIndex(width);
                    properties.setOwn(4251, width);
                    continue;
                }
                case 3: {
                    properties.setLabelCount(reader.readWidthValue(sink));
                    continue;
                }
                case 4: {
                    key = 5104;
                    value = reader.readValInt();
                    break;
                }
                case 5: {
                    key = 5105;
                    value = reader.readValInt();
                    break;
                }
                case 6: {
                    key = 4360;
                    // cantSplit is stored inverted, so an on value stores false and an off value
                    // stores true.
                    value = !reader.readOnOffValue();
                    break;
                }
                case 7: {
                    // A missing hRule or val leaves 0 in the stored pair, and a val beginning with
                    // a space is ignored, keeping height 0.
                    int rule = 0;
                    int height = 0;
                    while(reader.nextAttribute()) {
                        switch(TableRowPropertiesReader.ROW_PROPERTY_NAMES.indexOf(reader.getName())) {
                            case 15: {
                                rule = XmlValueMapper.parseJustification(reader.getValue());
                                continue;
                            }
                            case 16: {
                                if(reader.getValue().startsWith(" ")) {
                                    continue;
                                }

                                height = reader.readTwipsValue(sink);
                                continue;
                            }
                            default: {
                                // Other trHeight attributes raise a warning and are otherwise
                                // ignored.
                                reader.sendWarning(16777216, 10, MessageFormatter.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", reader.getName()));
                                continue;
                            }
                        }
                    }

                    properties.setOwn(4120, new ModeValue(rule, height));
                    continue;
                }
                case 8: {
                    key = 4040;
                    value = reader.readOnOffValue();
                    break;
                }
                case 9: {
                    // Cell spacing is stored only when a length is present.
                    CssWidth spacing = reader.readOptionalLength(sink);
                    if(spacing != null) {
                        properties.setOwn(4290, spacing.amount);
                    }

                    continue;
                }
                case 10: {
                    // The val attribute of jc, null when absent, is mapped and stored as the
                    // series count.
                    properties.setSeriesCount(XmlValueMapper.parseTabAlign(reader.getAttribute("val", null), sink));
                    continue;
                }
                case 11: {
                    RevisionHandler.processTableCellChanges(builder, properties);
                    continue;
                }
                case 12: {
                    // Deleted and inserted rows both go to writeCellMerge, with 1 for del and 0
                    // for ins.
                    RevisionHandler.writeCellMerge(builder, properties, 1);
                    continue;
                }
                case 13: {
                    RevisionHandler.writeCellMerge(builder, properties, 0);
                    continue;
                }
                case 14: {
                    key = 4520;
                    // hidden stores true without reading any attribute.
                    value = Boolean.TRUE;
                    break;
                }
                default: {
                    // Unknown children are skipped and nothing is stored for them.
                    reader.skip();
                    continue;
                }
            }

            properties.setOwn(key, value);
        }
    }
}
