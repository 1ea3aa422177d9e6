/*
 * Copies the document-properties part of a package into the load context's DocumentInfo.
 * readDocumentProperties walks the part's child elements and uses each name's position in
 * PROPERTY_NAMES to choose a setter or a named info entry. It calls readVectorValues for
 * HeadingPairs and TitlesOfParts. That method reads a vector's size attribute and then its variant
 * or lpstr children into an Object array, on the same ElementCursor.
 */
package app.render;

import app.core.AttributeSet2;
import java.util.ArrayList;

public final class DocPropsReader2 {
    /**
     * Names are matched by position: indices 0 to 21 are the property elements handled by the
     * switch, and 22 to 27 are vector, size, baseType, variant, lpstr and i4.
     */
    public static final AttributeSet2 PROPERTY_NAMES = new AttributeSet2("Template", "TotalTime", "Pages", "Words", "Characters", "Application", "DocSecurity", "Lines", "Paragraphs", "ScaleCrop", "HeadingPairs", "TitlesOfParts", "Manager", "Company", "LinksUpToDate", "CharactersWithSpaces", "SharedDoc", "HLinks", "HyperlinksChanged", "HyperlinkBase", "AppVersion", "DigSig", "vector", "size", "baseType", "variant", "lpstr", "i4");

    public static Object[] readVectorValues(ElementCursor nodeList) {
        // size stays 0 when no "size" attribute (index 23) is present.
        int size = 0;
        while (nodeList.nextAttribute()) {
            if (PROPERTY_NAMES.indexOf(nodeList.getName()) == 23) {
                size = nodeList.getAttributeInt();
            }
        }
        // The capacity is clamped to 0..64, so a negative or very large declared size cannot throw
        // or over-allocate. For size 200 the list starts at 64 and grows as needed.
        ArrayList<Object> values = new ArrayList<>(Math.max(0, Math.min(size, 64)));
        while (nodeList.nextChild("vector", 3)) {
            int kind = PROPERTY_NAMES.indexOf(nodeList.getName());
            // Index 25 is a variant and index 26 a bare lpstr. Any other child of the vector, such
            // as a direct i4, adds nothing.
            if (kind == 25) {
                // a variant holds a single lpstr or i4 child
                Object value = null;
                while (nodeList.nextChild("variant", 0)) {
                    int valueKind = PROPERTY_NAMES.indexOf(nodeList.getName());
                    if (valueKind == 26) {
                        value = nodeList.readString();
                        break;
                    }
                    if (valueKind == 27) {
                        value = nodeList.readInt();
                        break;
                    }
                }
                // A variant with neither an lpstr (26) nor an i4 (27) child adds null, so the
                // array still has one slot per variant.
                values.add(value);
            } else if (kind == 26) {
                values.add(nodeList.readString());
            }
        }
        return values.toArray();
    }

    public static void readDocumentProperties(MeasureUtil nodeValuePair) {
        // If no part is found for that relationship, nothing is read.
        ElementCursor propList = nodeValuePair.getRelationshipsFor(nodeValuePair.getPackageRelationships().get(2));
        if (propList == null) {
            return;
        }
        DocumentInfo info = nodeValuePair.loadContext.documentInfo;
        while (propList.nextChild("Properties", 0)) {
            switch (PROPERTY_NAMES.indexOf(propList.getName())) {
                case 0:
                    String template = propList.readString();
                    info.get("Template").setValue(template);
                    break;
                case 1:
                    info.setTotalTime(propList.readInt());
                    break;
                // ScaleCrop, LinksUpToDate, SharedDoc, HLinks, HyperlinksChanged and DigSig are
                // recognised, but they are neither read nor passed to skip().
                case 9:
                case 14:
                case 16:
                case 17:
                case 18:
                case 21:
                    break;
                case 2:
                    info.setPages(propList.readInt());
                    break;
                case 3:
                    info.setWords(propList.readInt());
                    break;
                case 4:
                    info.setCharacters(propList.readInt());
                    break;
                case 5:
                    info.setNameOfApplication(propList.readString());
                    break;
                case 6:
                    int security = propList.readInt();
                    info.get("Security").setValue(security);
                    break;
                case 7:
                    info.setLines(propList.readInt());
                    break;
                case 8:
                    info.setParagraphs(propList.readInt());
                    break;
                // Only the first vector child is read; children before it are passed over. Without
                // a vector, an empty array is stored.
                case 10:
                    Object[] objArr = new Object[0];
                    while (true) {
                        if (!propList.nextChild("HeadingPairs", 0)) {
                            break;
                        } else if (PROPERTY_NAMES.indexOf(propList.getName()) == 22) {
                            objArr = readVectorValues(propList);
                            break;
                        }
                    }
                    info.get("HeadingPairs").setValue(objArr);
                    break;
                case 11:
                    String[] strArr = new String[0];
                    while (true) {
                        if (!propList.nextChild("TitlesOfParts", 0)) {
                            break;
                        } else if (PROPERTY_NAMES.indexOf(propList.getName()) == 22) {
                            // The copy into a String array needs every vector item to be a String
                            // or null.
                            Object[] readVectorValues = readVectorValues(propList);
                            strArr = new String[readVectorValues.length];
                            System.arraycopy(readVectorValues, 0, strArr, 0, readVectorValues.length);
                            break;
                        }
                    }
                    info.get("TitlesOfParts").setValue(strArr);
                    break;
                case 12:
                    info.setManager(propList.readString());
                    break;
                case 13:
                    info.setCompany(propList.readString());
                    break;
                case 15:
                    info.setCharactersWithSpaces(propList.readInt());
                    break;
                case 19:
                    info.setHyperlinkBase(propList.readString());
                    break;
                case 20:
                    // The AppVersion text goes through OfficeValueUtil.parseColorIndex, and that
                    // result is what setVersion stores.
                    info.setVersion(OfficeValueUtil.parseColorIndex(propList.readString()));
                    break;
                // Unlisted names, including vector-level names met at this depth, are skipped.
                default:
                    propList.skip();
                    break;
            }
        }
    }
}
