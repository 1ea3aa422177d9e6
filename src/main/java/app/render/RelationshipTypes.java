/*
 * Looks up Office Open XML relationship type URIs by a numeric index and picks one of two parallel
 * static tables, strict or transitional, from the instance's strict flag. Every instance lookup
 * goes through getUriForIndex and then the static getUri, which indexes the chosen array directly;
 * this covers the alias methods and the three named getters. Both arrays use the same 53
 * positions, so an index names the same relationship kind in each and only the URI text differs.
 * The flag is the only per-instance state, and it is read again on every call.
 */
package app.render;

public final class RelationshipTypes
{
    /**
     * The flag is stored as given and read on each lookup, so assigning the public field later
     * switches the table for all later calls on this instance.
     */
    public RelationshipTypes(final boolean strict) {
        this.strict = strict;
    }
    
    /**
     * The result depends on the value of strict at call time, not the value it had at
     * construction.
     */
    public final String getUriForIndex(final int n) {
        return getUri(n, this.strict);
    }

    // Callers name the same lookup in several ways.
    public final String get(final int n) { return this.getUriForIndex(n); }
    /**
     * Each alias accepts the same index range, 0 to 52, and returns exactly what getUriForIndex
     * returns for that index.
     */
    public final String getType(final int n) { return this.getUriForIndex(n); }
    public final String getRelation(final int n) { return this.getUriForIndex(n); }
    public final String getRelationship(final int n) { return this.getUriForIndex(n); }
    public final String getRelationshipType(final int n) { return this.getUriForIndex(n); }
    public final String byType(final int n) { return this.getUriForIndex(n); }
    public final String getByType(final int n) { return this.getUriForIndex(n); }
    
    /**
     * Valid n runs from 0 to 52, and no bounds check is made here, so any other index makes the
     * array access throw ArrayIndexOutOfBoundsException. For example, getUri(2, true) returns the
     * strict extendedProperties entry, while getUri(2, false) returns the transitional
     * extended-properties entry.
     */
    public static String getUri(final int n, final boolean b) {
        return b ? RelationshipTypes.strictUris[n] : RelationshipTypes.transitionalUris[n];
    }
    
    public final String getImageUri() {
        // Index 28 is the image entry in both arrays, so this getter depends on the two tables
        // keeping their order.
        return this.getUriForIndex(28);
    }
    
    public final String getOfficeDocumentUri() {
        // Index 0 is the officeDocument entry, the first element of both arrays.
        return this.getUriForIndex(0);
    }
    
    public final String getOleObjectUri() {
        // Index 30 is the oleObject entry in both arrays.
        return this.getUriForIndex(30);
    }
    
    /**
     * Public and mutable, and it is the only input besides the index that decides which table a
     * lookup uses.
     */
    public boolean strict;
    // Relationship type URIs for strict documents
    public static String strictUris[];
    // Relationship type URIs for transitional documents, same indices as strictUris
    public static String transitionalUris[];
    
    static {
        // Positions must match transitionalUris one for one, because inserting an entry in only
        // one array would shift every later index, including 28 and 30 used by the named getters.
        // Most entries use the strict namespace. The core-properties and thumbnail entries at 1
        // and 4, and the vendor-extension entries such as commentsExtended (15), vbaProject (35),
        // diagramDrawing (38) and people (52), have the same text as in the transitional table.
        RelationshipTypes.strictUris = new String[] { "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "http://purl.oclc.org/ooxml/officeDocument/relationships/extendedProperties", "http://purl.oclc.org/ooxml/officeDocument/relationships/custom-properties", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail", "http://purl.oclc.org/ooxml/officeDocument/relationships/fontTable", "http://purl.oclc.org/ooxml/officeDocument/relationships/styles", "http://purl.oclc.org/ooxml/officeDocument/relationships/numbering", "http://purl.oclc.org/ooxml/officeDocument/relationships/settings", "http://purl.oclc.org/ooxml/officeDocument/relationships/webSettings", "http://purl.oclc.org/ooxml/officeDocument/relationships/theme", "http://purl.oclc.org/ooxml/officeDocument/relationships/themeOverride", "http://purl.oclc.org/ooxml/officeDocument/relationships/header", "http://purl.oclc.org/ooxml/officeDocument/relationships/footer", "http://purl.oclc.org/ooxml/officeDocument/relationships/comments", "http://schemas.microsoft.com/office/2011/relationships/commentsExtended", "http://purl.oclc.org/ooxml/officeDocument/relationships/footnotes", "http://purl.oclc.org/ooxml/officeDocument/relationships/endnotes", "http://purl.oclc.org/ooxml/officeDocument/relationships/glossaryDocument", "http://purl.oclc.org/ooxml/officeDocument/relationships/customXml", "http://purl.oclc.org/ooxml/officeDocument/relationships/aFChunk", "http://purl.oclc.org/ooxml/officeDocument/relationships/chart", "http://purl.oclc.org/ooxml/officeDocument/relationships/diagramColors", "http://purl.oclc.org/ooxml/officeDocument/relationships/diagramData", "http://purl.oclc.org/ooxml/officeDocument/relationships/diagramLayout", "http://purl.oclc.org/ooxml/officeDocument/relationships/diagramQuickStyle", "http://purl.oclc.org/ooxml/officeDocument/relationships/printerSettings", "http://purl.oclc.org/ooxml/officeDocument/relationships/subDocument", "http://purl.oclc.org/ooxml/officeDocument/relationships/image", "http://purl.oclc.org/ooxml/officeDocument/relationships/video", "http://purl.oclc.org/ooxml/officeDocument/relationships/oleObject", "http://purl.oclc.org/ooxml/officeDocument/relationships/control", "http://purl.oclc.org/ooxml/officeDocument/relationships/package", "http://purl.oclc.org/ooxml/officeDocument/relationships/hyperlink", "http://purl.oclc.org/ooxml/officeDocument/relationships/attachedTemplate", "http://schemas.microsoft.com/office/2006/relationships/vbaProject", "http://schemas.microsoft.com/office/2006/relationships/keyMapCustomizations", "http://purl.oclc.org/ooxml/officeDocument/relationships/chartUserShapes", "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing", "http://purl.oclc.org/ooxml/officeDocument/relationships/customXmlProps", "http://schemas.microsoft.com/office/2006/relationships/wordVbaData", "http://schemas.microsoft.com/office/2006/relationships/vbaProjectSignature", "http://schemas.microsoft.com/office/2006/relationships/attachedToolbars", "http://purl.oclc.org/ooxml/officeDocument/relationships/mailMergeSource", "http://purl.oclc.org/ooxml/officeDocument/relationships/mailMergeHeaderSource", "http://purl.oclc.org/ooxml/officeDocument/relationships/mailMergeRecipientData", "http://purl.oclc.org/ooxml/officeDocument/relationships/font", "http://purl.oclc.org/ooxml/officeDocument/relationships/frame", "http://schemas.microsoft.com/office/2006/relationships/activeXControlBinary", "http://purl.oclc.org/ooxml/officeDocument/relationships/transform", "http://schemas.microsoft.com/office/2011/relationships/chartStyle", "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle", "http://schemas.microsoft.com/office/2011/relationships/people" };
        // Apart from the namespace, entry names differ at only two positions: 2 is
        // extended-properties here against extendedProperties in the strict table, and 45 is
        // recipientData against mailMergeRecipientData.
        RelationshipTypes.transitionalUris = new String[] { "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/webSettings", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/header", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/footer", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", "http://schemas.microsoft.com/office/2011/relationships/commentsExtended", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/footnotes", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/endnotes", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/glossaryDocument", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/aFChunk", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/printerSettings", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/subDocument", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/control", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/attachedTemplate", "http://schemas.microsoft.com/office/2006/relationships/vbaProject", "http://schemas.microsoft.com/office/2006/relationships/keyMapCustomizations", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes", "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps", "http://schemas.microsoft.com/office/2006/relationships/wordVbaData", "http://schemas.microsoft.com/office/2006/relationships/vbaProjectSignature", "http://schemas.microsoft.com/office/2006/relationships/attachedToolbars", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/mailMergeSource", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/mailMergeHeaderSource", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/recipientData", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/font", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/frame", "http://schemas.microsoft.com/office/2006/relationships/activeXControlBinary", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/transform", "http://schemas.microsoft.com/office/2011/relationships/chartStyle", "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle", "http://schemas.microsoft.com/office/2011/relationships/people" };
    }
}
