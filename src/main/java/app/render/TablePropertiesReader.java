/*
 * Reads the child elements of a table row property element and maps each one to a keyed or typed
 * setting on ChartSeriesProperties, chosen by the index of its name in TABLE_PR_NAMES.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

/**
 * Reads table row properties into the given properties.
 */
public final class TablePropertiesReader
{
    /**
     * Indices 0 to 11 are element names; 12 and 13 are trHeight's attribute names, and when they
     * appear as element names they fall to the default case.
     */
    public static final AttributeSet2 TABLE_PR_NAMES = new AttributeSet2(
            "cnfStyle",


            "divId",


            "wBefore",

            "wAfter",

            "gridBefore",

            "gridAfter",

            "cantSplit",

            "trHeight",

            "tblHeader",

            "tblCellSpacing",

            "jc",

            "annotation",

            "h-rule",



            "val");

    public static void readTablePr(ChartSeriesProperties props, TreeBuilder treeBuilder)
    {
        ElementReader reader = treeBuilder.getFontTable();

        // When the builder's context is skipped, no child is read.
        if (treeBuilder.context.isSkipped())
        {
            reader.clearWarning();
            return;
        }

        String name = reader.getLocalName();
        // Children are read until the element named on entry ends, and each one is dispatched by
        // the index of its local name.
        while (reader.readNextChild(name))
        {
            switch (TABLE_PR_NAMES.indexOf(reader.getLocalName()))
            {
                case 0: // cnfStyle
                    reader.clearWarning();
                    break;

                case 1: // divId
                {
                    Object value = reader.readValInt();
                    props.setOwn(5015, value);
                }
                break;

                case 2: // wBefore
                {
                    // The preferred width before the start of the first cell in the row.
                    int width = reader.readMeasure(null);
                    // The width is stored twice: as the category index and under key 4251.
                    props.setCategoryIndex(width);
                    props.setOwn(4251, width);
                }
                break;

                case 3: // wAfter
                {
                    // The preferred width after the end of the trailing cell in the row.
                    props.setLabelCount(reader.readMeasure(null));
                }
                break;

                case 4: // gridBefore
                {
                    Object value = reader.readValInt();
                    props.setOwn(5104, value);
                }
                break;

                case 6: // cantSplit
                {
                    // The value stored under key 4360 is the inverse of the on/off reading.
                    Boolean cantSplit = !reader.readOnOffValue();
                    props.setOwn(4360, cantSplit);
                }
                break;

                case 7: // trHeight
                {
                    boolean gotVal = false;
                    boolean gotHRule = false;
                    // Attributes may come in any order, so the two flags record which ones were
                    // present.
                    while (reader.moveToNextAttribute())
                    {
                        int index = TABLE_PR_NAMES.indexOf(reader.getLocalName());
                        switch (index)
                        {
                            case 12: // h-rule
                            {
                                props.setLineWidth(XmlValueMapper.parseJustification(reader.getValue()));
                                gotHRule = true;
                            }
                            break;

                            case 13: // val
                            {
                                props.setLineStyleWidth(reader.readAttributeInt());
                                gotVal = true;
                            }
                            break;

                            default:
                                // An unexpected attribute produces a warning, and reading
                                // continues.
                                reader.sendWarning(0x1000000, 14, MessageFormatter.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                                break;
                        }
                    }

                    // A height without an explicit rule resets the rule.
                    if (gotVal && !gotHRule)
                    {
                        // Example: a trHeight with only val sets the line style width and resets
                        // the line width to 0; with both attributes, the h-rule value stands.
                        props.setLineWidth(0);
                    }
                }
                break;

                case 8: // tblHeader
                {
                    Boolean tblHeader = reader.readOnOffValue() ? true : false;
                    // NodeWalker.isHeaderCell checks this same key, 4040, on the document row.
                    props.setOwn(4040, tblHeader);
                }
                break;

                case 9: // tblCellSpacing
                {
                    CssWidth spacing = reader.readWidth(null);
                    // Missing spacing leaves key 4290 unset.
                    if (spacing != null)
                    {
                        props.setOwn(4290, spacing.amount);
                    }
                }
                break;

                case 10: // jc
                {
                    // A missing val passes null to parseTabAlign.
                    props.setSeriesCount(XmlValueMapper.parseTabAlign(reader.getAttribute("val", null), null));
                }
                break;

                case 11: // annotation
                {
                    WordmlAnnotations.writeAnnotation(treeBuilder, props, false);
                }
                break;

                case 5: // gridAfter
                case 12: // h-rule
                case 13: // val
                // gridAfter, the attribute names and any unknown element are skipped whole.
                default:
                    reader.skip();
                    break;
            }
        }
    }

}
