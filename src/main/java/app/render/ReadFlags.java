/*
 * Keeps two parallel tables of 28 namespace URIs, strict and transitional, filled in the static
 * block so that one index names the same namespace in both. toStrict and toTransitional translate
 * a URI by searching one table and returning the same index of the other. namespaceAt and the
 * instance getters choose the table by the strict flag. Two static lists are also built once: one
 * from transitional entries 14 to 20, and one from four fixed URIs.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Maps namespace URIs between their strict and transitional forms.
 */

public final class ReadFlags {
    /**
     * Filled once in the static block from transitional entries 15, 16, 20, 17, 18, 19 and 14, in
     * that order. An instance's strict flag has no effect on it.
     */
    public static ArrayList relationshipNamespaces = new ArrayList();
    /**
     * Holds the three fixed URN namespaces plus the transitional math URI, added in that order.
     */
    public static ArrayList vmlNamespaces = new ArrayList();
    /**
     * Both arrays have 28 slots, and each slot 0 to 27 is assigned in the static block. A new
     * namespace must go at the same index in both arrays, or the translations will pair the wrong
     * entries.
     */
    public static String[] strictUris = new String[28];
    public static String[] transitionalUris = new String[28];

    static {
        strictUris[0] = "http://purl.oclc.org/ooxml/officeDocument/relationships";
        strictUris[1] = "http://purl.oclc.org/ooxml/wordprocessingml/main";
        strictUris[2] = "http://schemas.microsoft.com/office/word/2006/wordml";
        strictUris[3] = "http://schemas.openxmlformats.org/schemaLibrary/2006/main";
        strictUris[4] = "http://purl.oclc.org/ooxml/officeDocument/customXml";
        strictUris[5] = "http://purl.oclc.org/ooxml/drawingml/wordprocessingDrawing";
        strictUris[6] = "http://purl.oclc.org/ooxml/drawingml/main";
        strictUris[7] = "http://purl.oclc.org/ooxml/drawingml/picture";
        strictUris[8] = "http://purl.oclc.org/ooxml/drawingml/diagram";
        strictUris[9] = "http://purl.oclc.org/ooxml/drawingml/chart";
        strictUris[10] = "http://purl.oclc.org/ooxml/drawingml/lockedCanvas";
        strictUris[11] = "http://schemas.microsoft.com/office/2006/activeX";
        strictUris[12] = "http://schemas.openxmlformats.org/package/2006/digital-signature";
        strictUris[13] = "http://schemas.microsoft.com/office/2006/digsig";
        // The slots are not filled in index order: 26 and 27 are set here and 21 to 25 further
        // down. The transitional block below follows the same order.
        strictUris[26] = "http://purl.oclc.org/ooxml/drawingml/chartDrawing";
        strictUris[27] = "http://purl.oclc.org/ooxml/officeDocument/math";
        // Entries 2, 3 and 11 to 25 hold identical URIs in both tables, so translating them in
        // either direction returns the input unchanged.
        strictUris[14] = "http://schemas.openxmlformats.org/markup-compatibility/2006";
        strictUris[15] = "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas";
        strictUris[16] = "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing";
        strictUris[17] = "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup";
        strictUris[18] = "http://schemas.microsoft.com/office/word/2010/wordprocessingInk";
        strictUris[19] = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
        strictUris[20] = "http://schemas.microsoft.com/office/word/2010/wordml";

        strictUris[24] = "http://schemas.microsoft.com/office/drawing/2008/diagram";
        strictUris[21] = "http://schemas.microsoft.com/office/word/2012/wordml";
        strictUris[25] = "http://schemas.microsoft.com/office/drawing/2007/8/2/chart";
        strictUris[22] = "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle";
        strictUris[23] = "http://schemas.microsoft.com/office/2011/relationships/chartStyle";

        transitionalUris[0] = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
        transitionalUris[1] = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        transitionalUris[2] = "http://schemas.microsoft.com/office/word/2006/wordml";
        transitionalUris[3] = "http://schemas.openxmlformats.org/schemaLibrary/2006/main";
        transitionalUris[4] = "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
        transitionalUris[5] = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
        transitionalUris[6] = "http://schemas.openxmlformats.org/drawingml/2006/main";
        transitionalUris[7] = "http://schemas.openxmlformats.org/drawingml/2006/picture";
        transitionalUris[8] = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
        transitionalUris[9] = "http://schemas.openxmlformats.org/drawingml/2006/chart";
        transitionalUris[10] = "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas";
        transitionalUris[11] = "http://schemas.microsoft.com/office/2006/activeX";
        transitionalUris[12] = "http://schemas.openxmlformats.org/package/2006/digital-signature";
        transitionalUris[13] = "http://schemas.microsoft.com/office/2006/digsig";
        transitionalUris[26] = "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
        transitionalUris[27] = "http://schemas.openxmlformats.org/officeDocument/2006/math";
        transitionalUris[14] = "http://schemas.openxmlformats.org/markup-compatibility/2006";
        transitionalUris[15] = "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas";
        transitionalUris[16] = "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing";
        transitionalUris[17] = "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup";
        transitionalUris[18] = "http://schemas.microsoft.com/office/word/2010/wordprocessingInk";
        transitionalUris[19] = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
        transitionalUris[20] = "http://schemas.microsoft.com/office/word/2010/wordml";

        transitionalUris[24] = "http://schemas.microsoft.com/office/drawing/2008/diagram";
        transitionalUris[21] = "http://schemas.microsoft.com/office/word/2012/wordml";
        transitionalUris[25] = "http://schemas.microsoft.com/office/drawing/2007/8/2/chart";
        transitionalUris[22] = "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle";
        transitionalUris[23] = "http://schemas.microsoft.com/office/2011/relationships/chartStyle";

        // The arrays are already filled when these lines run, because they are assigned earlier in
        // the same static block. Passing false reads the transitional table.
        Strings.addItem(relationshipNamespaces, namespaceAt(15, false));
        Strings.addItem(relationshipNamespaces, namespaceAt(16, false));
        Strings.addItem(relationshipNamespaces, namespaceAt(20, false));
        Strings.addItem(relationshipNamespaces, namespaceAt(17, false));
        Strings.addItem(relationshipNamespaces, namespaceAt(18, false));
        Strings.addItem(relationshipNamespaces, namespaceAt(19, false));
        Strings.addItem(relationshipNamespaces, namespaceAt(14, false));
        Strings.addItem(vmlNamespaces, "urn:schemas-microsoft-com:vml");
        Strings.addItem(vmlNamespaces, "urn:schemas-microsoft-com:office:office");
        Strings.addItem(vmlNamespaces, "urn:schemas-microsoft-com:office:word");
        Strings.addItem(vmlNamespaces, "http://schemas.openxmlformats.org/officeDocument/2006/math");
    }

    /**
     * Chooses which table the instance getters read: true for strict, false for transitional.
     */
    public boolean strict;

    public ReadFlags(boolean strict) {
        this.strict = strict;
    }

    /**
     * Scans the transitional table in index order and returns the strict entry at the first
     * matching index. A URI found in neither table is returned unchanged, so the call is harmless
     * on unknown input.
     */
    public static String toStrict(String transitional) {
        for (int i = 0; i < transitionalUris.length; ++i) {
            if (MessageFormatter.isEqual(transitionalUris[i], transitional)) {
                return strictUris[i];
            }
        }

        return transitional;
    }

    /**
     * Mirrors toStrict: the first strict match yields the transitional entry at the same index,
     * and an unknown URI is returned as given.
     */
    public static String toTransitional(String strict) {
        for (int i = 0; i < strictUris.length; ++i) {
            if (MessageFormatter.isEqual(strictUris[i], strict)) {
                return transitionalUris[i];
            }
        }

        return strict;
    }

    /**
     * The index is not checked; a value outside 0 to 27 throws ArrayIndexOutOfBoundsException.
     */
    public static String namespaceAt(int index, boolean strict) {
        return (strict ? strictUris : transitionalUris)[index];
    }

    /**
     * Index 1 is used for the main URI, index 0 for relationships and index 27 for math, each
     * taken from the table chosen by this instance's flag.
     */
    public String getMainUri() {
        return namespaceAt(1, strict);
    }

    public String getRelationshipsUri() {
        return namespaceAt(0, strict);
    }

    public String getUri(int index) {
        return namespaceAt(index, strict);
    }

    public String getMathUri() {
        return getUri(27);
    }
}
