/*
 * Reads a "fonts" element into the document's font table and run defaults. Child names are matched
 * by their index in tokens. "font" builds a ContentInfo from its name attribute and sub-elements
 * and adds it to the document properties, "defaultFonts" maps its attributes onto the layout
 * cache's run properties, and any other element is skipped. When the reader context is marked
 * skipped, the warning is cleared and nothing is read.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class FontConfigParser {
    /**
     * The parser switches on each name's position in this list, so inserting or moving an entry
     * changes which branch handles that element.
     */
    public static final AttributeSet2 tokens = new AttributeSet2(
            "defaultFonts", "font", "ascii", "fareast", "h-ansi", "cs",
            "altName", "panose-1", "charset", "family", "notTrueType",
            "pitch", "sig", "usb-0", "usb-1", "usb-2", "usb-3", "csb-0", "csb-1"
    );

    public static void parseFonts(BinaryDocumentReader r) {
        ElementReader ge = r.reader;
        if (r.context.isSkipped()) { ge.clearWarning(); return; }
        Document3 doc = r.rootNode;
        while (ge.searchElement("fonts", 0)) {
            int t = tokens.indexOf(ge.getName());
            // Index 0 is defaultFonts, which the else branch handles.
            if (t != 0) {
                if (t != 1) { ge.skipElement(); continue; }
                FontTable pts = doc.properties;
                ContentInfo fi = new ContentInfo(ge.findAttribute("name", ""));
                while (ge.searchElement("font", 0)) {
                    switch (FontConfigParser.tokens.indexOf(ge.getName())) {
                        // Sub-elements from altName to sig each read their val attribute, and
                        // unknown sub-elements are skipped.
                        case 6: fi.setTitle(ge.findAttribute("val", null)); continue;
                        case 7: fi.setSignature(OfficeValueUtil.toTenBytes(ge.findAttribute("val", null))); continue;
                        case 8: fi.setType(OfficeValueUtil.parseIntValue(ge.findAttribute("val", null))); continue;
                        case 9: { String f = ge.findAttribute("val", null); fi.depth = FormatConstants.fontFamilies.indexOfOrDefault(f, 0); continue; }
                        // A notTrueType value that is on sets enabled to false.
                        case 10: fi.enabled = !ge.readOnOffValue(); continue;
                        case 11: { String p = ge.findAttribute("val", null); fi.priority = ThemeAttributes.attributes.getIntOrDefault(p, 0); continue; }
                        case 12:
                            // sig fills a fresh 24-byte buffer in which usb-0 to csb-1 each write
                            // hex into their own 4-byte slot at offsets 0 to 20; any other
                            // attribute name throws IllegalArgumentException.
                            fi.extraData = new byte[24];
                            while (ge.skipXmlns()) {
                                String e = ge.getValue();
                                byte[] u = fi.extraData;
                                int u2;
                                switch (FontConfigParser.tokens.indexOf(ge.getName())) {
                                    case 13: u2 = 0;  break;
                                    case 14: u2 = 4;  break;
                                    case 15: u2 = 8;  break;
                                    case 16: u2 = 12; break;
                                    case 17: u2 = 16; break;
                                    case 18: u2 = 20; break;
                                    default: throw new IllegalArgumentException("Parameter name: " + ge.getName());
                                }
                                OfficeValueUtil.writeHexBytes(e, u, u2);
                            }
                            continue;
                        default: ge.skipElement(); continue;
                    }
                }
                // The entry is added only after all of its sub-elements are read.
                pts.add(fi);
            } else {
                // ascii, fareast, h-ansi and cs each set their own run property key, and other
                // attributes are ignored.
                while (ge.skipXmlns()) {
                    XmlReaderWrapper2 tn = r.reader;
                    CssStyle cs = r.rootNode.layoutCache.runProps;
                    int token = FontConfigParser.tokens.indexOf(tn.getName());
                    int side;
                    switch (token) {
                        default: continue;
                        case 2: side = 230; break;
                        case 3: side = 235; break;
                        case 4: side = 240; break;
                        case 5: side = 270; break;
                    }
                    OfficeValueUtil.applyBorder(cs, side, tn.getValue(), false);
                }
            }
        }
    }
}
