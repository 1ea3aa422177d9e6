/*
 * Finds the part that the root part's relation of type 35 points to and loads three things from it
 * and its related parts into the destination document: the part read as a compound file goes into
 * pictureList, a related part of type 41 is copied into fontData behind an eight-byte prefix, and
 * a related part of type 40 is parsed as vbaSuppData XML. That XML gives an event bit mask from
 * the children of docEvents and a name list from the mcd children of mcds. Each do/while(false)
 * block lets a missing related part break out and skip only that step, but without the first part
 * nothing is read.
 */
package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;
import app.core.AttributeSet2;
import app.core.CompoundFileReader;
import app.core.PackagePart2;
import java.util.ArrayList;

/**
 * Reads document event handlers from the VBA storage.
 *
 */
public final class DocEventsReader
{
    /**
     * The VBA document event attributes to read.
     */
    public static final AttributeSet2 eventNames = new AttributeSet2(
            "docEvents",
            "mcds",
            "eventDocNew",
            "eventDocOpen",
            "eventDocClose",
            "eventDocSync",
            "eventDocXmlAfterInsert",
            "eventDocXmlBeforeDelete",
            "eventDocContentControlAfterInsert",
            "eventDocContentControlBeforeDelete",
            "eventDocContentControlOnExit",
            "eventDocContentControlOnEnter",
            "eventDocStoreUpdate",
            "eventDocContentControlContentUpdate",
            "eventDocBuildingBlockAfterInsert",
            "mcd",
            "macroName",
            "name",
            "menuHelp",
            "bEncrypt",
            "cmg");

    /**
     * Reads the macro parts and the VBA supplementary data and stores them on the
     * destination document.
     *
     * @param wrapper the document wrapper
     */
    public static void readEvents(DocumentPartReader wrapper)
    {
        // The part is resolved relative to the root part, using the relationship type stored at
        // index 35.
        PackagePart2 headerPart = wrapper.resolveRelative(
                wrapper.rootPart, wrapper.getRelations().getType(35));

        if (headerPart == null)
        {
            return;
        }

        do
        {
            // The whole content of the part is parsed as a compound file, and its storage replaces
            // pictureList.
            CompoundFileReader cgm = new CompoundFileReader(headerPart.content);
            wrapper.root.pictureList = cgm.readStorage();
        }
        while (false);

        do
        {
            String dataType = wrapper.getRelations().getType(41);
            PackagePart2 part = wrapper.partResolver.getRelatedPart(headerPart, dataType);
            if (part == null)
            {
                break;
            }

            // The data is prefixed with its length and the header size
            int fileSize = (int)part.content.getLength();
            // The array is eight bytes longer than the part: a 100-byte part gives 108 bytes, with
            // 100 written at offset 0, the header size 8 written at offset 4, and the content
            // copied from offset 8.
            byte[] data = new byte[fileSize + 8];
            ArrayUtils.writeIntLe(fileSize, data, 0);
            ArrayUtils.writeIntLe(8, data, 4);
            part.content.read(data, 8, fileSize);
            wrapper.root.fontData = data;
        }
        while (false);

        do
        {
            String vbaType = wrapper.getRelations().getType(40);
            PackagePart2 vbaPart = wrapper.partResolver.getRelatedPart(headerPart, vbaType);
            if (vbaPart == null)
            {
                break;
            }

            // The related part is read as XML; the loop then walks the children of vbaSuppData and
            // chooses by name index: 0 is docEvents, 1 is mcds, and anything else is skipped.
            ElementReader xml = new ElementReader(vbaPart.content);
            while (xml.searchElement("vbaSuppData", 0))
            {
                switch (eventNames.indexOf(xml.getName()))
                {
                case 0:
                    // Each known child of docEvents sets one flag, starting from zero each time.
                    // eventDocNew to eventDocXmlBeforeDelete map to 0x1 through 0x20, the
                    // content-control and later events map to 0x100 through 0x4000, and 0x40 and
                    // 0x80 are never set. For example, eventDocOpen plus eventDocClose gives 0x6.
                    int eventBits = 0;
                    Document2 doc = wrapper.root;

                    while (xml.searchElement("docEvents", 0))
                    {
                        switch (eventNames.indexOf(xml.getName()))
                        {
                        case 2:
                            eventBits |= 0x1;
                            break;
                        case 3:
                            eventBits |= 0x2;
                            break;
                        case 4:
                            eventBits |= 0x4;
                            break;
                        case 5:
                            eventBits |= 0x8;
                            break;
                        case 6:
                            eventBits |= 0x10;
                            break;
                        case 7:
                            eventBits |= 0x20;
                            break;
                        case 8:
                            eventBits |= 0x100;
                            break;
                        case 9:
                            eventBits |= 0x200;
                            break;
                        case 10:
                            eventBits |= 0x400;
                            break;
                        case 11:
                            eventBits |= 0x800;
                            break;
                        case 12:
                            eventBits |= 0x1000;
                            break;
                        case 13:
                            eventBits |= 0x2000;
                            break;
                        case 14:
                            eventBits |= 0x4000;
                            break;
                        default:
                            // Unknown children are skipped whole, so their content is not read as
                            // further event elements.
                            xml.skipElement();
                        }
                    }

                    // eventMask is replaced, not combined, so a later docEvents element
                    // overwrites an earlier one.
                    doc.eventMask = eventBits;
                    break;

                case 1:

                    Document2 doc2 = wrapper.root;
                    // A new list replaces any earlier one each time an mcds element is met, so
                    // only the names under the last mcds element remain.
                    doc2.shapeList = new ArrayList<String>();
                    while (xml.searchElement("mcds", 0))
                    {
                        // Only mcd children (index 15) are read; any other child is skipped with
                        // its content.
                        if (eventNames.indexOf(xml.getName()) != 15)
                        {
                            xml.skipElement();
                            continue;
                        }

                        // From each mcd only the name attribute (index 17) is kept; every other
                        // attribute, such as macroName or menuHelp, is ignored.
                        while (xml.nextAttribute())
                        {
                            if (eventNames.indexOf(xml.getName()) != 17)
                            {
                                continue;
                            }

                            Strings.addItem(doc2.shapeList, xml.getValue());
                        }
                    }

                    break;

                default:
                    xml.skipElement();
                    continue;
                }
            }
        }
        while (false);
    }
}
