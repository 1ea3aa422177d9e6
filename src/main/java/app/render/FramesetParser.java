/*
 * Reads a frameset element tree into StorageEntry objects. readFrameset loops over a frameset's
 * children and maps each name through FRAMESET_NAMES. It fills the entry's size, title, splitbar
 * settings and layout. Each frame child becomes a new StorageEntry appended to locks.rows, and
 * each nested frameset recurses with the same builder and allowOverride flag. parseSize splits a
 * size string into a unit kind and a number. Unknown elements are skipped so that reading
 * continues.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import doc.util.Strings;

public final class FramesetParser
{
    /**
     * Positions are the switch labels. "on", "off" and "auto" at 18 to 20 are matched against
     * scrollbar attribute values, not element names.
     */
    public static final AttributeSet2 FRAMESET_NAMES = new AttributeSet2("framesetSplitbar", "frameLayout", "sz", "title", "frame", "frameset", "flatBorders", "noBorder", "color", "w", "name",
                                                        "sourceFileName", "scrollbar", "noResizeAllowed", "linkedToFile", "marH", "marV", "longDesc", "on", "off", "auto");

    /**
     * Unit suffixes trimmed from the end of a size string before its number is parsed.
     */
    public static char SIZE_UNITS[] = {
        '*', '%'
    };

    public FramesetParser()
    {
    }

    /**
     * allowOverride decides whether sourceFileName comes from the id attribute resolved through
     * treeBuilder.resolveName, or from the val attribute as written.
     */
    public static void readFrameset(TreeBuilder treeBuilder, StorageEntry frameset, boolean allowOverride)
    {
        // The loop stops when moveToNext returns false for the frameset element. Each nested loop
        // fetches its own reader the same way.
        ElementReader rdr = treeBuilder.getFontTable();
        do
        {
            if (!rdr.moveToNext("frameset", 0))
                break;
            switch (FRAMESET_NAMES.indexOf(rdr.getName()))
            {
                case 2: // '\002'
                    parseSize(frameset, rdr.getAttribute("val", null));
                    break;

                case 3: // '\003'
                    frameset.title = rdr.getAttribute("val", null);
                    break;

                case 0: // '\0'
                    ElementReader reader1 = treeBuilder.getFontTable();
                    NamespaceContext2 sink = treeBuilder.sink;
                    while (reader1.moveToNext("framesetSplitbar", 0))
                    {
                        switch (FRAMESET_NAMES.indexOf(reader1.getName()))
                        {
                            default:
                                reader1.skipElement();
                                break;

                            case 6: // '\006'
                            case 7: // '\007'
                                // For flatBorders or noBorder, a false value moves on to the next
                                // child. A true value looks the element name up in
                                // ThemeAttributes.KEYWORDS: index 0 gives priority 1, index 1
                                // gives 0, and any other index gives 2.
                                if (!reader1.readBoolean())
                                    continue;
                                String text = reader1.getName();
                                int borderKind = ThemeAttributes.KEYWORDS.indexOf(text);
                                frameset.priority = borderKind != 0 ? borderKind != 1 ? 2 : 0 : 1;
                                break;

                            case 8: // '\b'
                                frameset.classId = OfficeValueUtil.parseColor(reader1.getAttribute("val", null));
                                break;

                            case 9: // '\t'
                                // The splitbar width is read as a measure using the builder's
                                // sink.
                                frameset.entryCount = reader1.readMeasure(sink);
                                break;
                        }
                    }
                    break;

                case 1: // '\001'
                    String text = rdr.getAttribute("val", null);
                    int layoutKind = ThemeAttributes.KEYWORDS.indexOf(text);
                    // frameLayout value: keyword index 2 gives endSector 1, index 3 gives 0, and
                    // any other index gives -1.
                    frameset.endSector = layoutKind == 2 ? 1 : layoutKind == 3 ? 0 : -1;
                    break;

                case 4: // '\004'
                    StorageEntry frame = new StorageEntry();
                    // The frame is appended before its children are read, so list order follows
                    // document order.
                    Strings.addItem(frameset.locks.rows, frame);
                    ElementReader reader2 = treeBuilder.getFontTable();
                    while (reader2.moveToNext("frame", 0))
                    {
                        switch (FRAMESET_NAMES.indexOf(reader2.getName()))
                        {
                            case 3: // '\003'
                                frame.title = reader2.getAttribute("val", null);
                                break;

                            case 13: // '\r'
                                frame.encrypted = reader2.readBoolean();
                                break;

                            case 14: // '\016'
                                frame.readOnly = reader2.readBoolean();
                                break;

                            case 10: // '\n'
                                frame.setName(reader2.getAttribute("val", null));
                                break;

                            case 11: // '\013'
                                String resolvedFileName = allowOverride ? treeBuilder.resolveName(reader2.getAttribute("id", null)) : reader2.getAttribute("val", null);
                                frame.isLocked();
                                frame.subject = resolvedFileName;
                                break;

                            case 2: // '\002'
                                parseSize(frame, reader2.getAttribute("val", null));
                                break;

                            case 12: // '\f'
                                String text1 = reader2.getAttribute("val", null);
                                // Scrollbar value: "on" gives startSector 1, "off" gives 2 and
                                // "auto" gives 0. Any other value throws, even a name found
                                // elsewhere in the table such as "title".
                                switch (FRAMESET_NAMES.indexOf(text1))
                                {
                                    default:
                                        throw new IllegalStateException(MessageFormatter.format("Invalid scroll type value {0}.", text1));
                                    case 18: // '\022'
                                        frame.startSector = 1;
                                        break;
                                    case 19: // '\023'
                                        frame.startSector = 2;
                                        break;
                                    case 20: // '\024'
                                        frame.startSector = 0;
                                        break;
                                }
                                break;

                            case 15: // '\017'
                                frame.size = reader2.readInteger();
                                break;

                            case 16: // '\020'
                                frame.offset = reader2.readInteger();
                                break;

                            case 17: // '\021'
                                break;

                            default:
                                reader2.skipElement();
                                break;
                        }
                    }
                    break;

                case 5: // '\005'
                    StorageEntry subFrameset = new StorageEntry();
                    Strings.addItem(frameset.locks.rows, subFrameset);
                    // A nested frameset is appended first and then filled by recursion, so it sits
                    // among its siblings in document order.
                    readFrameset(treeBuilder, subFrameset, allowOverride);
                    break;

                default:
                    rdr.skipElement();
                    break;
            }
        } while (true);
    }


    /**
     * valueStr must not be null, since endsWith is called on it. Examples: "50%" gives version 2
     * and flags 50, "2*" gives 3 and 2, and "120" gives 1 and 120.
     */
    public static void parseSize(StorageEntry obj, String valueStr)
    {
        obj.version = valueStr.endsWith("%") ? 2 : valueStr.endsWith("*") ? 3 : 1;
        obj.flags = FormatUtils.tryParseInt(MessageFormatter.trimEnd(valueStr, SIZE_UNITS));
    }
}
