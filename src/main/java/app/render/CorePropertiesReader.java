/*
 * Reads core document properties into the load context's DocumentInfo. readCoreProperties opens
 * the part for package relationship 1, walks the children of coreProperties, and maps each local
 * name through CORE_PROPERTY_NAMES to a setter or a named custom entry. Unrecognised elements are
 * skipped. Keywords may be plain text or a list of value children joined with ", ".
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;

public final class CorePropertiesReader
{

    /**
     * Positions in this set are the switch labels in readCoreProperties, e.g. "keywords" is 3 and
     * "value" is 13, so reordering names changes which setter runs.
     */
    public static final AttributeSet2 CORE_PROPERTY_NAMES = new AttributeSet2("title", "subject", "creator", "keywords", "description", "lastModifiedBy", "revision", "lastPrinted", "created",
                                                                "modified", "category", "contentStatus", "contentType", "value");


    public CorePropertiesReader()
    {
    }

    public static void readCoreProperties(MeasureUtil context)
    {
        // Returns without touching DocumentInfo when no part exists for that relationship.
        ElementCursor cursor = context.getRelationshipsFor(context.getPackageRelationships().get(1));
        if (cursor == null)
            return;
        DocumentInfo documentInfo = context.loadContext.documentInfo;
        do
        {
            // The loop ends when nextChild reports no further child of coreProperties.
            if (!cursor.nextChild("coreProperties", 0))
                break;
            switch (CORE_PROPERTY_NAMES.indexOf(cursor.getLocalName()))
            {
                case 0: // '\0'
                    // Title and description are trimmed; the other text properties are stored as
                    // read.
                    documentInfo.setTitle(cursor.readTrimmedString());
                    break;

                case 1: // '\001'
                    documentInfo.setSubject(cursor.readString());
                    break;

                case 2: // '\002'
                    documentInfo.setAuthor(cursor.readString());
                    break;

                case 3: // '\003'
                    StringBuilder stringbuilder = new StringBuilder();
                    // Inside keywords, each value child (index 13) appends its text and ", ". Any
                    // other child replaces the keywords with its inner text.
                    while (cursor.nextChild("keywords", 3))
                    {
                        switch (CORE_PROPERTY_NAMES.indexOf(cursor.getLocalName()))
                        {
                            default:
                                documentInfo.setKeywords(cursor.readInnerText());
                                break;

                            case 13: // '\r'
                                cursor.reader.advance();
                                String s = cursor.readString();
                                if (s != null)
                                    stringbuilder.append(s);
                                // The separator is appended even when the value text is null.
                                stringbuilder.append(", ");
                                break;
                        }
                    }
                    // Values "a" and "b" build "a, b, ". If keywords are still empty, the trailing
                    // two characters are cut to give "a, b". If inner text already set "c", the
                    // whole builder is prefixed to give "a, b, c".
                    if (stringbuilder.length() != 0)
                        documentInfo.setKeywords(documentInfo.getKeywords().length() > 0 ? stringbuilder.toString() + documentInfo.getKeywords()
                                : stringbuilder.substring(0, stringbuilder.length() - 2));
                    break;

                case 4: // '\004'
                    documentInfo.setComments(cursor.readTrimmedString());
                    break;

                case 5: // '\005'
                    documentInfo.setLastSavedBy(cursor.readString());
                    break;

                case 6: // '\006'
                    // The revision is read as an integer, not as text.
                    documentInfo.setRevisionNumber(cursor.readInt());
                    break;

                case 7: // '\007'
                    // All three timestamps go through parseDateNeutral.
                    documentInfo.setLastPrinted(FormatUtils.parseDateNeutral(cursor.readString()));
                    break;

                case 8: // '\b'
                    documentInfo.setCreatedTime(FormatUtils.parseDateNeutral(cursor.readString()));
                    break;

                case 9: // '\t'
                    documentInfo.setLastSavedTime(FormatUtils.parseDateNeutral(cursor.readString()));
                    break;

                case 10: // '\n'
                    documentInfo.setCategory(cursor.readString());
                    break;

                case 11: // '\013'
                    String contentStatus = cursor.readString();
                    // Content status and content type have no dedicated setters and are written
                    // through named custom entries.
                    documentInfo.get("ContentStatus").setValue(contentStatus);
                    break;

                case 12: // '\f'
                    String contentType = cursor.readString();
                    documentInfo.get("ContentType").setValue(contentType);
                    break;

                default:
                    cursor.skip();
                    break;
            }
        } while (true);
        
    }

}
